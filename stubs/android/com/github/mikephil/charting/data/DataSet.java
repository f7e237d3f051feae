// Stand-in for MPAndroidChart's DataSet: the entries of one series with their colours and value text settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class DataSet<T extends Entry> {

    private List<T> values;
    private final String label;
    @Setter(lombok.AccessLevel.NONE)
    private int[] colors = {Color.rgb(140, 234, 255)};
    private float valueTextSize = 17f;
    private int valueTextColor = Color.BLACK;
    private IValueFormatter valueFormatter;
    private boolean drawValues = true;
    private boolean drawIcons = true;

    protected DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    /**
     * Keeps the given array itself, so later writes to it change the colours; the library copies
     * the colours into a list of its own.
     */
    public void setColors(int... colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
