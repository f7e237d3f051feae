// Stand-in for MPAndroidChart's LargeValueFormatter: abbreviates thousands and millions, so 1500 shows as "1.5k".
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Divides by 1000 per suffix step, stopping at "t"; keeps at most one decimal.
 */
public class LargeValueFormatter implements IValueFormatter {

    private static final String[] SUFFIX = {"", "k", "M", "b", "t"};
    private final DecimalFormat format = new DecimalFormat("#.#");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        double shown = value;
        int power = 0;
        while (Math.abs(shown) >= 1000 && power < SUFFIX.length - 1) {
            shown /= 1000;
            power++;
        }
        return format.format(shown) + SUFFIX[power];
    }
}
