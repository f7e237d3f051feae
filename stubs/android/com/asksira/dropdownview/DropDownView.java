// Stand-in for DropDownView: the selected item and an arrow; a tap opens the list to pick from.
package com.asksira.dropdownview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DropDownView extends LinearLayout {

    public interface OnSelectionListener {
        void onItemSelected(DropDownView view, int position);
    }

    private final TextView text;
    private final ImageView filterArrow;
    private List<String> items = new ArrayList<>();
    private OnSelectionListener listener;

    public DropDownView(Context context) {
        this(context, null);
    }

    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        text = new TextView(context);
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        filterArrow = new ImageView(context);
        filterArrow.setImageResource(android.R.drawable.arrow_down_float);
        addView(filterArrow);
        setOnClickListener(v -> showList());
    }

    private void showList() {
        ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            setSelectingPosition(position);
            if (listener != null) {
                listener.onItemSelected(this, position);
            }
        });
        popup.show();
    }

    public void setDropDownListItem(List<String> items) {
        this.items = items;
    }

    public void setSelectingPosition(int position) {
        text.setText(items.get(position));
    }

    public ImageView getFilterArrow() {
        return filterArrow;
    }

    public void setOnSelectionListener(OnSelectionListener listener) {
        this.listener = listener;
    }
}
