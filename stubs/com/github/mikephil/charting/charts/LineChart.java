/*
 * Stand-in for the chart library (MPAndroidChart under its renamed names, as TrafficFragment calls
 * it): it keeps what it is given and draws nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import k1.e_2;
import k1.h_2;
import k1.i_2;
import l1.j_2;

public class LineChart extends View {
    public j_2 data;
    public h_2 xAxis = new h_2();
    public i_2 axisLeft = new i_2();
    public i_2 axisRight = new i_2();
    public e_2 legend = new e_2();
    public boolean drawGridBackground, touchEnabled = true, dragEnabled, scaleEnabled, pinchZoom;
    public int gridBackgroundColor;
    public String description;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public h_2 getXAxis() {
        return xAxis;
    }

    public i_2 getAxisLeft() {
        return axisLeft;
    }

    public i_2 getAxisRight() {
        return axisRight;
    }

    public e_2 getLegend() {
        return legend;
    }

    public j_2 getData() {
        return data;
    }

    public void setData(j_2 data) {
        this.data = data;
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Data changed: nothing is cached, so nothing to recompute. */
    public void s() {
    }
}
