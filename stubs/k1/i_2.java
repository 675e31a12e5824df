/*
 * Stand-in for the chart library (MPAndroidChart under its renamed names, as TrafficFragment calls
 * it): it keeps what it is given, and LineChart draws the data sets as plain lines.
 */
package k1;

/** A y axis. */
public class i_2 extends a_2 {
    /** The axis a data set is plotted against. */
    public enum a_2 { LEFT }

    public float spaceBottom;

    public void i0(float percent) {
        spaceBottom = percent;
    }
}
