/*
 * Stand-in for the chart library (MPAndroidChart under its renamed names, as TrafficFragment calls
 * it): it keeps what it is given, and LineChart draws the data sets as plain lines.
 */
package l1;

/** One point of a data set. */
public class i_2 {
    public float x, y;

    public i_2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
