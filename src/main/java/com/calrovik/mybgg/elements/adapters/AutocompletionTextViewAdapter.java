/*
 * Backs an autocomplete text view with an ArrayAdapter whose filter never narrows the list, so
 * every suggestion stays offered whatever text is typed.
 */
package com.calrovik.mybgg.elements.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.List;

public class AutocompletionTextViewAdapter<T> extends ArrayAdapter<T>
{

    private List<T> items;
    private Filter filter = new NoFilter();

    public AutocompletionTextViewAdapter(Context context, int textViewResourceId, List<T> objects)
    {
        super(context, textViewResourceId, objects);
        // NoFilter reports this same list, with its full size, as the filtering result.
        this.items = objects;
    }

    @Override
    public Filter getFilter()
    {
        return filter;
    }

    // Filter that always returns the full item list unchanged
    private class NoFilter extends Filter
    {

        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            FilterResults results = new FilterResults();
            results.values = items;
            results.count = items.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results)
        {
            // The results argument is ignored; the adapter simply redraws from its own data, so
            // the shown list is never replaced by a filtered one.
            notifyDataSetChanged();
        }
    }
}
