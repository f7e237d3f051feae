// Stand-in for MPAndroidChart's YAxis: the value axis of a bar chart.
package com.github.mikephil.charting.components;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class YAxis extends AxisBase {

    private float spaceBottom = 10f;
}
