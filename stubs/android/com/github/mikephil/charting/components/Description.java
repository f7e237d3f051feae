// Stand-in for MPAndroidChart's Description: a text drawn at the chart's bottom right.
package com.github.mikephil.charting.components;

import android.graphics.Paint;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Description extends ComponentBase {

    private String text;
    private Paint.Align textAlign = Paint.Align.RIGHT;
}
