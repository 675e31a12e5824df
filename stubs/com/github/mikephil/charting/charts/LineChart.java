/*
 * Stand-in for the chart library (MPAndroidChart under its renamed names, as TrafficFragment calls
 * it): it keeps what it is given and draws each data set as a plain line, with no axes, grid,
 * labels, legend, fill or animation.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import k1.e_2;
import k1.h_2;
import k1.i_2;
import l1.j_2;
import l1.l_2;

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

    /**
     * Each data set is a line through its entries in the set's colour: x runs from the x axis's
     * minimum to its maximum across the width, y from the left axis's minimum to its maximum up
     * the height. Where that range is empty, y runs from 0 to the highest entry.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float bottom = axisLeft.minimum, top = axisLeft.maximum;
        if (top <= bottom) {
            bottom = 0;
            top = 0;
            for (p1.e_2 set : data.h()) {
                for (l1.i_2 entry : ((l_2) set).entries) {
                    top = Math.max(top, entry.y);
                }
            }
        }
        float xRange = xAxis.maximum - xAxis.minimum, yRange = top > bottom ? top - bottom : 1;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        for (p1.e_2 set : data.h()) {
            l_2 line = (l_2) set;
            Path path = new Path();
            for (int i = 0; i < line.entries.size(); i++) {
                l1.i_2 entry = line.entries.get(i);
                float x = (entry.x - xAxis.minimum) / xRange * getWidth();
                float y = getHeight() - (entry.y - bottom) / yRange * getHeight();
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setColor(line.color);
            paint.setStrokeWidth(line.lineWidth * getResources().getDisplayMetrics().density);
            canvas.drawPath(path, paint);
        }
    }
}
