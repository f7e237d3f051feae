/*
 * Shows the logged user's board game collection as a grid or a list, chosen by
 * GlobalUtilities.getLayoutForScreen, and lets the user sort it, filter it and open a game's
 * details. Building the view creates a GameAdapter, whose constructor starts a remote collection
 * fetch; the success callback reads the collection from the local database into mGridItems, which
 * the fragment and its inner adapter share. The sort and filter dialogs only write shared
 * preferences, then re-read mGridItems from the database, notify the adapter and invalidate the
 * menu so onPrepareOptionsMenu recolours the icons. Tapping an item starts GameInfoActivity with
 * request code 4000, and the result refreshes the list only when the "collection-modified"
 * preference flag is set.
 */
package com.calrovik.mybgg.fragments;

import android.annotation.SuppressLint;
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
import android.view.MenuInflater;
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
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.activities.GameInfoActivity;
import com.calrovik.mybgg.database.entities.CollectionGameEntity;
import com.calrovik.mybgg.database.entities.ProfileEntity;
import com.calrovik.mybgg.elements.interfaces.MyCollectionCallback;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.calrovik.mybgg.utilities.DataBaseUtilities;
import com.calrovik.mybgg.utilities.GamerUtilities;
import com.calrovik.mybgg.utilities.GlobalUtilities;
import com.calrovik.mybgg.utilities.VisualUtilities;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

@SuppressWarnings("ALL")
public class MyGamesFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Logged user captured once, when the fragment is constructed. Its nickname keys the remote
     * fetch and every database read in this class, so the fragment keeps showing this user even if
     * the logged user changes later.
     */
    private final ProfileEntity user;
    /**
     * Shared by the fragment and GameAdapter. It stays null until the first successful retrieval
     * or an accepted dialog replaces it; getCount treats null as an empty collection. onItemClick
     * indexes it by position, so it must be the same list the adapter is showing.
     */
    private List<CollectionGameEntity> mGridItems;
    /**
     * Set only in grid mode; the dialogs and onActivityResult test this and listview for null, or
     * check layout, to reach the active adapter.
     */
    private GridView gridview;
    private ListView listview;
    /**
     * 0 selects the grid layouts and cells, 1 the list layouts and rows. GameAdapter.getView reads
     * it again when it builds each cell.
     */
    private int layout;

    /**
     * Mirrors the wishlist checkbox in the filter dialog. It is reloaded from the same preference
     * as the checkbox whenever the dialog is built, so flipping it on each click keeps it in step
     * with the box.
     */
    private boolean isCheckBoxWishlistChecked = false;
    /**
     * Root view kept so callbacks running after onCreateView can find the total-games text.
     */
    private View view;
    /**
     * Wishlist priority chosen in the open filter dialog. It is persisted only when the filter is
     * accepted; a cancelled choice is overwritten from preferences the next time the dialog is
     * built.
     */
    private int wishlistPriorityIndex;

    /**
     * Reads the logged user here, before any view exists, so the adapter constructor can use its
     * nickname straight away.
     */
    public MyGamesFragment() {
        user = GamerUtilities.getInstance().getLoggedUser();
    }

    /**
     * Builds the mode-specific layout and wires one adapter and the empty view to it. Because
     * GameAdapter's constructor starts the remote fetch, a new fetch begins every time this view
     * is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call the fragment's sort and filter menu items are never inflated.
        setHasOptionsMenu(true);

        // RETRIEVE LAYOUT (0 = grid, 1 = list)
        layout = GlobalUtilities.getLayoutForScreen(2);

        // Inflated with attachToRoot false, so the caller adds the view; it is also kept in the
        // view field for later callbacks.
        view = inflater.inflate(layout == 0 ? R.layout.my_games_grid_layout : R.layout.my_games_list_layout, container, false);

        // it will be used for empty view on grids / list
        View emptyView = inflater.inflate(R.layout.empty_view, container, false);
        ImageView iv = emptyView.findViewById(R.id.empty_image);
        iv.setImageResource(R.mipmap.menu_games_icon);
        // Starts hidden; once setEmptyView is called, the AdapterView shows or hides it according
        // to the adapter's count.
        emptyView.setVisibility(View.GONE);

        // Only one of the two branches runs for the values 0 and 1, so exactly one of gridview and
        // listview gets an adapter.
        if (layout == 0) {
            gridview = view.findViewById(R.id.my_games_grid_view);
            // Grid mode: the adapter created here starts the collection fetch.
            gridview.setAdapter(new GameAdapter(requireActivity(), emptyView));
            gridview.setOnItemClickListener(this);
            ((ViewGroup) gridview.getParent()).addView(emptyView);
            gridview.setEmptyView(emptyView);
        }

        // List mode mirrors the grid branch: its own adapter, which also starts a fetch, the item
        // click handler and the empty view added beside the list.
        if (layout == 1) {
            listview = view.findViewById(R.id.my_games_list_view);
            listview.setAdapter(new GameAdapter(requireActivity(), emptyView));
            listview.setOnItemClickListener(this);
            ((ViewGroup) listview.getParent()).addView(emptyView);
            listview.setEmptyView(emptyView);
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_my_games, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem sortButtonMenuItem = menu.findItem(R.id.action_sort);

        // The default "ALPHABETICAL" also covers the case where no order has been saved yet, so a
        // fresh install shows the unselected tint.
        String order = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-sort-type", "ALPHABETICAL");

        if ("ALPHABETICAL".equals(order)) {
            Drawable alfa = getResources().getDrawable(R.mipmap.descending_icon);
            alfa.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
            sortButtonMenuItem.setIcon(alfa);
        } else {
            Drawable desc = getResources().getDrawable(R.mipmap.descending_icon);
            desc.setColorFilter(getResources().getColor(R.color.color_icons_selected), PorterDuff.Mode.SRC_IN);
            sortButtonMenuItem.setIcon(desc);
        }

        MenuItem filterButtonMenuItem = menu.findItem(R.id.action_filter);
        Drawable filter = getResources().getDrawable(R.mipmap.filter_icon);
        // Only the answer of areMyGamesFiltered decides the filter tint here; the fragment does
        // not inspect the filter preferences itself.
        boolean filtered = GamerUtilities.getInstance().areMyGamesFiltered();
        if (filtered)
            filter.setColorFilter(getResources().getColor(R.color.color_icons_selected), PorterDuff.Mode.SRC_IN);
        else
            filter.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);

        filterButtonMenuItem.setIcon(filter);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_sort:
                showSortMyGamesDialog();
                return true;

            case R.id.action_filter:
                showFilterMyGamesDialog();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 4000) {
            if (resultCode == Activity.RESULT_OK) {
                boolean update = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-modified", false);

                if (update) {
                    if (layout == 0)
                        ((GameAdapter) gridview.getAdapter()).onMyCollectionRetrievedSuccessful();
                    if (layout == 1)
                        ((GameAdapter) listview.getAdapter()).onMyCollectionRetrievedSuccessful();
                }
                MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("collection-modified", false).apply();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent = new Intent(requireActivity(), GameInfoActivity.class);
        intent.putExtra("gameId", mGridItems.get(position).getIdGame());
        startActivityForResult(intent, 4000);
    }

    /**
     * Styles the sort dialog. show() must come first, because AlertDialog creates its buttons and
     * window only when it is shown, and getButton returns null before that.
     */
    private void showSortMyGamesDialog() {
        AlertDialog dialog = createSortMyGamesDialog();

        dialog.show();

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_button_cancel));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_button_accept));

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.gradient_pop_up);
            // Width comes from a dimension resource and height wraps the content; the filter
            // dialog uses the wider overlay_normal_width.
            dialog.getWindow().setLayout((int) getResources().getDimension(R.dimen.overlay_small_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    /**
     * Builds the sort dialog from a layout inflated without a parent, which is why the lint
     * warning is suppressed. The radio button for the stored order is checked first; an unknown
     * stored value leaves none checked.
     */
    private AlertDialog createSortMyGamesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View alertView = inflater.inflate(R.layout.overlay_my_games_sort, null);

        // initialize sort order
        String order = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-sort-type", "ALPHABETICAL");
        // Each of the seven known sort keys has its own radio button; an unrecognised key checks
        // no button.
        switch (order) {
            case "ALPHABETICAL": {
                ((RadioButton) alertView.findViewById(R.id.radio_alphabetical)).setChecked(true);
                break;
            }
            case "PLAYS_DESC": {
                ((RadioButton) alertView.findViewById(R.id.radio_plays_desc)).setChecked(true);
                break;
            }
            case "RATE_DESC": {
                ((RadioButton) alertView.findViewById(R.id.radio_user_rate_desc)).setChecked(true);
                break;
            }
            case "RATE_BGG_DESC": {
                ((RadioButton) alertView.findViewById(R.id.radio_bgg_rate_desc)).setChecked(true);
                break;
            }
            case "RATE_BGG_ASC": {
                ((RadioButton) alertView.findViewById(R.id.radio_bgg_rate_asc)).setChecked(true);
                break;
            }
            case "PLAYS_ASC": {
                ((RadioButton) alertView.findViewById(R.id.radio_plays_asc)).setChecked(true);
                break;
            }
            case "RATE_ASC": {
                ((RadioButton) alertView.findViewById(R.id.radio_user_rate_asc)).setChecked(true);
                break;
            }
        }

        // On accept, the first checked button in the chain decides the saved key. If none is
        // checked, no branch writes and the stored order stays as it was.
        builder.setView(alertView)
                .setPositiveButton(R.string.BTN_SORT, (dialog, id) -> {
                    if (((RadioButton) alertView.findViewById(R.id.radio_alphabetical)).isChecked())
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-sort-type", "ALPHABETICAL").apply();
                    else if (((RadioButton) alertView.findViewById(R.id.radio_plays_asc)).isChecked())
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-sort-type", "PLAYS_ASC").apply();
                    else if (((RadioButton) alertView.findViewById(R.id.radio_plays_desc)).isChecked())
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-sort-type", "PLAYS_DESC").apply();
                    else if (((RadioButton) alertView.findViewById(R.id.radio_user_rate_asc)).isChecked())
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-sort-type", "RATE_ASC").apply();
                    else if (((RadioButton) alertView.findViewById(R.id.radio_user_rate_desc)).isChecked())
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-sort-type", "RATE_DESC").apply();
                    else if (((RadioButton) alertView.findViewById(R.id.radio_bgg_rate_asc)).isChecked())
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-sort-type", "RATE_BGG_ASC").apply();
                    else if (((RadioButton) alertView.findViewById(R.id.radio_bgg_rate_desc)).isChecked())
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-sort-type", "RATE_BGG_DESC").apply();

                    // The database is read again after the key is saved, and both adapters are
                    // notified; only the one for the active layout is non-null. The total-games
                    // text is not touched here.
                    mGridItems = DataBaseUtilities.getInstance().retrieveCollectionByUser(user.getNickname());
                    if (listview != null)
                        ((GameAdapter) listview.getAdapter()).notifyDataSetChanged();
                    if (gridview != null)
                        ((GameAdapter) gridview.getAdapter()).notifyDataSetChanged();

                    // Update Menu Icon color
                    requireActivity().invalidateOptionsMenu();
                })
                .setNegativeButton(R.string.BTN_CANCEL, (dialog, id) -> {
                });

        return builder.create();
    }

    /**
     * Same show-then-style sequence as the sort dialog, but using the wider overlay width.
     */
    private void showFilterMyGamesDialog() {
        AlertDialog dialog = createFilterMyGamesDialog();

        dialog.show();

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_button_cancel));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_button_accept));

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.gradient_pop_up);
            dialog.getWindow().setLayout((int) getResources().getDimension(R.dimen.overlay_normal_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Builds the filter dialog. Every widget is first loaded from its preference (booleans default
     * to false, text fields to empty), and all values are written back only when the filter button
     * is pressed; cancelling discards the edits.
     */
    private AlertDialog createFilterMyGamesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View alertView = inflater.inflate(R.layout.overlay_my_games_filters, null);

        // CONFIGURE CLEAR ICONS
        alertView.findViewById(R.id.search_param_game_name_icon).setOnClickListener(v -> ((EditText) alertView.findViewById(R.id.my_games_filter_name)).setText(""));

        // INITIALIZE DATA FROM PREFERENCES
        boolean own = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-filter-own", false);
        boolean wantInTrade = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-filter-want-in-trade", false);
        boolean prevOwned = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-filter-prev-owned", false);
        boolean wantToBuy = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-filter-want-to-buy", false);
        boolean forTrade = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-filter-for-trade", false);
        boolean preOrdered = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-filter-pre-ordered", false);
        boolean wantToPlay = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-filter-want-to-play", false);
        boolean wishlist = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-filter-wishlist", false);
        boolean expansions = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-filter-expansions", false);
        // Index into wishlist_priority_array_filter; 0 when no priority has been saved.
        wishlistPriorityIndex = MyBGGApplication.getInstance().getSharedPreferences().getInt("collection-filter-priority-wishlist", 0);
        // Read from the same key as the wishlist checkbox, so the field and the box start equal;
        // the click handler below depends on this.
        isCheckBoxWishlistChecked = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-filter-wishlist", false);
        boolean exactNumPlayers = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("collection-filter-exact-num-players", false);

        ((CheckBox) alertView.findViewById(R.id.switch_own)).setChecked(own);
        ((CheckBox) alertView.findViewById(R.id.switch_want_in_trade)).setChecked(wantInTrade);
        ((CheckBox) alertView.findViewById(R.id.switch_prev_owned)).setChecked(prevOwned);
        ((CheckBox) alertView.findViewById(R.id.switch_want_to_buy)).setChecked(wantToBuy);
        ((CheckBox) alertView.findViewById(R.id.switch_for_trade)).setChecked(forTrade);
        ((CheckBox) alertView.findViewById(R.id.switch_pre_ordered)).setChecked(preOrdered);
        ((CheckBox) alertView.findViewById(R.id.switch_want_to_play)).setChecked(wantToPlay);
        ((CheckBox) alertView.findViewById(R.id.switch_wishlist)).setChecked(wishlist);
        ((CheckBox) alertView.findViewById(R.id.switch_expansions)).setChecked(expansions);

        // The priority section is visible only while the wishlist filter is on; the click handler
        // below toggles it afterwards.
        alertView.findViewById(R.id.wishlist_layout).setVisibility(wishlist ? View.VISIBLE : View.GONE);

        ((CheckBox) alertView.findViewById(R.id.game_number_players_checkbox_exact)).setChecked(exactNumPlayers);

        // Stored as raw strings, exactly as typed, so an empty field comes back as an empty string
        // and is shown blank.
        String name = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-filter-name", "");
        String minNumPlayers = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-filter-num-players-min", "");
        String maxNumPlayers = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-filter-num-players-max", "");
        String minPlayingTime = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-filter-playing-time-min", "");
        String maxPlayingTime = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-filter-playing-time-max", "");
        String minUserRating = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-filter-user-rating-min", "");
        String maxUserRating = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-filter-user-rating-max", "");
        String minBGGRating = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-filter-bgg-rating-min", "");
        String maxBGGRating = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-filter-bgg-rating-max", "");

        ((TextView) alertView.findViewById(R.id.my_games_filter_name)).setText(name);
        ((TextView) alertView.findViewById(R.id.my_games_filter_num_players_min)).setText(minNumPlayers);
        ((TextView) alertView.findViewById(R.id.my_games_filter_num_players_max)).setText(maxNumPlayers);
        ((TextView) alertView.findViewById(R.id.my_games_filter_playing_time_min)).setText(minPlayingTime);
        ((TextView) alertView.findViewById(R.id.my_games_filter_playing_time_max)).setText(maxPlayingTime);
        ((TextView) alertView.findViewById(R.id.my_games_filter_user_rating_min)).setText(minUserRating);
        ((TextView) alertView.findViewById(R.id.my_games_filter_user_rating_max)).setText(maxUserRating);
        ((TextView) alertView.findViewById(R.id.my_games_filter_bgg_rating_min)).setText(minBGGRating);
        ((TextView) alertView.findViewById(R.id.my_games_filter_bgg_rating_max)).setText(maxBGGRating);

        // CREATE SPINNER
        Spinner dropdown = alertView.findViewById(R.id.wishlist_dropdown);
        // Spinner entries come from a string-array resource; the saved index selects among them,
        // so reordering that array changes what a stored index means.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(requireActivity(),
                R.array.wishlist_priority_array_filter, R.layout.simple_spinner_dropdown);

        VisualUtilities.adaptSpinnerToStyle(requireActivity(), dropdown);
        dropdown.setAdapter(adapter);
        // Applied before the listener is attached, and the false argument skips the selection
        // animation.
        dropdown.setSelection(wishlistPriorityIndex, false);

        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int position, long id) {
                // Only the field changes here; the choice reaches preferences when the filter is
                // accepted.
                wishlistPriorityIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // SET ITEM VISIBILITY TRIGGER
        alertView.findViewById(R.id.switch_wishlist).setOnClickListener((buttonView) -> {
            // Toggles the field rather than reading the checkbox, so it relies on the two having
            // started equal (see where the field is loaded).
            isCheckBoxWishlistChecked = !isCheckBoxWishlistChecked;
            alertView.findViewById(R.id.wishlist_layout).setVisibility(isCheckBoxWishlistChecked ? View.VISIBLE : View.GONE);
        });

        builder.setView(alertView)
                .setPositiveButton(R.string.BTN_FILTER, (dialog, id) -> {
                    // Each value is committed with its own editor and apply(). Text is saved
                    // unparsed, so any validation of numbers or ranges has to happen where the
                    // filters are read.
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("collection-filter-own", ((CheckBox) alertView.findViewById(R.id.switch_own)).isChecked()).apply();
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("collection-filter-want-in-trade", ((CheckBox) alertView.findViewById(R.id.switch_want_in_trade)).isChecked()).apply();
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("collection-filter-prev-owned", ((CheckBox) alertView.findViewById(R.id.switch_prev_owned)).isChecked()).apply();
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("collection-filter-want-to-buy", ((CheckBox) alertView.findViewById(R.id.switch_want_to_buy)).isChecked()).apply();
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("collection-filter-for-trade", ((CheckBox) alertView.findViewById(R.id.switch_for_trade)).isChecked()).apply();
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("collection-filter-pre-ordered", ((CheckBox) alertView.findViewById(R.id.switch_pre_ordered)).isChecked()).apply();
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("collection-filter-want-to-play", ((CheckBox) alertView.findViewById(R.id.switch_want_to_play)).isChecked()).apply();
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("collection-filter-wishlist", ((CheckBox) alertView.findViewById(R.id.switch_wishlist)).isChecked()).apply();
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("collection-filter-expansions", ((CheckBox) alertView.findViewById(R.id.switch_expansions)).isChecked()).apply();
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("collection-filter-exact-num-players", ((CheckBox) alertView.findViewById(R.id.game_number_players_checkbox_exact)).isChecked()).apply();

                    MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-filter-name", ((EditText) alertView.findViewById(R.id.my_games_filter_name)).getText().toString()).apply();

                    MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-filter-num-players-min", ((EditText) alertView.findViewById(R.id.my_games_filter_num_players_min)).getText().toString()).apply();
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-filter-num-players-max", ((EditText) alertView.findViewById(R.id.my_games_filter_num_players_max)).getText().toString()).apply();
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-filter-playing-time-min", ((EditText) alertView.findViewById(R.id.my_games_filter_playing_time_min)).getText().toString()).apply();
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-filter-playing-time-max", ((EditText) alertView.findViewById(R.id.my_games_filter_playing_time_max)).getText().toString()).apply();
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-filter-user-rating-min", ((EditText) alertView.findViewById(R.id.my_games_filter_user_rating_min)).getText().toString()).apply();
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-filter-user-rating-max", ((EditText) alertView.findViewById(R.id.my_games_filter_user_rating_max)).getText().toString()).apply();
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-filter-bgg-rating-min", ((EditText) alertView.findViewById(R.id.my_games_filter_bgg_rating_min)).getText().toString()).apply();
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-filter-bgg-rating-max", ((EditText) alertView.findViewById(R.id.my_games_filter_bgg_rating_max)).getText().toString()).apply();

                    // Persists the last spinner position, even when the wishlist filter is off.
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("collection-filter-priority-wishlist", wishlistPriorityIndex).apply();

                    // Reloads the list so it can reflect the saved filters. The total text is then
                    // filled with the number of items now listed and the value of
                    // retrieveGamesTotalNumber.
                    mGridItems = DataBaseUtilities.getInstance().retrieveCollectionByUser(user.getNickname());

                    if (listview != null) {
                        ((TextView) view.findViewById(R.id.my_games_total_games_text)).setText(String.format(getResources().getString(R.string.MY_GAMES_INFO_TOTAL), mGridItems.size(), DataBaseUtilities.getInstance().retrieveGamesTotalNumber()));
                        ((GameAdapter) listview.getAdapter()).notifyDataSetChanged();
                    }

                    if (gridview != null) {
                        ((TextView) view.findViewById(R.id.my_games_total_games_text)).setText(String.format(getResources().getString(R.string.MY_GAMES_INFO_TOTAL), mGridItems.size(), DataBaseUtilities.getInstance().retrieveGamesTotalNumber()));
                        ((GameAdapter) gridview.getAdapter()).notifyDataSetChanged();
                    }

                    // Update Menu Icon color
                    requireActivity().invalidateOptionsMenu();
                })
                .setNegativeButton(R.string.BTN_CANCEL, (dialog, id) -> {
                });

        return builder.create();
    }

    /**
     * Adapter for both layouts. It reads the outer fragment's mGridItems, layout, view and user
     * rather than holding its own data, and it receives the result of the remote collection fetch
     * as its callback.
     */
    private class GameAdapter extends BaseAdapter implements MyCollectionCallback {
        private final LayoutInflater layoutInflater;
        private final View empty;

        GameAdapter(Context context, View empty) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.empty = empty;
            // Passes this adapter as the callback, so onMyCollectionRetrievedSuccessful runs when
            // the fetch completes.
            BGGApiUtilities.getInstance().retrieveUserCollection(user.getNickname(), this, false);
        }

        @Override
        public void onMyCollectionRetrievedSuccessful() {
            // The database read runs on whichever thread delivers the callback; only the text and
            // notify calls are posted to the UI thread.
            mGridItems = DataBaseUtilities.getInstance().retrieveCollectionByUser(user.getNickname());

            try {
                requireActivity().runOnUiThread(() -> {
                    ((TextView) view.findViewById(R.id.my_games_total_games_text)).setText(String.format(getResources().getString(R.string.MY_GAMES_INFO_TOTAL), mGridItems.size(), DataBaseUtilities.getInstance().retrieveGamesTotalNumber()));
                    notifyDataSetChanged();
                });
            } catch (IllegalStateException e) {
                FirebaseCrashlytics.getInstance().log("ERROR " + e.getMessage());
            }
        }

        @Override
        public void onMyCollectionRetrievedFailed() {

        }

        /**
         * A null or empty list both set the empty-view texts and return 0, so the AdapterView
         * shows the empty view; any other list returns its size.
         */
        public int getCount() {
            if (mGridItems == null) {
                ((TextView) empty.findViewById(R.id.empty_text_title)).setText(R.string.NO_GAMES_COLLECTION_EMPTY_TABLE_TITLE);
                ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.NO_GAMES_COLLECTION_EMPTY_TABLE_TEXT);
                return 0;
            }
            if (mGridItems.size() == 0) {
                ((TextView) empty.findViewById(R.id.empty_text_title)).setText(R.string.NO_GAMES_COLLECTION_EMPTY_TABLE_TITLE);
                ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.NO_GAMES_COLLECTION_EMPTY_TABLE_TEXT);
                return 0;
            }
            return mGridItems.size();
        }

        public Object getItem(int i) {
            return mGridItems.get(i);
        }

        /**
         * Positions double as ids, so ids follow the current order and change after a sort or
         * filter.
         */
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses convertView when the AdapterView offers one, otherwise inflates the grid cell or
         * list row for the current mode. Grid cells show only the name and thumbnail; list rows
         * add the play count and a rating line.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            if (convertView == null) {
                v = layoutInflater.inflate(layout == 0 ? R.layout.my_games_grid_cell : R.layout.my_games_list_row, parent, false);
                v.setTag("MyGameCell");
            } else {
                v = convertView;
            }

            // Stop here if the position is out of range for the current items.
            if (mGridItems.size() <= position)
                return v;

            ((TextView) v.findViewById(R.id.my_games_cell_text_view)).setText(mGridItems.get(position).getName());
            // Grid cells hide the play count and rating views even when the cell layout has them.
            if (layout == 0) {
                v.findViewById(R.id.my_games_cell_num_plays).setVisibility(View.GONE);
                v.findViewById(R.id.my_games_cell_rating).setVisibility(View.GONE);
            }
            if (layout == 1) {
                // The rating shown follows the sort: BGG orders show the BGG rating, every other
                // order shows the user's own rating.
                String order = MyBGGApplication.getInstance().getSharedPreferences().getString("collection-sort-type", "ALPHABETICAL");
                String userRating;
                if ("RATE_BGG_ASC".equals(order) || "RATE_BGG_DESC".equals(order))
                    userRating = mGridItems.get(position).getBggRating();
                else
                    userRating = mGridItems.get(position).getUserRating();
                // The label format matches the rating source chosen just above.
                String rate = "RATE_BGG_ASC".equals(order) || "RATE_BGG_DESC".equals(order) ? getString(R.string.MY_GAMES_BGG_RATE) : getString(R.string.MY_GAMES_RATE);
                try {
                    // A numeric rating is shown with one decimal in the device locale; for example
                    // "7.46" becomes "7.5", or "7,5" under a comma-decimal locale. A value that
                    // does not parse, including null, lands in the catch and is shown as stored.
                    double rating = Double.parseDouble(userRating);
                    ((TextView) v.findViewById(R.id.my_games_cell_info_games)).setText(String.format("%1$s\n%2$s", String.format(getString(R.string.MY_PLAYS_TOTAL_PLAYS), mGridItems.get(position).getNumplays()), String.format(rate, String.format(Locale.getDefault(), "%.1f", rating))));
                } catch (Exception e) {
                    ((TextView) v.findViewById(R.id.my_games_cell_info_games)).setText(String.format("%1$s\n%2$s", String.format(getString(R.string.MY_PLAYS_TOTAL_PLAYS), mGridItems.get(position).getNumplays()), String.format(rate, userRating)));
                }
            }
            // Picasso loads the thumbnail asynchronously, crops and fits it to the ImageView, and
            // replaces any pending load for a recycled cell's image view.
            Picasso.get().load(mGridItems.get(position).getThumbnail()).centerCrop().fit().into((ImageView) v.findViewById(R.id.my_games_cell_image_view));

            return v;
        }
    }
}
