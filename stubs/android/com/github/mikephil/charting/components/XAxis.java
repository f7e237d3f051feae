// Stand-in for MPAndroidChart's XAxis: the category axis of a bar chart.
package com.github.mikephil.charting.components;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;
}
