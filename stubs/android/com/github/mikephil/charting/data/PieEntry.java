// Stand-in for MPAndroidChart's PieEntry: one slice with its value (y) and label.
package com.github.mikephil.charting.data;

import lombok.Getter;

@Getter
public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }
}
