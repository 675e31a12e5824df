/*
 * Stand-in for the chart library (MPAndroidChart under its renamed names, as TrafficFragment calls
 * it): it keeps what it is given, and LineChart draws the data sets as plain lines.
 */
package l1;

import java.util.List;

/** A line data set: its points and circles. */
public class k_2 extends l_2 {
    public enum a_2 { CUBIC_BEZIER }

    public int circleColor, circleHoleColor;
    public float circleRadius;
    public boolean drawCircles = true;
    public a_2 mode;

    public k_2(List<i_2> entries, String label) {
        super(entries, label);
    }

    public void B0(int color) {
        circleColor = color;
    }

    public void C0(int color) {
        circleHoleColor = color;
    }

    public void D0(float radius) {
        circleRadius = radius;
    }

    public void E0(boolean draw) {
        drawCircles = draw;
    }

    public void F0(a_2 mode) {
        this.mode = mode;
    }
}
