/*
 * Shows a sectioned list of forums loaded through BGGApiUtilities, and opens a thread list for a
 * forum when its row is tapped. The adapter requests the forums from its constructor. The success
 * callback groups the flat forum list into header titles plus a map from section index to forums,
 * flattens these into section and row items, and refreshes the list on the UI thread. A separately
 * inflated empty view shows a loading message until a reply arrives, and an empty-table message
 * after a failure or an empty reply.
 */
package com.calrovik.mybgg.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calrovik.mybgg.R;
import com.calrovik.mybgg.activities.GameForumThreadsActivity;
import com.calrovik.mybgg.elements.ListViewRow;
import com.calrovik.mybgg.elements.ListViewSection;
import com.calrovik.mybgg.elements.interfaces.ItemForumsCallback;
import com.calrovik.mybgg.elements.interfaces.ListViewItem;
import com.calrovik.mybgg.payloads.responses.ItemForum;
import com.calrovik.mybgg.payloads.responses.ItemForums;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumsFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView listview;

    /**
     * Flattened display list of section headers followed by their rows; list positions index into
     * it.
     */
    private List<ListViewItem> forumItems;

    private List<ItemForum> forumsHeaders;

    /**
     * Maps a section index, matching the position in forumsHeaders, to the forums under that
     * header.
     */
    private Map<Integer, List<ItemForum>> forums;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.forums_list_layout, container, false);

        // A separate empty view is inflated here because the list layout does not provide one; it
        // stays hidden until the list has nothing to show.
        View empty = inflater.inflate(R.layout.empty_view, container, false);
        ((ImageView) empty.findViewById(R.id.empty_image)).setImageResource(R.mipmap.menu_forum_icon);
        empty.setVisibility(View.GONE);

        listview = view.findViewById(R.id.general_forums);

        listview.setAdapter(new ForumsAdapter(requireActivity(), empty));
        listview.setOnItemClickListener(this);
        ((ViewGroup) listview.getParent()).addView(empty);
        // The empty view is added beside the list in the same parent just above, so setEmptyView
        // can show it whenever the adapter count is zero.
        listview.setEmptyView(empty);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // Only rows reach this handler, because isEnabled disables section items, so the cast to
        // ListViewRow holds.
        ListViewItem listViewItem = forumItems.get(pos);
        Intent forumThreadsActivity = new Intent(getActivity(), GameForumThreadsActivity.class);
        forumThreadsActivity.putExtra("itemForumId", ((ListViewRow) listViewItem).getItemId());
        requireActivity().startActivity(forumThreadsActivity);
    }

    private class ForumsAdapter extends BaseAdapter implements ItemForumsCallback {

        private final LayoutInflater layoutInflater;

        private final View empty;

        ForumsAdapter(Context context, View empty) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.empty = empty;
            // The request is sent when the adapter is created, and the two callbacks below fill
            // the fragment's fields.
            BGGApiUtilities.getInstance().retrieveThingForums(1L, "region", this);
        }

        @Override
        public void onForumsRetrievedSuccessful(ItemForums forums) {
            forumsHeaders = new ArrayList<>();
            ForumsFragment.this.forums = new HashMap<>();

            if (forums.getForums() != null) {
                // Starting at -1 makes the first header section 0; forums that come before any
                // header find no list and are dropped.
                int j = -1;

                for (ItemForum forum : forums.getForums()) {
                    if (forum.getGroupid() == 0) {
                        forumsHeaders.add(forum);
                        // For example, group ids 0, 5, 5, 0, 7 give headers A and B and the map
                        // {0: [f1, f2], 1: [f3]}.
                        ForumsFragment.this.forums.put(++j, new ArrayList<ItemForum>());
                    } else {
                        List<ItemForum> existingList = ForumsFragment.this.forums.get(j);
                        if (existingList != null) {
                            existingList.add(forum);
                        }
                    }
                }
            }

            setupForumsItems();

            // requireActivity throws IllegalStateException once the fragment is detached; the
            // exception is logged instead of crashing.
            try {
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            } catch (IllegalStateException e) {
                FirebaseCrashlytics.getInstance().log("ERROR " + e.getMessage());
            }
        }

        @Override
        public void onForumsRetrievedFailed() {

            try {
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Empty, non-null collections switch getCount from the loading message to
                        // the empty-table message.
                        forumItems = new ArrayList<>();
                        forumsHeaders = new ArrayList<>();
                        forums = new HashMap<>();
                        notifyDataSetChanged();
                    }
                });
            } catch (IllegalStateException e) {
                FirebaseCrashlytics.getInstance().log("ERROR " + e.getMessage());
            }
        }

        /* Data verification and processing */

        private void setupForumsItems() {
            // Each header becomes a section item followed by its forums, so the example above
            // flattens to A, f1, f2, B, f3.
            forumItems = new ArrayList<>();

            for (int i = 0; i < forumsHeaders.size(); i++) {
                List<ItemForum> sectionForums = forums.get(i);

                forumItems.add(
                        ListViewSection.builder()
                                .text(forumsHeaders.get(i).getTitle()).build());

                if (sectionForums != null) {
                    for (ItemForum forum : sectionForums) {
                        Date date = null;
                        try {
                            // A date that fails to parse stays null and is shown as an empty
                            // string in the info text.
                            date = ItemForum.LAST_POST_DATE_FORMAT.parse(forum.getLastpostdate());
                        } catch (ParseException e) {
                            /* Nothing to do */
                        }
                        forumItems.add(
                                ListViewRow.builder()
                                        .itemId(forum.getId())
                                        .primaryText(forum.getTitle())
                                        .secondaryText(forum.getDescription())
                                        .tertiaryText(String.format(layoutInflater.getContext().getResources().getString(R.string.FORUMS_INFO), forum.getNumthreads(), date != null ? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(date.getTime()) : "")).build()
                        );

                    }
                }
            }
        }

        /* Getters */

        @Override
        public int getCount() {
            // A null map means no reply has arrived yet, so the empty view shows the loading text.
            if (forums == null) {
                ((TextView) empty.findViewById(R.id.empty_text_title)).setText(R.string.GLOBAL_FORUMS_EMPTY_TABLE_TITLE);
                ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.EMPTY_TABLE_TEXT_LOADING);
                return 0;
            }
            // An empty map means a failure or an empty reply.
            if (forums.size() == 0) {
                ((TextView) empty.findViewById(R.id.empty_text_title)).setText(R.string.GLOBAL_FORUMS_EMPTY_TABLE_TITLE);
                ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.GAME_FORUMS_EMPTY_TABLE_TEXT);
                return 0;
            }
            return forumItems.size();
        }

        /* Business methods */

        @Override
        public Object getItem(int i) {
            return forums.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean isEnabled(int position) {
            // Section headers cannot be selected, which keeps clicks to forum rows only.
            return !forumItems.get(position).isSection();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            View rowView;
            ListViewItem listViewItem = forumItems.get(position);

            // Rows and section headers use different layouts, and each is tagged with its kind.
            if (!listViewItem.isSection()) {
                rowView = layoutInflater.inflate(R.layout.forums_list_row, viewGroup, false);
                rowView.setTag("ForumsRowCell");
                ((TextView) rowView.findViewById(R.id.forum_title)).setText(((ListViewRow) listViewItem).getPrimaryText());
                ((TextView) rowView.findViewById(R.id.forum_subtitle)).setText(((ListViewRow) listViewItem).getSecondaryText());
                ((TextView) rowView.findViewById(R.id.forum_info)).setText(((ListViewRow) listViewItem).getTertiaryText());

            } else {
                rowView = layoutInflater.inflate(R.layout.forum_list_section, viewGroup, false);
                rowView.setTag("ForumsHeaderCell");
                ((TextView) rowView.findViewById(R.id.forum_section_text)).setText(((ListViewSection) listViewItem).getText());
            }
            return rowView;
        }

    }
}
