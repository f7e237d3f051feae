/*
 * Renders a navigation drawer list that mixes section headers and selectable rows from one
 * ListViewItem list. getCount and getView read the adapter's own items field, which
 * updateMenuItems swaps out before telling the view to redraw. Each getView call inflates a fresh
 * layout chosen by isSection and casts the item to ListViewSection or ListViewRow to fill it,
 * while isEnabled makes headers unclickable.
 */
package com.calrovik.mybgg.elements.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calrovik.mybgg.R;
import com.calrovik.mybgg.elements.ListViewRow;
import com.calrovik.mybgg.elements.ListViewSection;
import com.calrovik.mybgg.elements.interfaces.ListViewItem;

import java.util.List;

public class MainDrawerAdapter extends ArrayAdapter<ListViewItem>
{
    private List<ListViewItem> items;
    private Context context;
    private LayoutInflater layoutInflater;
    
    public MainDrawerAdapter(@NonNull Context context, int resource, @NonNull List<ListViewItem> objects)
    {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;
        
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }
    
    public void updateMenuItems(List<ListViewItem> items)
    {
        this.items = items;
        // Notifying makes the list call getCount and getView again against the new list.
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return this.items.size();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        ListViewItem item = this.items.get(position);
        if(item.isSection())
        {
            // A new view is inflated on every call; convertView is not reused.
            view = this.layoutInflater.inflate(R.layout.activity_main_drawer_section, null, false);
            TextView tv  = view.findViewById(R.id.drawer_section_text);
            tv.setText(((ListViewSection) item).getText());
        }
        else
        {
            view = this.layoutInflater.inflate(R.layout.activity_main_drawer_row, null, false);
            
            TextView tv = view.findViewById(R.id.drawer_row_text);
            ListViewRow row = (ListViewRow) item;
            tv.setText(row.getPrimaryText());
            // Finds the mipmap resource whose name equals row.getImage(); a name with no match
            // yields 0.
            int drawableId = this.context.getResources().getIdentifier(row.getImage(),"mipmap", this.context.getPackageName());
            ImageView iv = view.findViewById(R.id.drawer_row_image);
            iv.setImageResource(drawableId);

            // INVISIBLE rather than GONE keeps the marker's space, so rows keep the same layout
            // whether selected or not.
            view.findViewById(R.id.drawer_selected_view).setVisibility(row.isSelected() ? View.VISIBLE : View.INVISIBLE);
        }
        
        return view;
    }
    
    @Override
    public boolean isEnabled(int position)
    {
        return !this.items.get(position).isSection();
    }
}
