/*
 * A RelativeLayout whose measured height follows its measured width, so items placed in a grid
 * come out square.
 */
package com.calrovik.mybgg.elements.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GridViewItem extends RelativeLayout {

    public GridViewItem(Context context) {
        super(context);
    }

    public GridViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Uses the width spec for the height too, keeping the item square
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The given heightMeasureSpec is ignored, so a height set in layout attributes does not
        // change the measured height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
