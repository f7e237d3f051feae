/*
 * Holds one shared palette of ten opaque ARGB color values, each with alpha 0xFF, as a public
 * constant array.
 */
package com.calrovik.mybgg.utilities;

public class Constants {

    public static final int[] COLORS_CHART = {
            0xFF3F51B5, 0xFFE91E63, 0xFF4CAF50, 0xFFFF9800, 0xFF9C27B0,
            0xFF00BCD4, 0xFFFFEB3B, 0xFF795548, 0xFF607D8B, 0xFFF44336
    };
}
