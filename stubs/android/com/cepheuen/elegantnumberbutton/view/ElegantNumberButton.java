// Stand-in for ElegantNumberButton: a number between minus and plus buttons, kept within its range.
package com.cepheuen.elegantnumberbutton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ElegantNumberButton extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(ElegantNumberButton view, int oldValue, int newValue);
    }

    private final TextView text;
    private int number;
    private int min = Integer.MIN_VALUE;
    private int max = Integer.MAX_VALUE;
    private OnValueChangeListener listener;

    public ElegantNumberButton(Context context) {
        this(context, null);
    }

    public ElegantNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        addView(button("-", -1));
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setMinEms(2);
        text.setText("0");
        addView(text);
        addView(button("+", 1));
    }

    private Button button(String label, int step) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(v -> change(number + step, true));
        return button;
    }

    public void setNumber(String number, boolean notifyListener) {
        change(Integer.parseInt(number), notifyListener);
    }

    /**
     * Clamps the current number into the new range and tells the listener if the number moved; the
     * library's setRange only stores the two bounds.
     */
    public void setRange(Integer startingNumber, Integer finalNumber) {
        min = startingNumber;
        max = finalNumber;
        change(number, true);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private void change(int value, boolean notifyListener) {
        int old = number;
        number = Math.max(min, Math.min(max, value));
        text.setText(String.valueOf(number));
        if (notifyListener && listener != null && old != number) {
            listener.onValueChange(this, old, number);
        }
    }
}
