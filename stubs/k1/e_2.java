/*
 * Stand-in for the chart library (MPAndroidChart under its renamed names, as TrafficFragment calls
 * it): it keeps what it is given, and LineChart draws the data sets as plain lines.
 */
package k1;

/** The legend. */
public class e_2 extends b_2 {
    public enum c_2 { SQUARE }

    public enum d_2 { CENTER }

    public enum g_2 { TOP }

    public c_2 form;
    public d_2 horizontalAlignment;
    public g_2 verticalAlignment;

    public void I(c_2 form) {
        this.form = form;
    }

    public void J(d_2 alignment) {
        horizontalAlignment = alignment;
    }

    public void K(g_2 alignment) {
        verticalAlignment = alignment;
    }
}
