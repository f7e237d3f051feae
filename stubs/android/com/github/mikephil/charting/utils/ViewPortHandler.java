// Stand-in for MPAndroidChart's ViewPortHandler: handed to value formatters, which do not use it here.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
