/*
 * Shows the threads of one forum in a list. onCreate reads the forum id from the intent and asks
 * BGGApiUtilities to load its threads, passing this activity as the callback; until an answer
 * comes, the list shows an empty view with a loading message. The success callback stores the
 * threads sorted by their own ordering, or an empty list, and the failure callback stores an empty
 * list; both then refresh the adapter on the UI thread. The inner adapter reads the activity's
 * forumThreads field directly, treating null as still loading and an empty list as no threads.
 * Tapping a row opens GameThreadPostsActivity with that thread's id.
 */
package com.calrovik.mybgg.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovik.mybgg.R;
import com.calrovik.mybgg.elements.interfaces.ItemForumThreadsCallback;
import com.calrovik.mybgg.payloads.responses.ItemForum;
import com.calrovik.mybgg.payloads.responses.ItemForumThread;
import com.calrovik.mybgg.payloads.responses.ItemForumThreads;
import com.calrovik.mybgg.utilities.AdMobsUtilities;
import com.calrovik.mybgg.utilities.BGGApiUtilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class GameForumThreadsActivity extends Activity implements ItemForumThreadsCallback {

    /**
     * Shared with the inner adapter; calling notifyDataSetChanged on it makes the list re-read
     * forumThreads.
     */
    private BaseAdapter adapter;
    /**
     * Null until a callback arrives, which the adapter reads as still loading; after either
     * callback it holds a list.
     */
    private List<ItemForumThread> forumThreads;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forum_threads);

        // Get the action bar
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);

            // The back icon is tinted with the global icon color; SRC_IN keeps the drawable's
            // shape and replaces its colors.
            var upArrow = getResources().getDrawable(R.mipmap.back_icon);
            upArrow.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
            actionBar.setHomeAsUpIndicator(upArrow);
        }

        // Inflated without a parent and hidden at first; it is added next to the list below so
        // setEmptyView can show it whenever the adapter reports zero rows.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view, null);
        emptyView.setVisibility(View.GONE);

        var listview = (ListView) findViewById(R.id.game_forum_threads);
        adapter = new GameForumThreadsAdapter(this, emptyView);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row positions index forumThreads directly, because the adapter serves rows from
                // the same list in the same order.
                var forumThread = forumThreads.get(position);

                var topicIntent = new Intent(GameForumThreadsActivity.this, GameThreadPostsActivity.class);
                topicIntent.putExtra("itemThreadId", forumThread.getId());
                startActivity(topicIntent);
            }
        });

        ((ViewGroup) listview.getParent()).addView(emptyView);
        // The empty view has to be in the hierarchy before this call, and ListView shows it while
        // getCount returns 0.
        listview.setEmptyView(emptyView);

        // Load all threads of the forum (hold on in the mean time)
        long forumId = getIntent().getLongExtra("itemForumId", 0);
        // The forum id defaults to 0 when the extra is missing; the result arrives through one of
        // the two callbacks below.
        BGGApiUtilities.getInstance().retrieveThingForumThreads(forumId, this);

        AdMobsUtilities.getInstance().showAds(this);
    }


    /**
     * The item selected on the Action Bar.
     *
     * @param item The item selected on the Action Bar.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The action bar's up arrow closes this screen, and returning true marks the event as
            // handled.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onThreadsRetrievedSuccesfull(ItemForumThreads forumThreads) {

        // A null or empty result becomes an empty list, so the adapter shows the no-threads text
        // instead of the loading text.
        this.forumThreads = forumThreads.getThreads().getThreads();
        if (CollectionUtils.isNotEmpty(this.forumThreads))
            Collections.sort(this.forumThreads);
        else
            this.forumThreads = new ArrayList<>();

        // View changes go through runOnUiThread because the list may only be touched on the UI
        // thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onThreadsRetrievedFailed() {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // An empty list, not null, so the empty view switches from the loading message to
                // the no-threads message.
                forumThreads = new ArrayList<>();
                adapter.notifyDataSetChanged();
            }
        });
    }


    /* INNER CLASS SECTION
     * ****************************************************************************************************************** */

    /**
     * Class to show all threads of a forum
     */
    private class GameForumThreadsAdapter extends BaseAdapter {
        private final LayoutInflater layoutInflater;

        /**
         * The empty view whose title and subtitle getCount rewrites each time the list asks for
         * the row count.
         */
        private View empty;

        /**
         * Constructor of the adapter (displays all threads)
         */
        GameForumThreadsAdapter(Context context, View empty) {

            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.empty = empty;
        }

        /**
         * @return The number of rows to show
         */
        public int getCount() {

            // Null gives the loading subtitle and an empty list gives the no-threads subtitle;
            // both return 0 rows, so ListView shows the empty view.
            if (forumThreads == null) {
                ((TextView) empty.findViewById(R.id.empty_text_title)).setText(R.string.GAME_FORUM_THREADS_EMPTY_TABLE_TITLE);
                ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.EMPTY_TABLE_TEXT_LOADING);
                return 0;
            } else if (forumThreads.size() == 0) {
                ((TextView) empty.findViewById(R.id.empty_text_title)).setText(R.string.GAME_FORUM_THREADS_EMPTY_TABLE_TITLE);
                ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.GAME_FORUM_THREADS_EMPTY_TABLE_TEXT);
                return 0;
            } else {
                return forumThreads.size();
            }
        }

        public Object getItem(int position) {

            return forumThreads.get(position);
        }


        public long getItemId(int position) {

            // Row ids are plain positions; the click handler uses the position, not the id.
            return position;
        }

        /**
         * The view we need to return
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            var threadItem = forumThreads.get(position);

            // Recycled rows keep their old contents, so each branch below sets the info text and
            // the icon visibility again.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.activity_forum_threads_row, parent, false);
                convertView.setTag("ForumsCell");
            }

            ((TextView) convertView.findViewById(R.id.thread_title)).setText(threadItem.getSubject());

            // Without a last post date the info line shows a fixed message and the icon is hidden.
            if (StringUtils.isBlank(threadItem.getLastpostdate())) {

                ((TextView) convertView.findViewById(R.id.thread_info)).setText(getResources().getString(R.string.GAME_FORUMS_NO_INFO));
                convertView.findViewById(R.id.item_info_icon).setVisibility(View.GONE);

            } else {

                convertView.findViewById(R.id.item_info_icon).setVisibility(View.VISIBLE);

                try {

                    // The date is parsed with the pattern from ItemForum and formatted as medium
                    // date and time in the device locale; the info string gets the article count,
                    // that date and the author, in that order. If the date fails to parse, the
                    // icon stays visible but the no-info message is shown.
                    var dateOfUpdate = ItemForum.LAST_POST_DATE_FORMAT.parse(threadItem.getLastpostdate());
                    ((TextView) convertView.findViewById(R.id.thread_info)).setText(String.format(
                            getResources().getString(R.string.GAME_FORUM_THREADS_INFO), threadItem.getNumarticles(),
                            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(dateOfUpdate.getTime()),
                            threadItem.getAuthor()));

                } catch (ParseException ex) {

                    ((TextView) convertView.findViewById(R.id.thread_info)).setText(getResources().getString(R.string.GAME_FORUM_THREADS_NO_INFO));
                }
            }

            return convertView;
        }
    }
}
