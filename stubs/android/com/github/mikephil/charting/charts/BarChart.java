// Stand-in for MPAndroidChart's BarChart: one plain bar per entry with its x label and value, and a tapped bar reported.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import lombok.Getter;
import lombok.Setter;

public class BarChart extends Chart<BarData> {

    @Getter
    private final XAxis xAxis = new XAxis();
    @Getter
    private final YAxis axisLeft = new YAxis();
    @Getter
    private final YAxis axisRight = new YAxis();
    /**
     * Stored but never read in this stub; MPAndroidChart pads the x range by half a bar width at
     * each side so the outer bars show fully.
     */
    @Setter
    private boolean fitBars;
    @Setter
    private boolean drawBarShadow;
    @Setter
    private boolean drawValueAboveBar = true;
    /**
     * Stored but never read here; MPAndroidChart rescales the y axis to the visible entries as the
     * chart scrolls.
     */
    @Setter
    private boolean autoScaleMinMaxEnabled;
    private final RectF plot = new RectF();
    private float minX;
    private float unit;
    private float base;
    private float scale;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected boolean isHorizontal() {
        return false;
    }

    private boolean drawLabels() {
        return xAxis.isEnabled() && xAxis.isDrawLabels();
    }

    /** Places the plot area and the scales: one slot per x step, the values from the left axis minimum up. */
    private void layout() {
        float maxX = -Float.MAX_VALUE;
        float lowY = 0;
        float maxY = 0;
        float labels = 0;
        minX = Float.MAX_VALUE;
        paint.setTextSize(xAxis.getTextSize() * density);
        for (Object set : data.getDataSets()) {
            for (Entry e : ((DataSet<?>) set).getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                lowY = Math.min(lowY, e.getY());
                maxY = Math.max(maxY, e.getY());
                if (drawLabels()) {
                    labels = Math.max(labels, isHorizontal()
                            ? paint.measureText(xAxis.getFormattedLabel(e.getX())) + 8 * density
                            : paint.getTextSize() * 1.5f);
                }
            }
        }
        float pad = 4 * density;
        if (isHorizontal()) {
            plot.set(labels, pad, getWidth() - extraRightOffsetPx() - pad, getHeight() - pad);
        } else {
            plot.set(pad, 16 * density, getWidth() - extraRightOffsetPx() - pad, getHeight() - labels);
        }
        // Unlike MPAndroidChart, no spaceTop or spaceBottom margin is added around the values, so
        // the tallest bar reaches the top of the plot.
        base = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : lowY;
        unit = (isHorizontal() ? plot.height() : plot.width()) / (maxX - minX + 1);
        scale = (isHorizontal() ? plot.width() : plot.height()) / (maxY > base ? maxY - base : 1);
    }

    private RectF bar(Entry e) {
        float center = (e.getX() - minX + 0.5f) * unit;
        float length = (e.getY() - base) * scale * phaseY;
        RectF r = isHorizontal()
                ? new RectF(plot.left, plot.bottom - center - 0.4f * unit, plot.left + length, plot.bottom - center + 0.4f * unit)
                : new RectF(plot.left + center - 0.4f * unit, plot.bottom - length, plot.left + center + 0.4f * unit, plot.bottom);
        r.sort();
        return r;
    }

    @Override
    protected void drawData(Canvas canvas) {
        layout();
        for (int s = 0; s < data.getDataSetCount(); s++) {
            DataSet<?> set = (DataSet<?>) data.getDataSetByIndex(s);
            for (int i = 0; i < set.getValues().size(); i++) {
                Entry e = set.getValues().get(i);
                RectF r = bar(e);
                paint.setStyle(Paint.Style.FILL);
                if (drawBarShadow) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawRect(isHorizontal() ? new RectF(plot.left, r.top, plot.right, r.bottom)
                            : new RectF(r.left, plot.top, r.right, plot.bottom), paint);
                }
                paint.setColor(set.getColor(i));
                canvas.drawRect(r, paint);
                if (drawLabels()) {
                    String label = xAxis.getFormattedLabel(e.getX());
                    float size = xAxis.getTextSize() * density;
                    if (isHorizontal()) {
                        text(canvas, label, plot.left - 4 * density, r.centerY() + size / 3, xAxis.getTextSize(), xAxis.getTextColor(), Paint.Align.RIGHT);
                    } else {
                        // X labels always go below the bars, although the axis position defaults
                        // to TOP, where MPAndroidChart draws them above.
                        text(canvas, label, r.centerX(), plot.bottom + size * 1.2f, xAxis.getTextSize(), xAxis.getTextColor(), Paint.Align.CENTER);
                    }
                }
                if (set.isDrawValues()) {
                    String value = format(set, e.getY(), e, s);
                    paint.setTextSize(set.getValueTextSize() * density);
                    float size = paint.getTextSize();
                    if (isHorizontal()) {
                        float x = drawValueAboveBar ? r.right + 4 * density : r.right - paint.measureText(value) - 4 * density;
                        text(canvas, value, x, r.centerY() + size / 3, set.getValueTextSize(), set.getValueTextColor(), Paint.Align.LEFT);
                    } else {
                        float y = drawValueAboveBar ? r.top - 4 * density : r.top + size + 4 * density;
                        text(canvas, value, r.centerX(), y, set.getValueTextSize(), set.getValueTextColor(), Paint.Align.CENTER);
                    }
                }
            }
        }
        // Only the x axis line is drawn; the y axis labels and grid lines that MPAndroidChart
        // draws by default are left out.
        if (xAxis.isEnabled() && xAxis.isDrawAxisLine()) {
            paint.setColor(xAxis.getTextColor());
            canvas.drawLine(plot.left, plot.bottom, isHorizontal() ? plot.left : plot.right, isHorizontal() ? plot.top : plot.bottom, paint);
        }
    }

    @Override
    protected Entry entryAt(float x, float y) {
        layout();
        for (Object set : data.getDataSets()) {
            for (Entry e : ((DataSet<?>) set).getValues()) {
                RectF r = bar(e);
                if (isHorizontal() ? y >= r.top && y <= r.bottom : x >= r.left && x <= r.right) {
                    return e;
                }
            }
        }
        return null;
    }
}
