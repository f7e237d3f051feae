/*
 * Shows the logged user's stored friend collections as a grid or a list, opens one on tap, and
 * adds new ones through a dialog with player name autocompletion. The adapter reads rows from the
 * local database (the first read runs on a background thread) and swaps them into mGridItems on
 * the UI thread. The add dialog, the search callback and the import buttons share playersSearched,
 * playerClicked and collectionToImport. Adding starts a profile fetch and a collection fetch, and
 * each success re-reads the database. When the friend collection screen returns OK, a shared
 * preferences flag decides whether to reload.
 */
package com.calrovik.mybgg.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.activities.FriendCollectionActivity;
import com.calrovik.mybgg.database.entities.FriendsCollectionsSearch;
import com.calrovik.mybgg.elements.adapters.AutocompletionTextViewAdapter;
import com.calrovik.mybgg.elements.interfaces.CollectionsCallback;
import com.calrovik.mybgg.elements.interfaces.ProfileDataCallback;
import com.calrovik.mybgg.elements.interfaces.SearchablePlayerCallback;
import com.calrovik.mybgg.payloads.responses.SearchablePlayer;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.calrovik.mybgg.utilities.GamerUtilities;
import com.calrovik.mybgg.utilities.GlobalUtilities;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import static android.app.Activity.RESULT_OK;

public class CollectionsFragment extends Fragment
                                 implements AdapterView.OnItemClickListener, SearchablePlayerCallback, CollectionsCallback {

    /**
     * Layout code from GlobalUtilities: 0 selects the grid layout and grid cells, and any other
     * value selects the list layout and list rows.
     */
    private int layout;
    /**
     * Stays null until the first database read finishes, and getCount reports null as still
     * loading; it is only replaced on the UI thread.
     */
    private List<FriendsCollectionsSearch> mGridItems;
    private GameAdapter adapter;
    /**
     * Format string that takes one argument, the friend's total game count.
     */
    private String TOTAL_GAMES_HAS;
    private AutocompletionTextViewAdapter<String> adapterSearchablePlayers;
    /**
     * Latest search results; the suggestion click listener reads it by the clicked position, and
     * the suggestion adapter is filled from it in the same order.
     */
    private List<SearchablePlayer> playersSearched;
    /**
     * The rating dialog shows when the saved counter is a multiple of this; the counter starts at
     * 1, so it first shows on the 30th successful import, then the 60th, and so on.
     */
    private final int NUM_TIMES_COLLECTION_SAVED_BEFORE_RATE = 30;
    /**
     * Created on the first Add press and reused for later imports; the collection callbacks
     * dismiss it.
     */
    private KProgressHUD progressHUD;
    /**
     * True once a suggestion is picked, so search answers that arrive afterwards don't refill the
     * dropdown; any text edit or either dialog button sets it back to false.
     */
    private boolean playerClicked = false;
    /**
     * Name passed to both import requests: the typed text by default, or the picked player's
     * username (or name for non-users) without the display suffix the suggestion text carries.
     */
    private String collectionToImport = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        TOTAL_GAMES_HAS = getResources().getString(R.string.HAS_COLLECTION_GAMES);
        // Starts empty and is refilled by onSearchablePlayersRetrievedSuccess.
        adapterSearchablePlayers = new AutocompletionTextViewAdapter<>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, new ArrayList<>());
        int layoutResource = R.layout.collections_grid_layout;
        layout = GlobalUtilities.getLayoutForScreen(3);
        if (layout != 0) layoutResource = R.layout.collections_list_layout;
        View view = inflater.inflate(layoutResource, container, false);
        // One empty view is shared: the grid or list shows it whenever getCount returns 0, and
        // getCount also sets its title and subtitle.
        View emptyView = inflater.inflate(R.layout.empty_view, container, false);
        ((ImageView)emptyView.findViewById(R.id.empty_image)).setImageResource(R.mipmap.menu_collections_icon);
        // Hidden at first; once it is registered with setEmptyView, the AdapterView controls its
        // visibility.
        emptyView.setVisibility(View.GONE);
        // Building the adapter starts the first database read.
        adapter = new GameAdapter(requireActivity(), emptyView);
        if (layout == 0) {
            GridView mGridView;
            mGridView = view.findViewById(R.id.collections_grid_view);
            mGridView.setAdapter(adapter);
            mGridView.setOnItemClickListener(this);
            ((ViewGroup) mGridView.getParent()).addView(emptyView);
            // setEmptyView only toggles visibility, so the empty view was added to the same parent
            // just before.
            mGridView.setEmptyView(emptyView);
        }
        if (layout == 1) {
            ListView mListView;
            mListView = view.findViewById(R.id.collections_list_view);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(this);
            ((ViewGroup) mListView.getParent()).addView(emptyView);
            mListView.setEmptyView(emptyView);
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

        inflater.inflate(R.menu.activity_add_action, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {

        super.onPrepareOptionsMenu(menu);

        MenuItem menuItem = menu.findItem(R.id.action_add);
        // The add icon is tinted with the global icon color before it is set on the menu item.
        Drawable drawable = getResources().getDrawable(R.mipmap.add_icon_rounded);
        drawable.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
        menuItem.setIcon(drawable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Items other than Add go to the default handling; the rest of this method builds and
        // shows the add dialog.
        if (id != R.id.action_add) return super.onOptionsItemSelected(item);
        // Inflate the dialog with custom view
        @SuppressLint("InflateParams") View viewAddFriendCollection = requireActivity().getLayoutInflater().inflate(R.layout.overlay_add_friend_collection, null);

        // AutoCompleteTextView
        AutoCompleteTextView usernameAutoCompleteTextView = viewAddFriendCollection.findViewById(R.id.username);
        // Suggestions appear after one typed character.
        usernameAutoCompleteTextView.setThreshold(1);
        usernameAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playerClicked = true;
                // Example: a pick with username "bob" imports "bob"; a pick with a blank username
                // and name "Bob Smith" imports "Bob Smith".
                SearchablePlayer player = playersSearched.get(position);
                if (StringUtils.isBlank(player.getUsername())) {
                    collectionToImport = player.getName();
                } else {
                    collectionToImport = player.getUsername();
                }
            }
        });

        // Listener
        usernameAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Nothing to do
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Nothing to do
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every edit clears the pick and makes the typed text the import name; only
                // non-blank text starts a search, whose answer arrives in
                // onSearchablePlayersRetrievedSuccess.
                playerClicked = false;
                String text = String.valueOf(s);
                collectionToImport = text;
                if (StringUtils.isNotBlank(text)) BGGApiUtilities.getInstance().retrieveSearchablePlayers(s.toString(), CollectionsFragment.this);
            }
        });
        usernameAutoCompleteTextView.setAdapter(adapterSearchablePlayers);

        // Create custom dialog object
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(viewAddFriendCollection)
                .setPositiveButton(R.string.BTN_ADD, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        playerClicked = false;

                        // The progress HUD is created once, and its labels are reset on each press
                        // because the object is reused.
                        if (progressHUD == null)
                            progressHUD = GlobalUtilities.showHUDProgress(requireActivity(), getResources().getString(R.string.GAME_COLLECTION_LOADING), "");

                        progressHUD.setLabel(getResources().getString(R.string.GAME_COLLECTION_LOADING));
                        progressHUD.setDetailsLabel("");
                        progressHUD.show();
                        // Both requests use the typed text or the picked username.
                        // The list joins the friend's profile, so it is read again once the profile is stored.
                        BGGApiUtilities.getInstance().retrieveUserInfo(collectionToImport, null, new ProfileDataCallback() {
                            @Override
                            public void onProfileRetrievedSuccess() {
                                // The list joins the friend's profile, so it is read again once
                                // the profile is stored; a profile failure changes nothing.
                                adapter.fetchCollectionSuccessful();
                            }

                            @Override
                            public void onProfileRetrievedFailed() {
                            }
                        });
                        // Its result arrives in onCollectionsRetrievedSuccessful or
                        // onCollectionsRetrievedFailed.
                        BGGApiUtilities.getInstance().retrieveUserFriendCollection(collectionToImport, CollectionsFragment.this, false);
                    }
                })
                .setNegativeButton(R.string.BTN_CANCEL, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        playerClicked = false;
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

        // Colors are set after show because the dialog's buttons only exist once it has been
        // shown.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_button_cancel));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_button_accept));

        if (alert.getWindow() != null) {
            alert.getWindow().setBackgroundDrawableResource(R.drawable.gradient_pop_up);
            // Fixed width from a dimension resource, with the height wrapping the content.
            alert.getWindow().setLayout((int) getResources().getDimension(R.dimen.overlay_small_width), LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(requireActivity(), FriendCollectionActivity.class);
        // The tapped friend's name goes in the "friendId" extra; the position indexes mGridItems,
        // which getCount keeps in step with the grid.
        intent.putExtra("friendId", mGridItems.get(position).getFriendName());
        // Request code 4003 is matched again in onActivityResult.
        startActivityForResult(intent, 4003);
    }

    @Override
    public void onSearchablePlayersRetrievedSuccess(List<SearchablePlayer> searchablePlayerList) {

        // Results are dropped after a suggestion has been picked or once the fragment is detached.
        if (playerClicked || getActivity() == null) return;
        playersSearched = searchablePlayerList;
        // The callback may come off the UI thread, so adapter changes are posted to it.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Re-fill
                adapterSearchablePlayers.setNotifyOnChange(false);
                adapterSearchablePlayers.clear();
                for (SearchablePlayer player: playersSearched) {
                    if (StringUtils.isBlank(player.getUsername())) {
                        adapterSearchablePlayers.add(player.getName() + " (" + getResources().getString(R.string.NON_USER_PLAYER) + ")");
                    } else {
                        // Example: username "bob" with name "Bob Smith" shows "bob (Bob Smith)"; a
                        // blank username shows the name followed by the non-user label in
                        // parentheses.
                        adapterSearchablePlayers.add(player.getUsername() + " (" + player.getName() + ")");
                    }
                }
                adapterSearchablePlayers.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onSearchablePlayersRetrievedFailed() {

        // TODO Toast?
        Log.e("EEC", "Error fetching searchable Players");
    }

    @Override
    public void onCollectionsRetrievedSuccessful() {

        // Skipped once the fragment is detached, because requireActivity would throw.
        if (getActivity() == null) return;

        requireActivity().runOnUiThread(() -> {

        progressHUD.dismiss();
        adapter.fetchCollectionSuccessful();

        // The counter of successful imports defaults to 1 when it is missing, and it is checked
        // before it is incremented.
        int numTimesCollectionSaved = MyBGGApplication.getInstance().getSharedPreferences().getInt("COLLECTION_SAVED_INFO", 1);
        if (numTimesCollectionSaved % NUM_TIMES_COLLECTION_SAVED_BEFORE_RATE == 0) {
            GlobalUtilities.showAppRatingDialog(requireActivity());
        }
        MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("COLLECTION_SAVED_INFO", numTimesCollectionSaved + 1).apply();
        });
    }

    @Override
    public void onCollectionsRetrievedFailed(int error) {

        // TODO Toasts con los errores?
        progressHUD.dismiss();
        if (getActivity() == null) return;
        // Error 1 shows the server timeout message and error 2 the no-games message; any other
        // code only dismisses the HUD.
        if (error == 1) {
            KToast.errorToast(requireActivity(), getResources().getString(R.string.HTTP_INTERNAL_SERVER_ERROR_USER_COLLECTION_TIMEOUT), Gravity.TOP, 1000);
        }
        else if (error == 2) {
            KToast.errorToast(requireActivity(), getResources().getString(R.string.COLLECTIONS_UPDATED_NO_GAMES), Gravity.TOP, 1000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 4003) {
            if (resultCode == RESULT_OK) {
                // Reloads only if the flag is set, then clears it so later results don't reload
                // again.
                boolean updateList = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("friend-collection-deleted",false);
                if (updateList) adapter.fetchCollectionSuccessful();
                MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("friend-collection-deleted", false).apply();
            }
        }
    }

    /**
     * Binds mGridItems to grid cells or list rows, depending on layout, and shows loading or empty
     * texts in the shared empty view.
     */
    private class GameAdapter extends BaseAdapter {

        private final LayoutInflater layoutInflater;
        private final View empty;

        GameAdapter(Context context, View view) {

            // The inflater is kept so that getView can build cells for this context.
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            empty = view;
            // The first database read runs off the UI thread; fetchCollectionSuccessful posts its
            // result back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    fetchCollectionSuccessful();
                }
            }).start();
        }

        void fetchCollectionSuccessful() {

            // With no logged user the items stay null, so getCount keeps showing the loading text.
            if (GamerUtilities.getInstance().getLoggedUser() == null) return;
            // Rows are looked up by the logged user's nickname; the list is final so the posted
            // Runnable can assign it.
            final List<FriendsCollectionsSearch> items = MyBGGApplication.getInstance().getDataBase().collectionGameActions().getFriendsCollection(GamerUtilities.getInstance().getLoggedUser().getNickname());
            // requireActivity throws IllegalStateException once the fragment is detached; that
            // case is only logged to Crashlytics, and the read result is discarded.
            try {
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGridItems = items;
                        notifyDataSetChanged();
                    }
                });
            } catch (IllegalStateException e) {
                FirebaseCrashlytics.getInstance().log("ERROR " + e.getMessage());
            }
        }

        @Override
        public int getCount() {

            // Null means not loaded yet, so the subtitle shows the loading text; an empty list
            // shows the add-friends prompt instead.
            if (mGridItems == null) {
                ((TextView)empty.findViewById(R.id.empty_text_title)).setText(R.string.NO_FRIENDS_COLLECTIONS_EMPTY_TABLE_TITLE);
                ((TextView)empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.EMPTY_TABLE_TEXT_LOADING);
                return 0;
            }
            if (mGridItems.size() == 0) {
                ((TextView)empty.findViewById(R.id.empty_text_title)).setText(R.string.NO_FRIENDS_COLLECTIONS_EMPTY_TABLE_TITLE);
                ((TextView)empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.ADD_FRIENDS_COLLECTIONS_EMPTY_TABLE_TITLE);
                return 0;
            }
            return mGridItems.size();
        }

        @Override
        public Object getItem(int i) {

            return mGridItems.get(i);
        }

        @Override
        public long getItemId(int i) {

            return i;
        }

        @Override
        @NonNull
        public View getView(int position, View view, @NonNull ViewGroup viewGroup) {

            // Recycled views are reused, and a new one is inflated only when none is passed in.
            if (view == null) {
                int resource = R.layout.collections_grid_cell;
                if (layout != 0) resource = R.layout.collections_list_row;
                view = layoutInflater.inflate(resource, viewGroup, false);
                view.setTag("CollectionsCell");
            }

            TextView textFriendName = view.findViewById(R.id.collections_cell_text_username);
            textFriendName.setText(mGridItems.get(position).getFriendName());

            TextView textTotalGames = view.findViewById(R.id.collections_cell_text_num_games);
            textTotalGames.setText(String.format(TOTAL_GAMES_HAS, mGridItems.get(position).getTotalGames()));

            ImageView playerImage = view.findViewById(R.id.collections_cell_image_view);
            String urlAvatar = mGridItems.get(position).getImageURL();
            // "N/A" marks a missing avatar and gets the placeholder; the pending Picasso load on
            // this recycled view is cancelled first, so it cannot overwrite the placeholder.
            if ("N/A".equals(urlAvatar)) {
                Picasso.get().cancelRequest(playerImage);
                playerImage.setImageResource(R.mipmap.no_avatar_icon);
            } else {
                // fit scales the image to the ImageView's measured size.
                Picasso.get()
                        .load(urlAvatar)
                        .fit()
                        .into(playerImage);
            }

            return view;
        }
    }
}
