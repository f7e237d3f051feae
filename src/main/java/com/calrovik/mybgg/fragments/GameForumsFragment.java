/*
 * Shows the forums of one board game in a list and starts GameForumThreadsActivity for a tapped
 * forum. onCreateView builds the list and its empty view, then asks the BGGApiUtilities singleton
 * for the forums of the item id passed in the arguments, with this fragment as the callback. Both
 * callbacks set the forums field and refresh the adapter on the UI thread. The adapter reads that
 * same field: null means the request is still pending, an empty list means there is nothing to
 * show.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrovik.mybgg.R;
import com.calrovik.mybgg.activities.GameForumThreadsActivity;
import com.calrovik.mybgg.elements.interfaces.ItemForumsCallback;
import com.calrovik.mybgg.payloads.responses.ItemForum;
import com.calrovik.mybgg.payloads.responses.ItemForums;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class GameForumsFragment extends Fragment implements ItemForumsCallback {
    /**
     * Kept in a field so the callbacks, which can run after onCreateView has returned, can tell
     * the list to redraw.
     */
    private BaseAdapter adapter;
    /**
     * Null until a callback fires; the success path keeps the sorted result, and both paths
     * otherwise leave an empty list.
     */
    private List<ItemForum> forums;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);

        // Inflated without attaching so it can be added beside the list further down; it stays
        // hidden until the ListView shows it for a count of 0.
        View emptyView = inflater.inflate(R.layout.empty_view, container, false);
        emptyView.setVisibility(View.GONE);

        View rootView = inflater.inflate(R.layout.activity_game_third_tab,
                container,
                false);

        ListView contentsList = rootView.findViewById(R.id.game_forums);
        contentsList.setAdapter(adapter = new GameForumsFragment.GameForumsAdapter(requireActivity(), emptyView));
        contentsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes forums directly because the adapter serves its rows from
                // this same list in the same order.
                ItemForum itemForum = forums.get(position);

                Intent intent = new Intent(getActivity(), GameForumThreadsActivity.class);
                intent.putExtra("itemForumId", itemForum.getId());
                requireActivity().startActivity(intent);
            }
        });
        ((ViewGroup)contentsList.getParent()).addView(emptyView);
        // The empty view must be in the layout hierarchy to appear, which is why it is added to
        // the list's parent just before this call.
        contentsList.setEmptyView(emptyView);

        // With no arguments or an itemId of 0, no request is made and the failure path runs at
        // once, so the loading text turns into the no-forums text.
        if (getArguments() != null && getArguments().getLong("itemId") != 0) {
            long itemId = getArguments().getLong("itemId");
            // The result comes back through onForumsRetrievedSuccessful or onForumsRetrievedFailed
            // on this fragment.
            BGGApiUtilities.getInstance().retrieveThingForums(itemId, "thing", this);
        } else {
            onForumsRetrievedFailed();
        }

        return rootView;
    }
    @Override
    public void onForumsRetrievedSuccessful(ItemForums itemForums) {
        this.forums = itemForums.getForums();
        // Sorting uses ItemForum's own ordering. A null or empty result becomes an empty list, so
        // getCount shows the no-forums text rather than the loading text.
        if(CollectionUtils.isNotEmpty(forums)){
            Collections.sort(forums);
        }else{
            forums = new ArrayList<>();
        }
        try {
            // requireActivity throws IllegalStateException once the fragment is detached, for
            // example when the reply arrives after the screen was left; that case is only logged
            // to Crashlytics.
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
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
                    // Set inside the UI-thread runnable, so the list switches to the empty state
                    // in the same step as the refresh.
                    forums = new ArrayList<>();
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().log("ERROR " + e.getMessage());
        }
    }

    private class GameForumsAdapter extends BaseAdapter {
        private final LayoutInflater layoutInflater;
        private final View empty;

        GameForumsAdapter(Context context, View empty) {
            layoutInflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.empty = empty;
        }

        @Override
        public int getCount() {
            // While the request is pending, forums is null: the loading subtitle is shown and the
            // count is 0. An empty list shows the no-forums subtitle, also with a count of 0. Only
            // the first two cases rewrite the empty view's texts, since the ListView displays it
            // whenever this returns 0.
            if (forums == null) {
                ((TextView) empty.findViewById(R.id.empty_text_title)).setText(R.string.GAME_FORUMS_EMPTY_TABLE_TITLE);
                ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.EMPTY_TABLE_TEXT_LOADING);
                return 0;
            } else if (forums.size() == 0) {
                ((TextView) empty.findViewById(R.id.empty_text_title)).setText(R.string.GAME_FORUMS_EMPTY_TABLE_TITLE);
                ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.GAME_FORUMS_EMPTY_TABLE_TEXT);
                return 0;
            } else {
                return forums.size();
            }
        }

        @Override
        public boolean isEnabled(int position) {
            // A forum whose post count is the string "0" is disabled, so tapping it does not open
            // the threads screen.
            ItemForum itemForum = forums.get(position);
            return !"0".equals(itemForum.getNumposts());

        }

        @Override
        public Object getItem(int position) {
            return forums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemForum itemForum = forums.get(position);

            // Only a new row is inflated; a recycled row is reused. Every text field is rewritten
            // below, so no stale values carry over.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.activity_game_third_list_row, parent, false);
                convertView.setTag("ForumsCell");
            }

            ((TextView) convertView.findViewById(R.id.forum_title)).setText(itemForum.getTitle());
            // A blank date, or one LAST_POST_DATE_FORMAT cannot parse, shows the no-info text.
            // Otherwise the post count and the date, re-rendered in the default locale's medium
            // date-time style, fill the GAME_FORUMS_INFO format.
            if (StringUtils.isBlank(itemForum.getLastpostdate())) {
                ((TextView) convertView.findViewById(R.id.forum_info)).setText(getResources().getString(R.string.GAME_FORUMS_NO_INFO));
            } else {
                try {
                    Date lastPostDate = ItemForum.LAST_POST_DATE_FORMAT.parse(itemForum.getLastpostdate());
                    ((TextView) convertView.findViewById(R.id.forum_info)).setText(String.format(getResources().getString(R.string.GAME_FORUMS_INFO),
                            itemForum.getNumposts(),
                            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(lastPostDate.getTime())
                    ));
                } catch (ParseException e) {
                    ((TextView) convertView.findViewById(R.id.forum_info)).setText(getResources().getString(R.string.GAME_FORUMS_NO_INFO));
                }
            }

            return convertView;
        }
    }
}
