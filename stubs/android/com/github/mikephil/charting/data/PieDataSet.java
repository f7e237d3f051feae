// Stand-in for MPAndroidChart's PieDataSet: the slices of a pie, with the gap between them in dp.
package com.github.mikephil.charting.data;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PieDataSet extends DataSet<PieEntry> {

    private float sliceSpace;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }
}
