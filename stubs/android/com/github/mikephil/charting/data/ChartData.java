// Stand-in for MPAndroidChart's ChartData: the data sets a chart shows.
package com.github.mikephil.charting.data;

import java.util.List;

import lombok.Getter;

public abstract class ChartData<S> {

    @Getter
    private final List<S> dataSets;

    protected ChartData(List<S> dataSets) {
        this.dataSets = dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public S getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (S set : dataSets) {
            count += ((DataSet<?>) set).getValues().size();
        }
        return count;
    }

    /**
     * Empty here; MPAndroidChart recalculates the data's minimum and maximum values.
     */
    public void notifyDataChanged() {
    }
}
