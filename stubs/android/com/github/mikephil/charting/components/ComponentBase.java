// Stand-in for MPAndroidChart's ComponentBase: the settings shared by axes, legend and description (sizes in dp).
package com.github.mikephil.charting.components;

import android.graphics.Color;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class ComponentBase {

    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private float xOffset = 5f;
    private float yOffset = 5f;
}
