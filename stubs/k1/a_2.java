/*
 * Stand-in for the chart library (MPAndroidChart under its renamed names, as TrafficFragment calls
 * it): it keeps what it is given, and LineChart draws the data sets as plain lines.
 */
package k1;

import java.util.ArrayList;
import java.util.List;

import m1.d_2;

/** An axis: its range, labels, grid and limit lines. */
public class a_2 extends b_2 {
    public List<g_2> limitLines = new ArrayList<>();
    public float maximum, minimum;
    public int labelCount, gridColor;
    public boolean forceLabelCount, drawAxisLine = true, drawGridLines = true, drawLabels = true, limitLinesBehindData;
    public float[] gridDash;
    public d_2 valueFormatter;

    public void G() {
        limitLines.clear();
    }

    public void H(float maximum) {
        this.maximum = maximum;
    }

    public void I(float minimum) {
        this.minimum = minimum;
    }

    public void J(boolean draw) {
        drawAxisLine = draw;
    }

    public void K(boolean draw) {
        drawGridLines = draw;
    }

    public void L(boolean draw) {
        drawLabels = draw;
    }

    public void M(boolean behind) {
        limitLinesBehindData = behind;
    }

    public void N(int color) {
        gridColor = color;
    }

    public void P(int count, boolean force) {
        labelCount = count;
        forceLabelCount = force;
    }

    public void S(d_2 formatter) {
        valueFormatter = formatter;
    }

    public void k(g_2 limitLine) {
        limitLines.add(limitLine);
    }

    public void m(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength, phase};
    }
}
