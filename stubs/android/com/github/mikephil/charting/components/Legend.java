// Stand-in for MPAndroidChart's Legend: the colour and label of each pie slice, listed at the top.
package com.github.mikephil.charting.components;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Legend extends ComponentBase {

    public enum LegendHorizontalAlignment { LEFT, RIGHT }

    public enum LegendVerticalAlignment { TOP }

    public enum LegendOrientation { VERTICAL }

    public enum LegendForm { SQUARE, CIRCLE }

    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.TOP;
    private LegendOrientation orientation = LegendOrientation.VERTICAL;
    private LegendForm form = LegendForm.SQUARE;
    private float yEntrySpace;
}
