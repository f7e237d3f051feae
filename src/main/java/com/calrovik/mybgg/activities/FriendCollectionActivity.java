/*
 * Shows a friend's game collection, read from the local database by the friend id passed in the
 * intent, as either a grid or a list, and lets the user open a game, open the friend's profile
 * page, filter the collection or delete it. onCreate picks the layout, attaches one adapter to
 * whichever view exists and asks the BGG API helper for the collection. The collection field is
 * the one list shared by the adapter and the click handler. The filter dialog saves its choices to
 * shared preferences, then re-reads that list from the database and tells the adapter to redraw.
 */
package com.calrovik.mybgg.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.database.entities.CollectionGameEntity;
import com.calrovik.mybgg.utilities.AdMobsUtilities;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.calrovik.mybgg.utilities.DataBaseUtilities;
import com.calrovik.mybgg.utilities.GamerUtilities;
import com.calrovik.mybgg.utilities.GlobalUtilities;
import com.calrovik.mybgg.utilities.VisualUtilities;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The activity is its own item-click listener, so the grid and the list both route taps to
 * onItemClick.
 */
public class FriendCollectionActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Read by position in getCount, getView and onItemClick. The filter dialog replaces the whole
     * list rather than changing it, and calls notifyDataSetChanged right after, so adapter
     * positions and list indices stay aligned.
     */
    private List<CollectionGameEntity> collection;
    /**
     * Taken from the "friendId" intent extra and reused for the database query, the API requests,
     * the profile URL, the cache keys and the delete.
     */
    private String friendId;

    /**
     * 0 means grid and 1 means list; it chooses both the content view and the cell layout in
     * getView.
     */
    private int layout;
    /**
     * Set only when layout is 0; it stays null otherwise, which the filter callback checks before
     * notifying.
     */
    private GridView gridview;
    /**
     * Set only when layout is 1; it stays null otherwise.
     */
    private ListView listview;
    private FriendCollectionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs in onCreate, before the options menu is prepared, because onPrepareOptionsMenu
        // reads areCollectionGamesFiltered to tint the filter icon.
        GamerUtilities.getInstance().initializeCollectionGamesFiltered();

        // Layout 0 is the grid, layout 1 is the list
        this.layout = GlobalUtilities.getLayoutForScreen(3);
        // The argument passed to getLayoutForScreen is kept as given; only the 0 and 1 results are
        // handled below.
        setContentView(this.layout == 0 ? R.layout.activity_friend_collection_grid : R.layout.activity_friend_collection_list);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            getActionBar().show();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false); // Hide the title

            // SRC_IN keeps the icon's shape from its alpha channel and paints it entirely in the
            // global icon color.
            Drawable drawable = getResources().getDrawable(R.mipmap.back_icon);
            drawable.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
            actionBar.setHomeAsUpIndicator(drawable);
        }

        this.friendId = getIntent().getStringExtra("friendId");
        // Loaded before the adapter is created and attached, because getCount dereferences this
        // list as soon as a view asks for its size.
        this.collection = DataBaseUtilities.getInstance().retrieveFriendCollection(this.friendId);

        this.adapter = new FriendCollectionAdapter(this);

        // Inflated without a parent, so it must be added to the grid's or list's parent below
        // before it can appear. The title inserts the friend id into a format string. It starts
        // GONE, and the AdapterView shows it only while the adapter count is 0.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view, null);
        ((TextView) emptyView.findViewById(R.id.empty_text_title)).setText(String.format(this.getString(R.string.NO_GAMES_FRIEND_COLLECTION_EMPTY_TABLE_TITLE), this.friendId));
        ((TextView) emptyView.findViewById(R.id.empty_text_subtitle)).setText(R.string.NO_GAMES_FRIEND_COLLECTION_EMPTY_TABLE_TEXT);
        ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.mipmap.menu_collections_icon);
        emptyView.setVisibility(View.GONE);

        // Exactly one of these two branches runs for layout 0 or 1, so only one view receives the
        // adapter and the empty view.
        if (this.layout == 0) {
            this.gridview = findViewById(R.id.friend_collection_grid);
            this.gridview.setAdapter(this.adapter);
            this.gridview.setOnItemClickListener(this);

            ((ViewGroup) this.gridview.getParent()).addView(emptyView);
            this.gridview.setEmptyView(emptyView);
        }

        if (this.layout == 1) {
            this.listview = findViewById(R.id.friend_collection_list);
            this.listview.setAdapter(this.adapter);
            this.listview.setOnItemClickListener(this);

            ((ViewGroup) listview.getParent()).addView(emptyView);
            this.listview.setEmptyView(emptyView);
        }

        // Requests the friend collection from BGG
        BGGApiUtilities.getInstance().retrieveUserFriendCollection(this.friendId, null, false);
        // Requested once with each value of the last flag; the delete action also clears the cache
        // keys built with both "true" and "false".
        BGGApiUtilities.getInstance().retrieveUserFriendCollection(this.friendId, null, true);

        // Shows the ads
        AdMobsUtilities.getInstance().showAds(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar.
        getMenuInflater().inflate(R.menu.activity_friend_collection, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * Runs before the menu is shown and again after each invalidateOptionsMenu, so the filter icon
     * tint always matches the current filter state.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Set the icon of FILTER action
        MenuItem filterAction = menu.findItem(R.id.action_filter);
        // Tinted with the selected color while filters are active and the global color otherwise,
        // so the icon alone tells the user whether the list is reduced.
        if (GamerUtilities.getInstance().areCollectionGamesFiltered()) {
            Drawable drawable = getResources().getDrawable(R.mipmap.filter_icon);
            drawable.setColorFilter(getResources().getColor(R.color.color_icons_selected), PorterDuff.Mode.SRC_IN);
            filterAction.setIcon(drawable);
        }
        else {
            Drawable drawable = getResources().getDrawable(R.mipmap.filter_icon);
            drawable.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
            filterAction.setIcon(drawable);
        }

        // Set the icon of DELETE action
        MenuItem removeAction = menu.findItem(R.id.action_delete);
        Drawable drawable = getResources().getDrawable(R.mipmap.trash_icon);
        drawable.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
        removeAction.setIcon(drawable);

        // Set the icon of SHARE action
        MenuItem shareAction = menu.findItem(R.id.action_share);
        Drawable drawableShare = getResources().getDrawable(R.mipmap.share_icon);
        drawableShare.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
        shareAction.setIcon(drawableShare);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing without setResult leaves the default result, RESULT_CANCELED, for the
                // caller.
                this.finish();
                return true;

            case R.id.action_filter:
                this.showFilterFriendGamesDialog();
                return true;

            case R.id.action_share:
                // Open in web view
                Intent intent = new Intent(this, WebViewActivity.class);
                // Opens the friend's public profile inside the app by passing the URL to
                // WebViewActivity.
                intent.putExtra("url", "https://boardgamegeek.com/user/" + this.friendId);
                startActivity(intent);
                return true;

            // Removes the stored rows for this friend under the logged user's nickname, raises a
            // preference flag, and clears both cached API responses so the next load fetches the
            // data again.
            case R.id.action_delete:
                // Deletes the collection info from database
                MyBGGApplication.getInstance().getDataBase().collectionGameActions().deleteFriendCollection(this.friendId, GamerUtilities.getInstance().getLoggedUser().getNickname());

                // A shared preference is set to indicate that the collection data has changed
                MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("friend-collection-deleted", true).apply();

                // Remove retrieved friend collection cache
                GlobalUtilities.removeCacheForKey("retrieveFriendCollectiontrue" + this.friendId);
                // Both keys are cleared because the collection was requested with each flag value
                // in onCreate.
                GlobalUtilities.removeCacheForKey("retrieveFriendCollectionfalse" + this.friendId);

                // setResult has to come before finish so the caller receives RESULT_OK.
                this.setResult(Activity.RESULT_OK);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Shows the details activity
        Intent intent = new Intent(this, GameInfoActivity.class);
        // The tapped position indexes the same list the adapter draws from, so it identifies the
        // game that was shown.
        intent.putExtra("gameId", this.collection.get(position).getIdGame());
        startActivity(intent);
    }

    /**
     * Shows the dialog first, then styles it: AlertDialog creates its buttons only when shown, so
     * getButton before show would return null.
     */
    private void showFilterFriendGamesDialog() {

        // Shows the filter games dialog
        AlertDialog alertDialog = this.createFilterFriendGamesDialog();
        alertDialog.show();

        // Set buttons style
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_button_cancel));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_button_accept));

        // Set background image
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.gradient_pop_up);
            // Sets a fixed width from the dimension resource; the height wraps the content.
            alertDialog.getWindow().setLayout((int) getResources().getDimension(R.dimen.overlay_normal_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Dialog state kept in fields so the anonymous listeners can change it. It is reloaded from
     * preferences each time the dialog is built.
     */
    private boolean isCheckBoxWishlistChecked = false;
    /**
     * Index into the wishlist priority array. The spinner listener updates it, and it is saved
     * only when the positive button is pressed.
     */
    private int wishlistPriorityIndex;

    /**
     * Builds the filter dialog, fills each control from the "friend-collection-filter-*"
     * preferences and, on the positive button, writes all of them back and reloads the collection.
     * Cancel saves nothing.
     */
    private AlertDialog createFilterFriendGamesDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Gets the current filter info and set as selected on Dialog
        final View alertView = getLayoutInflater().inflate(R.layout.overlay_my_games_filters, null);
        ((TextView) alertView.findViewById(R.id.title)).setText(R.string.FILTER_FRIEND_GAMES_TITLE);

        // Defaults are false for the switches and "" for the text fields, so a filter that was
        // never saved shows up unchecked and blank.
        boolean ownFilter = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("friend-collection-filter-own", false);
        boolean wantInTradeFilter = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("friend-collection-filter-want-in-trade", false);
        boolean prevOwnedFilter = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("friend-collection-filter-prev-owned", false);

        boolean wantToBuyFilter = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("friend-collection-filter-want-to-buy", false);
        boolean forTradeFilter = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("friend-collection-filter-for-trade", false);
        boolean preOrderedFilter = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("friend-collection-filter-pre-ordered", false);
        boolean wantToPlayFilter = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("friend-collection-filter-want-to-play", false);
        boolean wishlistFilter = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("friend-collection-filter-wishlist", false);
        boolean showExpansionsFilter = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("friend-collection-filter-expansions", false);

        // Defaults to 0, the first entry of the priority array, when no priority has been saved.
        this.wishlistPriorityIndex = MyBGGApplication.getInstance().getSharedPreferences().getInt("friend-collection-filter-priority-wishlist", 0);
        // Reads the same key as wishlistFilter, so the toggle state below starts in step with the
        // checkbox.
        this.isCheckBoxWishlistChecked = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("friend-collection-filter-wishlist", false);

        ((CheckBox) alertView.findViewById(R.id.switch_own)).setChecked(ownFilter);
        ((CheckBox) alertView.findViewById(R.id.switch_want_in_trade)).setChecked(wantInTradeFilter);
        ((CheckBox) alertView.findViewById(R.id.switch_prev_owned)).setChecked(prevOwnedFilter);

        ((CheckBox) alertView.findViewById(R.id.switch_want_to_buy)).setChecked(wantToBuyFilter);
        ((CheckBox) alertView.findViewById(R.id.switch_for_trade)).setChecked(forTradeFilter);
        ((CheckBox) alertView.findViewById(R.id.switch_pre_ordered)).setChecked(preOrderedFilter);
        ((CheckBox) alertView.findViewById(R.id.switch_want_to_play)).setChecked(wantToPlayFilter);
        ((CheckBox) alertView.findViewById(R.id.switch_wishlist)).setChecked(wishlistFilter);
        ((CheckBox) alertView.findViewById(R.id.switch_expansions)).setChecked(showExpansionsFilter);

        // The priority dropdown row is shown only while the wishlist switch is on.
        alertView.findViewById(R.id.wishlist_layout).setVisibility(wishlistFilter ? View.VISIBLE : View.GONE);

        String nameFilter = MyBGGApplication.getInstance().getSharedPreferences().getString("friend-collection-filter-name", "");
        String numPlayersMinFilter = MyBGGApplication.getInstance().getSharedPreferences().getString("friend-collection-filter-num-players-min", "");
        String numPlayersMaxFilter = MyBGGApplication.getInstance().getSharedPreferences().getString("friend-collection-filter-num-players-max", "");
        String playingTimeMinFilter = MyBGGApplication.getInstance().getSharedPreferences().getString("friend-collection-filter-playing-time-min", "");
        String playingTimeMaxFilter = MyBGGApplication.getInstance().getSharedPreferences().getString("friend-collection-filter-playing-time-max", "");
        String userRatingMinFilter = MyBGGApplication.getInstance().getSharedPreferences().getString("friend-collection-filter-user-rating-min", "");
        String userRatingMaxFilter = MyBGGApplication.getInstance().getSharedPreferences().getString("friend-collection-filter-user-rating-max", "");
        String bggRatingMinFilter = MyBGGApplication.getInstance().getSharedPreferences().getString("friend-collection-filter-bgg-rating-min", "");
        String bggRatingMaxFilter = MyBGGApplication.getInstance().getSharedPreferences().getString("friend-collection-filter-bgg-rating-max", "");

        ((TextView) alertView.findViewById(R.id.my_games_filter_name)).setText(nameFilter);
        ((TextView) alertView.findViewById(R.id.my_games_filter_num_players_min)).setText(numPlayersMinFilter);
        ((TextView) alertView.findViewById(R.id.my_games_filter_num_players_max)).setText(numPlayersMaxFilter);
        ((TextView) alertView.findViewById(R.id.my_games_filter_playing_time_min)).setText(playingTimeMinFilter);
        ((TextView) alertView.findViewById(R.id.my_games_filter_playing_time_max)).setText(playingTimeMaxFilter);
        ((TextView) alertView.findViewById(R.id.my_games_filter_user_rating_min)).setText(userRatingMinFilter);
        ((TextView) alertView.findViewById(R.id.my_games_filter_user_rating_max)).setText(userRatingMaxFilter);
        ((TextView) alertView.findViewById(R.id.my_games_filter_bgg_rating_min)).setText(bggRatingMinFilter);
        ((TextView) alertView.findViewById(R.id.my_games_filter_bgg_rating_max)).setText(bggRatingMaxFilter);

        Spinner wishlistSpinner = alertView.findViewById(R.id.wishlist_dropdown);
        // A local adapter for the spinner's text entries. It hides the activity's collection
        // adapter field inside this method.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.wishlist_priority_array_filter, R.layout.simple_spinner_dropdown);
        VisualUtilities.adaptSpinnerToStyle(this, wishlistSpinner);

        wishlistSpinner.setAdapter(adapter);
        // Passing false to setSelection selects without animation, and the saved index is restored
        // before the listener is attached. If a selection callback fires later, it only writes
        // that same index back to the field.
        wishlistSpinner.setSelection(this.wishlistPriorityIndex, false);
        wishlistSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Kept only in the field until Filter is pressed. Cancel leaves preferences
                // unchanged, and the next dialog reloads the saved value.
                FriendCollectionActivity.this.wishlistPriorityIndex = pos;
            }

            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // Adds a toggle listener to show / hide Wishlist priority dropdown
        alertView.findViewById(R.id.switch_wishlist).setOnClickListener(v -> {
            isCheckBoxWishlistChecked = !isCheckBoxWishlistChecked;
            alertView.findViewById(R.id.wishlist_layout).setVisibility(isCheckBoxWishlistChecked ? View.VISIBLE : View.GONE);
        });

        builder.setView(alertView)
                .setPositiveButton(R.string.BTN_FILTER, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Each value is saved with its own edit().apply(). apply updates the
                        // in-memory preferences at once and writes to disk in the background, so
                        // reads later in this callback see the new values.
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("friend-collection-filter-own", ((CheckBox) alertView.findViewById(R.id.switch_own)).isChecked()).apply();
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("friend-collection-filter-want-in-trade", ((CheckBox) alertView.findViewById(R.id.switch_want_in_trade)).isChecked()).apply();
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("friend-collection-filter-prev-owned", ((CheckBox) alertView.findViewById(R.id.switch_prev_owned)).isChecked()).apply();
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("friend-collection-filter-want-to-buy", ((CheckBox) alertView.findViewById(R.id.switch_want_to_buy)).isChecked()).apply();
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("friend-collection-filter-for-trade", ((CheckBox) alertView.findViewById(R.id.switch_for_trade)).isChecked()).apply();
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("friend-collection-filter-pre-ordered", ((CheckBox) alertView.findViewById(R.id.switch_pre_ordered)).isChecked()).apply();
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("friend-collection-filter-want-to-play", ((CheckBox) alertView.findViewById(R.id.switch_want_to_play)).isChecked()).apply();
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("friend-collection-filter-wishlist", ((CheckBox) alertView.findViewById(R.id.switch_wishlist)).isChecked()).apply();
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("friend-collection-filter-expansions", ((CheckBox) alertView.findViewById(R.id.switch_expansions)).isChecked()).apply();

                        // Text fields are stored exactly as typed, with no parsing here; an empty
                        // string means the field was left blank.
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("friend-collection-filter-name", ((EditText) alertView.findViewById(R.id.my_games_filter_name)).getText().toString()).apply();
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("friend-collection-filter-num-players-min", ((EditText) alertView.findViewById(R.id.my_games_filter_num_players_min)).getText().toString()).apply();
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("friend-collection-filter-num-players-max", ((EditText) alertView.findViewById(R.id.my_games_filter_num_players_max)).getText().toString()).apply();
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("friend-collection-filter-playing-time-min", ((EditText) alertView.findViewById(R.id.my_games_filter_playing_time_min)).getText().toString()).apply();
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("friend-collection-filter-playing-time-max", ((EditText) alertView.findViewById(R.id.my_games_filter_playing_time_max)).getText().toString()).apply();
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("friend-collection-filter-user-rating-min", ((EditText) alertView.findViewById(R.id.my_games_filter_user_rating_min)).getText().toString()).apply();
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("friend-collection-filter-user-rating-max", ((EditText) alertView.findViewById(R.id.my_games_filter_user_rating_max)).getText().toString()).apply();
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("friend-collection-filter-bgg-rating-min", ((EditText) alertView.findViewById(R.id.my_games_filter_bgg_rating_min)).getText().toString()).apply();
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("friend-collection-filter-bgg-rating-max", ((EditText) alertView.findViewById(R.id.my_games_filter_bgg_rating_max)).getText().toString()).apply();

                        MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("friend-collection-filter-priority-wishlist", FriendCollectionActivity.this.wishlistPriorityIndex).apply();

                        // Runs after every filter value has been saved, and replaces the list that
                        // getCount, getView and onItemClick read.
                        FriendCollectionActivity.this.collection = DataBaseUtilities.getInstance().retrieveFriendCollection(FriendCollectionActivity.this.friendId);

                        // Only the view that matches the layout is non-null, so exactly one
                        // adapter is notified.
                        if (FriendCollectionActivity.this.listview != null) {
                            ((FriendCollectionAdapter)FriendCollectionActivity.this.listview.getAdapter()).notifyDataSetChanged();
                        }
                        if (FriendCollectionActivity.this.gridview != null) {
                            ((FriendCollectionAdapter)FriendCollectionActivity.this.gridview.getAdapter()).notifyDataSetChanged();
                        }

                        // Refreshes the action bar icon
                        FriendCollectionActivity.this.invalidateOptionsMenu();
                    }
                })
                .setNegativeButton(R.string.BTN_CANCEL, new DialogInterface.OnClickListener() {
                    // Cancel does nothing beyond the default dismissal, so the saved filters stay
                    // unchanged.
                    public void onClick(DialogInterface dialog, int id) {

                        // User cancelled the dialog
                    }
                });

        return builder.create();
    }

    /**
     * Inner class that reads the activity's collection field directly, so a replaced list is
     * picked up on the next getCount and getView after notifyDataSetChanged.
     */
    private class FriendCollectionAdapter extends BaseAdapter {

        private final Context context;
        private final LayoutInflater layoutInflater;

        FriendCollectionAdapter(Context context) {
            this.context = context;
            // The inflater is fetched once from the context and reused for every new cell.
            this.layoutInflater = (LayoutInflater) this.context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return FriendCollectionActivity.this.collection.size();
        }

        @Override
        public Object getItem(int position) {
            return FriendCollectionActivity.this.collection.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id; ids are not stable across a reload of the collection.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CollectionGameEntity currentGame = FriendCollectionActivity.this.collection.get(position);

            if (convertView == null) {
                // A new cell or row is inflated only when no recycled view is offered. Otherwise
                // the recycled view is refilled below, so every view property that differs between
                // branches must be set on both paths.
                convertView = this.layoutInflater.inflate(FriendCollectionActivity.this.layout == 0 ? R.layout.activity_friend_collection_grid_cell : R.layout.activity_friend_collection_list_row, parent, false);
                convertView.setTag("collectionGameRow");
            }

            ((TextView) convertView.findViewById(R.id.game_cell_text_view)).setText(currentGame.getName());
            // StringUtils.isNotEmpty treats both null and "" as no thumbnail.
            if (StringUtils.isNotEmpty(currentGame.getThumbnail())) {
                ((ImageView) convertView.findViewById(R.id.game_cell_image_view)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                Picasso.get().load(currentGame.getThumbnail()).centerCrop().fit().into((ImageView) convertView.findViewById(R.id.game_cell_image_view));
            }
            else {
                Drawable drawable = getResources().getDrawable(R.mipmap.no_image);
                drawable.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);

                // Cancels any pending load on a recycled view; otherwise a thumbnail requested for
                // an earlier position could arrive later and cover the placeholder.
                Picasso.get().cancelRequest((ImageView) convertView.findViewById(R.id.game_cell_image_view));
                ((ImageView) convertView.findViewById(R.id.game_cell_image_view)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ((ImageView) convertView.findViewById(R.id.game_cell_image_view)).setImageDrawable(drawable);
            }

            return convertView;
        }
    }
}
