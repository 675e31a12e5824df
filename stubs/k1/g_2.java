/*
 * Stand-in for the chart library (MPAndroidChart under its renamed names, as TrafficFragment calls
 * it): it keeps what it is given, and LineChart draws the data sets as plain lines.
 */
package k1;

/** A labelled line across the chart at one value. */
public class g_2 extends b_2 {
    public enum a_2 { LEFT_TOP }

    public float limit, lineWidth;
    public String label;
    public float[] dash;
    public a_2 labelPosition;
    public int lineColor;

    public g_2(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public void u(float width) {
        lineWidth = width;
    }

    public void k(float lineLength, float spaceLength, float phase) {
        dash = new float[]{lineLength, spaceLength, phase};
    }

    public void s(a_2 position) {
        labelPosition = position;
    }

    public void t(int color) {
        lineColor = color;
    }
}
