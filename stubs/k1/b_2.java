/*
 * Stand-in for the chart library (MPAndroidChart under its renamed names, as TrafficFragment calls
 * it): it keeps what it is given, and LineChart draws the data sets as plain lines.
 */
package k1;

import android.graphics.Typeface;

/** Settings that every chart component has. */
public class b_2 {
    public boolean enabled = true;
    public int textColor;
    public float textSize;
    public Typeface typeface;

    public void g(boolean enabled) {
        this.enabled = enabled;
    }

    public void h(int color) {
        textColor = color;
    }

    public void i(float size) {
        textSize = size;
    }

    public void j(Typeface typeface) {
        this.typeface = typeface;
    }
}
