/*
 * Stand-in for the chart library (MPAndroidChart under its renamed names, as TrafficFragment calls
 * it): it keeps what it is given, and LineChart draws the data sets as plain lines.
 */
package k1;

/** The x axis. */
public class h_2 extends a_2 {
    public enum a_2 { BOTTOM }

    public a_2 position;

    public void W(a_2 position) {
        this.position = position;
    }
}
