/*
 * Lists the posts of one forum thread, whose id comes from the "itemThreadId" extra. onCreate
 * attaches an adapter with an empty view, then asks BGGApiUtilities to fetch the posts with this
 * activity as the callback. The success and failure callbacks set the shared threadsPosts list and
 * notify the adapter on the UI thread. The adapter treats a null list as still loading and an
 * empty list as no posts. Sort order lives in the "collection-sort-type" preference: the sort menu
 * flips it and calls the success callback with null, which re-sorts the current list without
 * fetching again.
 */
package com.calrovik.mybgg.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.elements.interfaces.ItemThreadPostsCallback;
import com.calrovik.mybgg.payloads.responses.ItemThreadPost;
import com.calrovik.mybgg.payloads.responses.ItemThreadPosts;
import com.calrovik.mybgg.utilities.AdMobsUtilities;
import com.calrovik.mybgg.utilities.BGGApiUtilities;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class GameThreadPostsActivity extends Activity implements ItemThreadPostsCallback {

    /**
     * Defaults to 0 when the extra is absent. It is used both for the fetch and for the web
     * address opened from the menu.
     */
    private long                    threadId;
    /**
     * Null until the first response arrives. Both callbacks replace it, and the adapter reads it
     * on every call.
     */
    private List<ItemThreadPost> threadsPosts;
    /**
     * Kept so the asynchronous callbacks can call notifyDataSetChanged on the list's adapter.
     */
    private BaseAdapter adapter;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_thread_posts);

        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);

            Drawable backIcon = this.getResources().getDrawable(R.mipmap.back_icon);
            backIcon.setColorFilter(this.getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
            actionBar.setHomeAsUpIndicator(backIcon);
        }

        // Inflated without a parent and hidden. The ListView shows or hides it once it is
        // registered as the empty view below.
        View emptyView = this.getLayoutInflater().inflate(R.layout.empty_view, null);
        emptyView.setVisibility(View.GONE);

        ListView threadsList = this.findViewById(R.id.game_thread_posts);
        // The adapter exists before the fetch starts, so its first getCount sees a null list and
        // writes the loading texts.
        threadsList.setAdapter(this.adapter = new GameForumThreadsAdapter(this, emptyView));
        threadsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.i("EEC", "");
            }
        });

        ((ViewGroup)threadsList.getParent()).addView(emptyView);
        // The empty view was first added to the list's parent so it is part of the layout. Without
        // that, setEmptyView would have nothing on screen to toggle.
        threadsList.setEmptyView(emptyView);

        // Transfer the required thread information to send to the server
        this.threadId = this.getIntent().getLongExtra("itemThreadId", 0);

        // Get the information from the server
        BGGApiUtilities.getInstance().retrieveThingThreadPosts(this.threadId, this);

        // Show the AdMobs banner
        AdMobsUtilities.getInstance().showAds(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.getMenuInflater().inflate(R.menu.activity_thread_posts, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);

        // The share item takes the tinted webpage icon, matching its action, which opens the
        // thread in a web view.
        MenuItem shareIcon = menu.findItem(R.id.action_share);
        Drawable homeIcon = this.getResources().getDrawable(R.mipmap.webpage_icon);
        homeIcon.setColorFilter(this.getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
        shareIcon.setIcon(homeIcon);

        // Read on every menu preparation, defaulting to "DESC". sortPosts calls
        // invalidateOptionsMenu, so this runs again and the icon follows the new order.
        String sortType = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-sort-type", "DESC");

        MenuItem sortIcon = menu.findItem(R.id.action_sort);
        Drawable sortImage = ("DESC".equals(sortType)) ? this.getResources().getDrawable(R.mipmap.descending_icon) : this.getResources().getDrawable(R.mipmap.ascending_icon);
        sortImage.setColorFilter(this.getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
        sortIcon.setIcon(sortImage);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home, sort and share items are handled here. Any other item falls through to the
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            case R.id.action_sort:
                this.sortPosts();
                return true;
            case R.id.action_share:
                this.openThreadInURL();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A null argument is the re-sort request from sortPosts: the current list is kept and only
     * re-sorted, or left null if nothing has loaded yet. Otherwise the response's article list
     * replaces threadsPosts before the emptiness test. A null or empty list ends as a fresh empty
     * list, so the adapter shows the no-posts text instead of the loading text.
     */
    @Override
    public void onPostsRetrievedSuccesfull(ItemThreadPosts threadPosts) {

        if (threadPosts == null) {
            String sortType = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-sort-type", "DESC");

            // Posts may not be loaded yet when sorting is requested
            if (GameThreadPostsActivity.this.threadsPosts != null) {
                // "DESC" sorts by ItemThreadPost's own compareTo order, and any other stored value
                // uses the reverse of it.
                if ("DESC".equals(sortType)) {
                    Collections.sort(GameThreadPostsActivity.this.threadsPosts);
                } else {
                    Collections.sort(GameThreadPostsActivity.this.threadsPosts, Collections.reverseOrder());
                }
            }
        } else if (CollectionUtils.isNotEmpty(this.threadsPosts = threadPosts.getArticles().getArticles())) {
            String sortType = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-sort-type", "DESC");

            if ("DESC".equals(sortType)) {
                Collections.sort(GameThreadPostsActivity.this.threadsPosts);
            } else {
                Collections.sort(GameThreadPostsActivity.this.threadsPosts, Collections.reverseOrder());
            }
        } else {
            GameThreadPostsActivity.this.threadsPosts = new ArrayList<>();
        }

        // The adapter is notified on the UI thread because this method can be called from the
        // request's thread as well as from sortPosts.
        GameThreadPostsActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameThreadPostsActivity.this.adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onPostsRetrievedFailed() {

        // The list is replaced inside the UI runnable, so the adapter never sees the change
        // between notifications. The empty list makes the screen show the no-posts text instead of
        // loading.
        GameThreadPostsActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameThreadPostsActivity.this.threadsPosts = new ArrayList<>();
                GameThreadPostsActivity.this.adapter.notifyDataSetChanged();
            }
        });

    }

    private void openThreadInURL() {

        Intent threadIntent = new Intent(this, WebViewActivity.class);

        // The web address is built only from the thread id, so the default 0 still gives a valid
        // string.
        threadIntent.putExtra("url", "https://boardgamegeek.com/thread/" + this.threadId);
        this.startActivity(threadIntent);
    }

    /**
     * Flips the stored order between DESC and ASC. apply() updates the in-memory preferences at
     * once, so the re-sort and the menu refresh that follow already read the new value.
     */
    private void sortPosts() {

        String sortType = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-sort-type", "DESC");

        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-sort-type", "DESC".equals(sortType) ? "ASC" : "DESC").apply();

        this.onPostsRetrievedSuccesfull(null);
        this.invalidateOptionsMenu();
    }

    /**
     * Reads the outer threadsPosts on every call. getCount also rewrites the empty view's texts as
     * a side effect.
     */
    private class GameForumThreadsAdapter extends BaseAdapter {

        private final LayoutInflater layoutInflater;
        private final View empty;

        GameForumThreadsAdapter(Context context, View empty) {
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.empty          = empty;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ItemThreadPost gamePost = GameThreadPostsActivity.this.threadsPosts.get(position);

            // Recycled rows keep their previous content. For that reason every field below is set
            // or cleared on each branch.
            if (convertView == null) {
                convertView = this.layoutInflater.inflate(R.layout.activity_thread_posts_row, parent, false);
                convertView.setTag("ThreadPostCell");
            }

            ((TextView) convertView.findViewById(R.id.post_username)).setText(gamePost.getUsername());

            try {
                // The HTML body is Base64-encoded before loadData, so characters such as '#' or
                // '%' are not read as URL syntax. If UTF-8 is reported unsupported, the raw body
                // is loaded instead.
                String postBody = Base64.encodeToString(gamePost.getBody().getBytes("UTF-8"), Base64.DEFAULT);
                ((WebView)convertView.findViewById(R.id.post_body)).loadData(postBody, "text/html; charset=utf-8", "base64");
            } catch (UnsupportedEncodingException e) {
                ((WebView)convertView.findViewById(R.id.post_body)).loadData(gamePost.getBody(), "text/html; charset=utf-8", "utf-8");
            }

            try {
                // The post date uses the date format defined on ItemThreadPost. If parsing fails,
                // the text is cleared and its icon hidden, so nothing from a recycled row shows
                // through.
                Date date = ItemThreadPost.THREAD_POSTS_DATE_FORMAT.parse(gamePost.getPostdate());
                ((TextView) convertView.findViewById(R.id.post_date)).setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(date.getTime()));
                convertView.findViewById(R.id.post_creation_date_icon).setVisibility(View.VISIBLE);
            } catch (ParseException parseDateException) {
                ((TextView) convertView.findViewById(R.id.post_date)).setText("");
                convertView.findViewById(R.id.post_creation_date_icon).setVisibility(View.GONE);
            }

            // The edit date is shown only when it is present and its raw text differs from the
            // post date. Otherwise it is cleared and its icon hidden.
            if (!StringUtils.isBlank(gamePost.getEditdate()) && !gamePost.getEditdate().equals(gamePost.getPostdate())) {
                try {
                    Date date = ItemThreadPost.THREAD_POSTS_DATE_FORMAT.parse(gamePost.getEditdate());
                    ((TextView) convertView.findViewById(R.id.post_edition_date)).setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(date.getTime()));
                    convertView.findViewById(R.id.post_edition_date_icon).setVisibility(View.VISIBLE);
                } catch (ParseException parseDateException) {
                    ((TextView) convertView.findViewById(R.id.post_edition_date)).setText("");
                    convertView.findViewById(R.id.post_edition_date_icon).setVisibility(View.GONE);
                }
            } else {
                convertView.findViewById(R.id.post_edition_date_icon).setVisibility(View.GONE);
                ((TextView)convertView.findViewById(R.id.post_edition_date)).setText("");
            }

            return convertView;
        }

        /**
         * Null and empty both return 0, so the ListView shows the empty view. The subtitle tells
         * the two apart: loading while the list is null, no posts once it is an empty list.
         */
        public int getCount() {

            if (GameThreadPostsActivity.this.threadsPosts == null) {
                ((TextView)this.empty.findViewById(R.id.empty_text_title)).setText(R.string.GAME_THREAD_POSTS_EMPTY_TABLE_TITLE);
                ((TextView)this.empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.EMPTY_TABLE_TEXT_LOADING);
                return 0;
            } else if (GameThreadPostsActivity.this.threadsPosts.size() == 0) {
                ((TextView)this.empty.findViewById(R.id.empty_text_title)).setText(R.string.GAME_THREAD_POSTS_EMPTY_TABLE_TITLE);
                ((TextView)this.empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.GAME_THREAD_POSTS_EMPTY_TABLE_TEXT);
                return 0;
            } else {
                return GameThreadPostsActivity.this.threadsPosts.size();
            }
        }

        public Object getItem(int position) {
            return GameThreadPostsActivity.this.threadsPosts.get(position);
        }

        /**
         * The id is the position, since posts carry no id used here.
         */
        public long getItemId(int position) {
            return position;
        }
    }
}
