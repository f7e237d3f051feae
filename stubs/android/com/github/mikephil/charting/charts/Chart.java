// Stand-in for MPAndroidChart's Chart: keeps its data, draws it or the no-data text, and reports a touched entry.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

import lombok.Getter;
import lombok.Setter;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density = getResources().getDisplayMetrics().density;
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    @Getter
    protected T data;
    protected float phaseY = 1f;
    @Setter
    private float extraRightOffset;
    @Setter
    private String noDataText = "No chart data available.";
    @Setter
    private int noDataTextColor = Color.BLACK;
    @Getter
    @Setter
    private Description description = new Description();
    @Getter
    private final Legend legend = new Legend();
    @Setter
    private OnChartValueSelectedListener onChartValueSelectedListener;
    @Setter
    private boolean touchEnabled = true;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    /**
     * Only redraws here; in MPAndroidChart it also recalculates the axis ranges and legend from
     * the data.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void animateY(int durationMillis, TimeInterpolator easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    protected float extraRightOffsetPx() {
        return extraRightOffset * density;
    }

    protected String format(DataSet<?> set, float value, Entry entry, int dataSetIndex) {
        return set.getValueFormatter() != null
                ? set.getValueFormatter().getFormattedValue(value, entry, dataSetIndex, viewPortHandler)
                : new DecimalFormat("#.#").format(value);
    }

    protected void text(Canvas canvas, String text, float x, float y, float sizeDp, int color, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(sizeDp * density);
        paint.setColor(color);
        paint.setTextAlign(align);
        canvas.drawText(text, x, y, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getEntryCount() == 0) {
            text(canvas, noDataText, getWidth() / 2f, getHeight() / 2f, 12f, noDataTextColor, Paint.Align.CENTER);
            return;
        }
        drawData(canvas);
        if (description != null && description.isEnabled() && description.getText() != null) {
            text(canvas, description.getText(), getWidth() - description.getXOffset() * density,
                    getHeight() - description.getYOffset() * density, description.getTextSize(),
                    description.getTextColor(), description.getTextAlign());
        }
    }

    protected abstract void drawData(Canvas canvas);

    /** The entry drawn under the point, or null. */
    protected abstract Entry entryAt(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        // Selection is reported only when the finger lifts; MPAndroidChart's touch handling also
        // drags, zooms or rotates the chart, which this stub ignores.
        if (event.getAction() == MotionEvent.ACTION_UP && onChartValueSelectedListener != null
                && data != null && data.getEntryCount() > 0) {
            Entry entry = entryAt(event.getX(), event.getY());
            if (entry != null) {
                // The highlight always carries data set index 0, whereas MPAndroidChart gives the
                // index of the set the entry belongs to.
                onChartValueSelectedListener.onValueSelected(entry, new Highlight(entry.getX(), entry.getY(), 0));
            } else {
                onChartValueSelectedListener.onNothingSelected();
            }
        }
        return true;
    }
}
