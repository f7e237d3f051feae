// Stand-in for MPAndroidChart's PieChart: slices in the data set's colours around a hole, a legend, and a tapped slice reported.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

import lombok.Setter;

public class PieChart extends Chart<PieData> {

    @Setter
    private boolean drawHoleEnabled = true;
    @Setter
    private boolean drawEntryLabels = true;
    @Setter
    private boolean usePercentValues;
    @Setter
    private float holeRadius = 50f;
    @Setter
    private int holeColor = Color.WHITE;
    private float centerX;
    private float centerY;
    private float radius;
    private float inner;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float total(List<PieEntry> entries) {
        float total = 0;
        for (PieEntry e : entries) {
            total += e.getY();
        }
        return total;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = data.getDataSetByIndex(0);
        List<PieEntry> entries = set.getValues();
        Legend legend = getLegend();
        boolean right = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT;
        float legendWidth = 0;
        // The legend is always a column of rows from the top edge; its vertical alignment and
        // orientation, which MPAndroidChart honours, have no effect here.
        if (legend.isEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(legend.getTextSize() * density);
            float size = paint.getTextSize();
            for (PieEntry e : entries) {
                legendWidth = Math.max(legendWidth, paint.measureText(String.valueOf(e.getLabel())) + size * 2);
            }
            float left = right ? getWidth() - legendWidth : 4 * density;
            for (int i = 0; i < entries.size(); i++) {
                float y = (size * 1.2f + legend.getYEntrySpace() * density) * (i + 1);
                paint.setColor(set.getColor(i));
                if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                    canvas.drawCircle(left + size / 2, y - size / 3, size / 2.5f, paint);
                } else {
                    canvas.drawRect(left, y - size * 0.8f, left + size * 0.8f, y, paint);
                }
                text(canvas, String.valueOf(entries.get(i).getLabel()), left + size * 1.5f, y, legend.getTextSize(), legend.getTextColor(), Paint.Align.LEFT);
            }
        }
        float areaLeft = right ? 0 : legendWidth;
        float areaRight = getWidth() - (right ? legendWidth : 0);
        centerX = (areaLeft + areaRight) / 2;
        centerY = getHeight() / 2f;
        radius = Math.max(0, Math.min(areaRight - areaLeft, getHeight()) / 2f - 8 * density);
        inner = drawHoleEnabled ? radius * holeRadius / 100f : 0;
        float middle = (radius + inner) / 2;
        RectF ring = new RectF(centerX - middle, centerY - middle, centerX + middle, centerY + middle);
        float gap = radius > 0 ? (float) Math.toDegrees(set.getSliceSpace() * density / radius) : 0;
        float total = total(entries);
        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = total > 0 ? e.getY() / total * 360f * phaseY : 0;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius - inner);
            paint.setColor(set.getColor(i));
            canvas.drawArc(ring, angle, Math.max(0, sweep - gap), false, paint);
            double mid = Math.toRadians(angle + sweep / 2);
            float x = centerX + (float) Math.cos(mid) * middle;
            float y = centerY + (float) Math.sin(mid) * middle;
            if (set.isDrawValues()) {
                float value = usePercentValues && total > 0 ? e.getY() / total * 100f : e.getY();
                text(canvas, format(set, value, e, 0), x, y, set.getValueTextSize(), set.getValueTextColor(), Paint.Align.CENTER);
            }
            if (drawEntryLabels && e.getLabel() != null) {
                // Entry labels use the data set's value text size and colour here; MPAndroidChart
                // draws them with their own paint, white by default.
                text(canvas, e.getLabel(), x, y + set.getValueTextSize() * density, set.getValueTextSize(), set.getValueTextColor(), Paint.Align.CENTER);
            }
            angle += sweep;
        }
        paint.setStyle(Paint.Style.FILL);
        // Only the hole is drawn; MPAndroidChart also draws a translucent circle around it by
        // default.
        if (drawHoleEnabled) {
            paint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, inner, paint);
        }
    }

    @Override
    protected Entry entryAt(float x, float y) {
        double distance = Math.hypot(x - centerX, y - centerY);
        if (distance < inner || distance > radius) {
            return null;
        }
        double angle = ((Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - 270) % 360 + 360) % 360;
        List<PieEntry> entries = data.getDataSetByIndex(0).getValues();
        float total = total(entries);
        float end = 0;
        for (PieEntry e : entries) {
            end += e.getY() / total * 360f;
            if (angle <= end) {
                return e;
            }
        }
        return null;
    }
}
