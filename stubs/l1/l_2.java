/*
 * Stand-in for the chart library (MPAndroidChart under its renamed names, as TrafficFragment calls
 * it): it keeps what it is given, and LineChart draws the data sets as plain lines.
 */
package l1;

import android.graphics.Color;

import java.util.List;

import k1.i_2.a_2;
import p1.e_2;

/** A data set's points and the settings of its line, values and fill. */
public class l_2 implements e_2 {
    public List<i_2> entries;
    public String label;
    // A set given no colour or width is drawn dark grey, 1 dp wide.
    public int color = Color.DKGRAY, valueTextColor, fillColor, fillAlpha;
    public boolean drawValues = true, drawFilled;
    public float valueTextSize, lineWidth = 1f;
    public a_2 axisDependency;

    public l_2(List<i_2> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public boolean c0() {
        return drawFilled;
    }

    public void l0(a_2 dependency) {
        axisDependency = dependency;
    }

    public void m0(int color) {
        this.color = color;
    }

    public void n0(boolean draw) {
        drawValues = draw;
    }

    public void o0(int color) {
        valueTextColor = color;
    }

    public void p0(float size) {
        valueTextSize = size;
    }

    public void w0(boolean filled) {
        drawFilled = filled;
    }

    public void x0(int alpha) {
        fillAlpha = alpha;
    }

    public void y0(int color) {
        fillColor = color;
    }

    public void z0(float width) {
        lineWidth = width;
    }
}
