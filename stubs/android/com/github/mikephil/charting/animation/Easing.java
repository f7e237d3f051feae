// Stand-in for MPAndroidChart's Easing: the easing curves the chart animations use.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public static final TimeInterpolator EaseInQuad = t -> t * t;
    public static final TimeInterpolator EaseOutQuad = t -> t * (2 - t);
}
