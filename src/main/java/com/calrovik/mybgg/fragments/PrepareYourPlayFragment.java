/*
 * Lets the user pick a player count, a play time, a game family and whose collection to search
 * (their own or a friend's), then lists the matching games and opens a game's detail screen on
 * tap. The setup dialog opens by itself on each start until the first search, and again from the
 * menu. Its Search button stores the inputs, queries the database, narrows the result by family
 * and replaces mListItems. The inner adapter reads that shared list directly. While the list is
 * null or empty, the adapter fills the empty view's texts and returns a count of zero, so the
 * ListView shows that view instead.
 */
package com.calrovik.mybgg.fragments;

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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.activities.GameInfoActivity;
import com.calrovik.mybgg.database.entities.CollectionGameEntity;
import com.calrovik.mybgg.database.entities.FriendsCollectionsSearch;
import com.calrovik.mybgg.database.entities.ProfileEntity;
import com.calrovik.mybgg.payloads.responses.ItemInfo.Rank;
import com.calrovik.mybgg.utilities.DataBaseUtilities;
import com.calrovik.mybgg.utilities.GamerUtilities;
import com.calrovik.mybgg.utilities.GlobalUtilities;
import com.calrovik.mybgg.utilities.VisualUtilities;
import com.fasterxml.jackson.core.type.TypeReference;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class PrepareYourPlayFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Null until the first search, then replaced as a whole by each search. It is shared with the
     * adapter, which counts, draws and resolves clicks from it by position.
     */
    private List<CollectionGameEntity> mListItems;
    private PrepareYourPlayAdapter adapter;

    private String[] familyValues;
    private List<FriendsCollectionsSearch> friendCollections;
    private List<String> friendNameCollections;

    /**
     * Set on the first Search press and never cleared. It stops onStart from reopening the dialog
     * and picks the empty view's subtitle.
     */
    private boolean hasBeenSearchPerformed = false;

    /**
     * Read once when the fragment instance is built. Its nickname drives the game query and the
     * play-count lookups for friends' games.
     */
    private final ProfileEntity userLogged = DataBaseUtilities.getInstance().retrieveLoggedUser();

    /**
     * The two texts hold the dialog fields as of the last Search press. The two indexes below are
     * written on every spinner selection, so a selection survives even if the dialog is then
     * cancelled.
     */
    private String setupParamPlayers;
    private String setupParamMinutes;
    private int searchParamFamilyIndex;
    private int searchParamCollectionIndex;

    /**
     * Collection index used by the last search, which the shown rows belong to.
     */
    private int searchedCollectionIndex;

    public PrepareYourPlayFragment() {
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.prepare_your_play_layout, container, false);

        final View emptyContainer = inflater.inflate(R.layout.empty_view, container, false);
        ((ImageView) emptyContainer.findViewById(R.id.empty_image)).setImageResource(R.mipmap.menu_setup_play_icon);
        // Kept hidden here. Once it is registered as the list's empty view, the ListView makes it
        // visible whenever the adapter count is zero.
        emptyContainer.setVisibility(View.GONE);

        // Gets the array of values for the family values dropdown
        this.familyValues = getResources().getStringArray(R.array.subdomain_search_array_values);

        // Gets the user friends collections
        this.friendCollections = MyBGGApplication.getInstance().getDataBase().collectionGameActions().getFriendsCollection(GamerUtilities.getInstance().getLoggedUser().getNickname());
        // Index 0 is the label for the user's own collection, so friendCollections entry i ends up
        // at index i + 1. The search maps spinner positions back through this offset.
        this.friendNameCollections = new ArrayList<>();
        this.friendNameCollections.add(getString(R.string.PREPARE_YOUR_PLAY_YOUR_COLLECTION));
        for (FriendsCollectionsSearch friend : friendCollections) {
            this.friendNameCollections.add(friend.getFriendName());
        }

        // The adapter gets the empty view so that getCount can set its texts to match the current
        // state.
        this.adapter = new PrepareYourPlayAdapter(requireActivity(), emptyContainer);

        ListView listView = rootView.findViewById(R.id.search_list_view);

        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this);
        ((ViewGroup) listView.getParent()).addView(emptyContainer);
        listView.setEmptyView(emptyContainer);

        return rootView;
    }

    public void onStart() {
        super.onStart();
        // onStart runs on each return to the screen, so the dialog keeps reappearing until a
        // search has been made.
        if (!this.hasBeenSearchPerformed) {
            showSetupPlayDialog();
        }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_prepare_play, menu);
    }

    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_setup_play);
        Drawable drawable = getResources().getDrawable(R.mipmap.menu_setup_play_icon);
        drawable.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN); // whichever color you want
        item.setIcon(drawable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle menu item selection
        int id = item.getItemId();
        if (id == R.id.action_setup_play) {
            showSetupPlayDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent gameInfo = new Intent(requireActivity(), GameInfoActivity.class);
        // The position indexes mListItems directly, which matches getItemId returning the
        // position.
        gameInfo.putExtra("gameId", mListItems.get(position).getIdGame());
        startActivity(gameInfo);
    }

    private AlertDialog createSetupPlayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = this.getLayoutInflater();
        // Inflated without a parent because setView below supplies the dialog's container.
        View dialogView = inflater.inflate(R.layout.overlay_prepare_your_play, null);

        //Build the Dropdown for subdomain
        Spinner subdomainSpinner = dialogView.findViewById(R.id.subdomain_dropdown);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapt = ArrayAdapter.createFromResource(requireActivity(), R.array.subdomain_search_array, R.layout.simple_spinner_dropdown);
        // Specify the layout to use when the list of choices appears
        VisualUtilities.adaptSpinnerToStyle(requireActivity(), subdomainSpinner);
        // Apply the adapter to the spinner
        subdomainSpinner.setAdapter(adapt);
        subdomainSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Written on every selection, not only on Search, so generateOverlayValues
                // restores this position the next time the dialog opens.
                searchParamFamilyIndex = position;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Build the dropdown for the collection
        Spinner collectionSpinner = dialogView.findViewById(R.id.collection_dropdown);
        // A position in this spinner is an index into friendNameCollections, with 0 being the
        // user's own collection.
        ArrayAdapter<String> adapterCollection = new ArrayAdapter<>(requireActivity(), R.layout.simple_spinner_dropdown, this.friendNameCollections);
        // Specify the layout to use when the list of choices appears
        VisualUtilities.adaptSpinnerToStyle(requireActivity(), collectionSpinner);
        // Apply the adapter to the spinner
        collectionSpinner.setAdapter(adapterCollection);
        collectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                searchParamCollectionIndex = position;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Change the values on the modal if exist previous values
        generateOverlayValues(dialogView);

        // Inflate and set the layout for the dialog
        builder.setView(dialogView)
                .setPositiveButton(R.string.BTN_SEARCH, (dialog, id) -> {
                    this.hasBeenSearchPerformed = true;
                    // Copied before the adapter is notified, so rows drawn from now on choose
                    // their play-count source by the collection actually queried. Later spinner
                    // changes that end in Cancel only touch searchParamCollectionIndex.
                    this.searchedCollectionIndex = searchParamCollectionIndex;
                    // Build the search Params
                    generateSetupPlayParams(dialogView);
                    // Build the lists for search
                    List<CollectionGameEntity> listItemsCollection = DataBaseUtilities.getInstance().retrieveGamesForPreparePlay(
                            this.userLogged.getNickname(),
                            setupParamPlayers,
                            setupParamMinutes,
                            searchParamCollectionIndex == 0 ? null : friendNameCollections.get(searchParamCollectionIndex)
                    );
                    // familyValues is indexed by the position in the family spinner's display
                    // array, so the two string arrays must share order and length. Position 0
                    // passes null, which leaves the list unfiltered.
                    mListItems = filterByFamily(listItemsCollection, searchParamFamilyIndex != 0 ? familyValues[searchParamFamilyIndex] : null);
                    // Once notified, the adapter re-reads mListItems through getCount and getView.
                    adapter.notifyDataSetChanged();
                })
                .setNegativeButton(R.string.BTN_CANCEL, (dialog, id) -> dialog.cancel());
        return builder.create();
    }

    private void showSetupPlayDialog() {
        AlertDialog setupDialog = createSetupPlayDialog();
        // The AlertDialog buttons only exist once the dialog is shown, so the colouring and window
        // sizing below must come after show.
        setupDialog.show();
        setupDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_button_cancel));
        setupDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_button_accept));
        if (setupDialog.getWindow() != null) {
            setupDialog.getWindow().setBackgroundDrawableResource(R.drawable.gradient_pop_up);
            // Width comes from a dimension resource, and height wraps the content.
            setupDialog.getWindow().setLayout((int)getResources().getDimension(R.dimen.overlay_normal_width), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Fills a freshly built dialog with the last searched texts and the current spinner positions.
     * On the first open, both texts are null and both positions are 0.
     */
    private void generateOverlayValues(View dialogView) {
        ((EditText) dialogView.findViewById(R.id.prepare_your_play_num_players)).setText(this.setupParamPlayers);
        ((EditText) dialogView.findViewById(R.id.prepare_your_play_duration)).setText(this.setupParamMinutes);
        ((Spinner) dialogView.findViewById(R.id.subdomain_dropdown)).setSelection(this.searchParamFamilyIndex, false);
        ((Spinner) dialogView.findViewById(R.id.collection_dropdown)).setSelection(this.searchParamCollectionIndex, false);
    }

    /**
     * Reads both fields as plain strings, empty when left blank. They are stored without checks
     * and passed as they are to the query.
     */
    private void generateSetupPlayParams(View dialogView) {
        String newValue = ((EditText) dialogView.findViewById(R.id.prepare_your_play_num_players)).getText().toString();
        this.setupParamPlayers = newValue;

        newValue = ((EditText) dialogView.findViewById(R.id.prepare_your_play_duration)).getText().toString();
        this.setupParamMinutes = newValue;
    }

    private List<CollectionGameEntity> filterByFamily(List<CollectionGameEntity> collection, String family) {
        // This function filter the collection by domain. It is applied after the collection filter
        if (StringUtils.isEmpty(family)) return collection;
        List<CollectionGameEntity> result = new ArrayList<>();
        for (CollectionGameEntity item : collection) {
            // Each game keeps its ranks as a JSON string, which is parsed again on every filter
            // call.
            List<Rank>  ranks = GlobalUtilities.jsonStringToObject(item.getRanks(), new TypeReference<List<Rank>>() {
            });
            // Games whose ranks cannot be parsed are left out of the result.
            if (ranks == null) continue;
            for (Rank rank : ranks) {
                // For example, with family "x", a game is kept only if one of its parsed ranks has
                // an id equal to "x".
                if (rank.getId().equals(family)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Reads mListItems, hasBeenSearchPerformed, searchedCollectionIndex and userLogged straight
     * from the enclosing fragment instead of holding its own copy.
     */
    private class PrepareYourPlayAdapter extends BaseAdapter {

        private final LayoutInflater layoutInflater;
        private final View empty;

        PrepareYourPlayAdapter(Context context, View empty) {
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.empty = empty;
        }

        public int getCount() {
            // Counting also sets the empty view's texts. Null means no result yet: before the
            // first search the subtitle invites a search, and after it the loading text is shown.
            // An empty list gets the not-found text instead.
            if (mListItems == null) {
                ((TextView) empty.findViewById(R.id.empty_text_title)).setText(R.string.PREPARE_YOUR_PLAY_EMPTY_TABLE_TITLE);
                if (!hasBeenSearchPerformed) {
                    ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.PREPARE_YOUR_PLAY_NO_SEARCH_YET);
                } else {
                    ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.EMPTY_TABLE_TEXT_LOADING);
                }
                return 0;
            } else if (mListItems.size() == 0) {
                ((TextView) empty.findViewById(R.id.empty_text_title)).setText(R.string.PREPARE_YOUR_PLAY_EMPTY_TABLE_TITLE);
                ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.PREPARE_YOUR_PLAY_NOT_FOUND_EMPTY_TABLE_TEXT);
                return 0;
            }
            return mListItems.size();
        }

        public Object getItem(int position) {
            return mListItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            CollectionGameEntity collectionGame;

            // A recycled row is used as it is, and only new rows are inflated and tagged. Every
            // text and the image below are set again for the current position.
            if (convertView == null) {
                rowView = this.layoutInflater.inflate(R.layout.prepare_your_play_list_row, parent, false);
                rowView.setTag("prepareGameCell");
            }

            collectionGame = mListItems.get(position);

            // Title of cell
            ((TextView) rowView.findViewById(R.id.prepare_your_play_cell_text_view)).setText(collectionGame.getName());

            // Image for cell
            Picasso.get().load(collectionGame.getThumbnail()).centerCrop().fit().into(((ImageView) rowView.findViewById(R.id.prepare_your_play_cell_image_view)));

            // The raw rating string is kept so it can still be shown if parsing fails.
            String strRate = collectionGame.getBggRating();
            String strBGGRating = getString(R.string.MY_GAMES_BGG_RATE);
            long plays;
            // Index 0 is the user's own collection, so the entity's own play count is shown. For a
            // friend's game, the logged user's plays of that game are looked up by game id
            // instead. This reads the collection index of the last search, not the current
            // spinner index.
            if (PrepareYourPlayFragment.this.searchedCollectionIndex == 0) {
                plays = collectionGame.getNumplays();
            } else {
                plays = DataBaseUtilities.getInstance().retrieveNumberPlaysByGameAndUser(collectionGame.getIdGame(), PrepareYourPlayFragment.this.userLogged.getNickname());
            }
            try {
                // For example, "7.456" is shown as "7.5", formatted in the default locale, so some
                // locales show a comma. A null or non-numeric rating throws here, and the catch
                // shows the raw string instead.
                double fRate = Double.parseDouble(strRate);
                ((TextView) rowView.findViewById(R.id.prepare_your_play_cell_info_games)).setText(
                        String.format("%1$s\n%2$s",
                                String.format(getString(R.string.MY_PLAYS_TOTAL_PLAYS), plays),
                                String.format(strBGGRating, String.format(Locale.getDefault(), "%.1f", fRate))
                        )
                );
            } catch (Exception exc) {
                ((TextView) rowView.findViewById(R.id.prepare_your_play_cell_info_games)).setText(
                        String.format("%1$s\n%2$s",
                                String.format(getString(R.string.MY_PLAYS_TOTAL_PLAYS), plays),
                                String.format(strBGGRating, strRate)
                        )
                );
            }

            return rowView;
        }
    }




}
