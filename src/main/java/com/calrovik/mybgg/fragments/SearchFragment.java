/*
 * Lets the user search board games through a filter dialog and shows the results as a paged list
 * with collection and play badges. Pressing search reads the dialog into the searchParam fields,
 * resets paging and the result list, installs a fresh SearchGamesAdapter and asks BGGApiUtilities
 * for page 1 with that adapter as the callback. The adapter appends each reply to mListItems,
 * which the fragment and adapter share. The scroll listener asks for the next page with the same
 * parameters once the footer spinner is in view. Paging stops when a page holds fewer than 100
 * games, and tapping a row opens GameInfoActivity for that game.
 */
package com.calrovik.mybgg.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrovik.mybgg.R;
import com.calrovik.mybgg.activities.GameInfoActivity;
import com.calrovik.mybgg.database.entities.CollectionGameEntity;
import com.calrovik.mybgg.database.entities.PlayEntity;
import com.calrovik.mybgg.database.entities.ProfileEntity;
import com.calrovik.mybgg.elements.interfaces.SearchGamesCallback;
import com.calrovik.mybgg.payloads.responses.SearchGame;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.calrovik.mybgg.utilities.DataBaseUtilities;
import com.calrovik.mybgg.utilities.VisualUtilities;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Handles row taps itself; the search state lives in fields so the dialog, the scroll listener and
 * the adapter all build requests from the same values.
 */
public class SearchFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private SearchGamesAdapter adapter;
    /**
     * Results of the current search in reply order. Null means no search yet or page 1 still
     * pending; an empty list means a failed request or no matches.
     */
    private List<SearchGame> mListItems;
    private ProgressBar progressBar;
    /**
     * Dropdown positions. Index 0 sends null (no filter), and any other index picks the same
     * position in the matching values array, so each label array and its values array must stay in
     * the same order.
     */
    private int searchParamCategoryIndex;
    private int searchParamMechanicIndex;
    private int searchParamSubdomainIndex;
    /**
     * Raw texts as last confirmed with the search button; blank ones, including whitespace only,
     * are sent as null.
     */
    private String searchParamTitle;
    private String searchParamRatingMin;
    private String searchParamRatingMax;
    private String searchParamWeightMin;
    private String searchParamWeightMax;
    private String searchParamNumPlayersMin;
    private String searchParamNumPlayersMax;
    private boolean searchParamNumPlayerExact;
    private String searchParamPlayingTimeMin;
    private String searchParamPlayingTimeMax;
    /**
     * Request values for the dropdown indexes, loaded in onCreateView.
     */
    private String[] categoriesValues;
    private String[] mechanicsValues;
    private String[] subdomainValues;
    /**
     * Stays false until search is first pressed, so onStart keeps opening the dialog and the empty
     * view says no search has run yet.
     */
    private boolean hasBeenSearchPerformed = false;
    /**
     * One-based number of the last page requested; set to 1 for each new search and raised before
     * each scroll request.
     */
    private int page = 1;
    /**
     * Set when a page shorter than 100 games arrives; blocks scroll requests until a new search
     * clears it.
     */
    private boolean lastPageLoaded = false;
    private final ProfileEntity userLogged;

    public SearchFragment() {
        // The logged user is read once here; if it is null, no badges are ever shown in the rows.
        this.userLogged = DataBaseUtilities.getInstance().retrieveLoggedUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        super.onCreate(savedState);
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.search_list_layout, container, false);

        // Separate empty view whose texts are rewritten by SearchGamesAdapter.getCount; hidden
        // until the ListView shows it.
        View statsEmpty = inflater.inflate(R.layout.empty_view, container, false);

        ImageView emptyImage = statsEmpty.findViewById(R.id.empty_image);
        emptyImage.setImageResource(R.mipmap.menu_search_icon);
        statsEmpty.setVisibility(View.GONE);

        // The ProgressBar from this layout becomes the list footer, shown while a later page loads
        // and removed after the last page.
        View footer = inflater.inflate(R.layout.list_view_progress_bar, null);
        progressBar = footer.findViewById(R.id.list_view_progress_bar);

        // With mListItems still null this adapter reports zero rows, so the empty view shows the
        // no-search-yet text.
        adapter = new SearchGamesAdapter(requireActivity(), statsEmpty);
        listView = rootView.findViewById(R.id.search_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The footer sits at position mListItems.size(), which both the scroll check and
        // onItemClick rely on.
        listView.addFooterView(progressBar);
        ((ViewGroup) listView.getParent()).addView(statsEmpty);
        // setEmptyView only toggles visibility, so the empty view was first added to the list's
        // parent to be part of the layout.
        listView.setEmptyView(statsEmpty);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A next page is asked for only when scrolling has stopped, no page is pending,
                // paging has not ended and the last visible position is the footer. Example: after
                // a full first page of 100 games the footer is at position 100, so stopping with
                // it in view gives 100 == 100 and page 2 is requested.
                if (!lastPageLoaded && !adapter.loadingPage && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        listView.getLastVisiblePosition() == mListItems.size()) {

                    progressBar.setVisibility(View.VISIBLE);
                    // Set before the call so another idle event cannot request a page while this
                    // one is pending; the adapter clears it on reply.
                    adapter.loadingPage = true;
                    // ++page raises the field before the call; the saved parameters are sent again
                    // with the same blank-to-null and index-0-to-null rules as the first request.
                    BGGApiUtilities.getInstance().searchGames(++page,
                            StringUtils.isNotBlank(searchParamTitle) ? searchParamTitle : null,
                            StringUtils.isNotBlank(searchParamRatingMin) ? searchParamRatingMin : null,
                            StringUtils.isNotBlank(searchParamRatingMax) ? searchParamRatingMax : null,
                            StringUtils.isNotBlank(searchParamWeightMin) ? searchParamWeightMin : null,
                            StringUtils.isNotBlank(searchParamWeightMax) ? searchParamWeightMax : null,
                            StringUtils.isNotBlank(searchParamNumPlayersMin) ? searchParamNumPlayersMin : null,
                            StringUtils.isNotBlank(searchParamNumPlayersMax) ? searchParamNumPlayersMax : null,
                            searchParamNumPlayerExact,
                            StringUtils.isNotBlank(searchParamPlayingTimeMin) ? searchParamPlayingTimeMin : null,
                            StringUtils.isNotBlank(searchParamPlayingTimeMax) ? searchParamPlayingTimeMax : null,
                            searchParamCategoryIndex != 0 ? categoriesValues[searchParamCategoryIndex] : null,
                            searchParamMechanicIndex != 0 ? mechanicsValues[searchParamMechanicIndex] : null,
                            searchParamSubdomainIndex != 0 ? subdomainValues[searchParamSubdomainIndex] : null,
                            adapter);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //This method is unused.
            }
        });

        // Loaded before any request can be built, since the dialog first appears in onStart, after
        // this method returns.
        categoriesValues = getResources().getStringArray(R.array.categories_search_array_values);
        mechanicsValues = getResources().getStringArray(R.array.mechanics_search_array_values);
        subdomainValues = getResources().getStringArray(R.array.subdomain_search_array_values);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog opens on every start until one search has been run.
        if (!hasBeenSearchPerformed) {
            showSearchDialog();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_search_games, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem searchIcon = menu.findItem(R.id.action_search);
        Drawable searchDrawable = getResources().getDrawable(R.mipmap.menu_search_icon);
        // SRC_IN keeps the icon's shape and paints it entirely in the global icon color.
        searchDrawable.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
        searchIcon.setIcon(searchDrawable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Reopens the dialog, prefilled with the last confirmed parameters.
        if (id == R.id.action_search) {
            showSearchDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer's position equals mListItems.size(), so this guard ignores taps on the
        // spinner row as well as taps before any results exist.
        if (mListItems == null || position >= mListItems.size()) {
            return;
        }
        Intent intent = new Intent(requireActivity(), GameInfoActivity.class);
        intent.putExtra("gameId", mListItems.get(position).getId());
        startActivity(intent);
    }

    /**
     * Builds a new dialog view on each call, wires the clear icon and the three dropdowns, fills
     * every control from the saved parameters and attaches the search and cancel actions.
     * Dropdowns write their index fields as soon as a choice is made, while the text fields and
     * checkbox are read only when search is pressed.
     */
    private AlertDialog createSearchDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = getLayoutInflater();

        View alertView = inflater.inflate(R.layout.overlay_search, null);

        View clear = alertView.findViewById(R.id.search_param_game_name_icon);
        // Clears only the game name field; the other fields keep their text.
        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((EditText) alertView.findViewById(R.id.search_param_game_name)).setText("");
            }
        });

        Spinner dropdown = alertView.findViewById(R.id.categories_dropdown);
        // This local adapter shadows the list adapter field for the rest of the method.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(requireActivity(),
                R.array.categories_search_array, R.layout.simple_spinner_dropdown);
        VisualUtilities.adaptSpinnerToStyle(requireActivity(), dropdown);
        dropdown.setAdapter(adapter);
        // Writes the field on selection, before the user confirms, which is why cancelling must
        // restore it.
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                searchParamCategoryIndex = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                //Do nothing...
            }
        });

        dropdown = alertView.findViewById(R.id.mechanics_dropdown);
        adapter = ArrayAdapter.createFromResource(requireActivity(),
                R.array.mechanics_search_array, R.layout.simple_spinner_dropdown);
        VisualUtilities.adaptSpinnerToStyle(requireActivity(), dropdown);
        dropdown.setAdapter(adapter);
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                searchParamMechanicIndex = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                //Do nothing...
            }
        });

        dropdown = alertView.findViewById(R.id.subdomain_dropdown);
        adapter = ArrayAdapter.createFromResource(requireActivity(),
                R.array.subdomain_search_array, R.layout.simple_spinner_dropdown);
        VisualUtilities.adaptSpinnerToStyle(requireActivity(), dropdown);
        dropdown.setAdapter(adapter);
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                searchParamSubdomainIndex = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                //Do nothing...
            }
        });

        // Captured before generateOverlayValues so a cancel restores the indexes the dialog opened
        // with, undoing dropdown changes made inside it.
        final int previousCategoryIndex = searchParamCategoryIndex;
        final int previousMechanicIndex = searchParamMechanicIndex;
        final int previousSubdomainIndex = searchParamSubdomainIndex;

        // Must run after the dropdown adapters are set, since setSelection needs their items.
        generateOverlayValues(alertView);

        builder.setView(alertView)
                // Add action buttons
                .setPositiveButton(R.string.BTN_SEARCH, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // The state is reset before the request so the new adapter starts from an
                        // empty page count and paging is allowed again.
                        hasBeenSearchPerformed = true;
                        lastPageLoaded = false;
                        page = 1;
                        // Null rather than empty so getCount shows the loading subtitle until page
                        // 1 arrives.
                        mListItems = null;
                        // The qualified name is needed here because the local ArrayAdapter named
                        // adapter in createSearchDialog shadows the list adapter field. Each search
                        // gets a new adapter, so replies still due to the old one are dropped.
                        SearchFragment.this.adapter = new SearchGamesAdapter(requireActivity(), SearchFragment.this.adapter.empty);
                        // The last page of an earlier search removed the footer that paging needs.
                        if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(progressBar);
                        }
                        listView.setAdapter(SearchFragment.this.adapter);

                        // The texts are stored before the request, so this call and every later
                        // scroll request use them.
                        generateSearchParams(alertView);
                        BGGApiUtilities.getInstance().searchGames(page,
                                StringUtils.isNotBlank(searchParamTitle) ? searchParamTitle : null,
                                StringUtils.isNotBlank(searchParamRatingMin) ? searchParamRatingMin : null,
                                StringUtils.isNotBlank(searchParamRatingMax) ? searchParamRatingMax : null,
                                StringUtils.isNotBlank(searchParamWeightMin) ? searchParamWeightMin : null,
                                StringUtils.isNotBlank(searchParamWeightMax) ? searchParamWeightMax : null,
                                StringUtils.isNotBlank(searchParamNumPlayersMin) ? searchParamNumPlayersMin : null,
                                StringUtils.isNotBlank(searchParamNumPlayersMax) ? searchParamNumPlayersMax : null,
                                searchParamNumPlayerExact,
                                StringUtils.isNotBlank(searchParamPlayingTimeMin) ? searchParamPlayingTimeMin : null,
                                StringUtils.isNotBlank(searchParamPlayingTimeMax) ? searchParamPlayingTimeMax : null,
                                searchParamCategoryIndex != 0 ? categoriesValues[searchParamCategoryIndex] : null,
                                searchParamMechanicIndex != 0 ? mechanicsValues[searchParamMechanicIndex] : null,
                                searchParamSubdomainIndex != 0 ? subdomainValues[searchParamSubdomainIndex] : null,
                                SearchFragment.this.adapter);
                    }
                })
                .setNegativeButton(R.string.BTN_CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling keeps the previous parameters, because only the search button
                        // calls generateSearchParams and the cancel listener restores the dropdowns.
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Runs for the cancel button and for any other cancel of the dialog, such
                        // as the back key.
                        searchParamCategoryIndex = previousCategoryIndex;
                        searchParamMechanicIndex = previousMechanicIndex;
                        searchParamSubdomainIndex = previousSubdomainIndex;
                    }
                });

        return builder.create();
    }

    /**
     * Shows the dialog, then colors its buttons and sizes its window to a fixed width with wrapped
     * height.
     */
    private void showSearchDialog() {

        AlertDialog dialog = createSearchDialog();
        // getButton only returns the buttons once the dialog is shown, so the colors are applied
        // after this call.
        dialog.show();

        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.color_button_cancel));

        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.color_button_accept));

        // The window can be null, so the background and size are applied only when it exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.gradient_pop_up);
            dialog.getWindow().setLayout((int) getResources().getDimension(R.dimen.overlay_normal_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Copies the saved parameters into the new dialog's controls; before the first search the text
     * fields get null and so stay empty.
     */
    private void generateOverlayValues(View alertView) {

        ((EditText) alertView.findViewById(R.id.search_param_game_name)).setText(searchParamTitle);
        ((EditText) alertView.findViewById(R.id.search_param_game_user_rating_min)).setText(searchParamRatingMin);
        ((EditText) alertView.findViewById(R.id.search_param_game_user_rating_max)).setText(searchParamRatingMax);
        ((EditText) alertView.findViewById(R.id.search_param_game_weight_min)).setText(searchParamWeightMin);
        ((EditText) alertView.findViewById(R.id.search_param_game_weight_max)).setText(searchParamWeightMax);
        ((EditText) alertView.findViewById(R.id.search_param_game_number_players_min)).setText(searchParamNumPlayersMin);
        ((EditText) alertView.findViewById(R.id.search_param_game_number_players_max)).setText(searchParamNumPlayersMax);
        ((EditText) alertView.findViewById(R.id.search_param_game_play_time_min)).setText(searchParamPlayingTimeMin);
        ((EditText) alertView.findViewById(R.id.search_param_game_play_time_max)).setText(searchParamPlayingTimeMax);
        ((CheckBox) alertView.findViewById(R.id.game_number_players_checkbox_exact)).setChecked(searchParamNumPlayerExact);

        Spinner dropdown = alertView.findViewById(R.id.categories_dropdown);
        // Restores the saved index without animation; indexes are valid positions because they
        // came from the same arrays.
        dropdown.setSelection(searchParamCategoryIndex, false);

        dropdown = alertView.findViewById(R.id.mechanics_dropdown);
        dropdown.setSelection(searchParamMechanicIndex, false);

        dropdown = alertView.findViewById(R.id.subdomain_dropdown);
        dropdown.setSelection(searchParamSubdomainIndex, false);
    }

    /**
     * Stores texts exactly as typed; blank handling happens when each request is built. Dropdowns
     * are not read here because their listeners already stored the indexes.
     */
    private void generateSearchParams(View alertView) {

        searchParamTitle = ((EditText) alertView.findViewById(R.id.search_param_game_name)).getText().toString();
        searchParamRatingMin = ((EditText) alertView.findViewById(R.id.search_param_game_user_rating_min)).getText().toString();
        searchParamRatingMax = ((EditText) alertView.findViewById(R.id.search_param_game_user_rating_max)).getText().toString();
        searchParamWeightMin = ((EditText) alertView.findViewById(R.id.search_param_game_weight_min)).getText().toString();
        searchParamWeightMax = ((EditText) alertView.findViewById(R.id.search_param_game_weight_max)).getText().toString();
        searchParamNumPlayersMin = ((EditText) alertView.findViewById(R.id.search_param_game_number_players_min)).getText().toString();
        searchParamNumPlayersMax = ((EditText) alertView.findViewById(R.id.search_param_game_number_players_max)).getText().toString();
        searchParamNumPlayerExact = ((CheckBox) alertView.findViewById(R.id.game_number_players_checkbox_exact)).isChecked();
        searchParamPlayingTimeMin = ((EditText) alertView.findViewById(R.id.search_param_game_play_time_min)).getText().toString();
        searchParamPlayingTimeMax = ((EditText) alertView.findViewById(R.id.search_param_game_play_time_max)).getText().toString();
    }

    /**
     * Serves as both the list's data source and the API callback for one search; it reads and
     * fills the shared mListItems.
     */
    private class SearchGamesAdapter extends BaseAdapter implements SearchGamesCallback {

        private final LayoutInflater layoutInflater;
        /**
         * Passed on to each replacement adapter, so getCount always writes into the view the
         * ListView uses as its empty view.
         */
        private final View empty;
        /**
         * True while a later page request is pending.
         */
        private boolean loadingPage = false;

        SearchGamesAdapter(Context context, View statsEmpty) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.empty = statsEmpty;
        }

        @Override
        public void onSearchGamesSuccessful(final List<SearchGame> response) {

            // Replies to an earlier search went to that search's adapter, and are dropped.
            if (this != adapter) return;
            // Allows the scroll listener to request another page.
            loadingPage = false;

            if (mListItems == null) {
                mListItems = new ArrayList<>();
            }
            // The list is extended here and the ListView is told on the UI thread right after.
            mListItems.addAll(response);

            // requireActivity throws IllegalStateException once the fragment is detached; the
            // reply is then only logged and the list is not refreshed.
            try {
                requireActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // Fewer than 100 games ends paging. Example: a reply of 37 sets
                        // lastPageLoaded and removes the footer, while exactly 100 keeps paging,
                        // and an empty next page then ends it.
                        if (response.size() < 100) {
                            lastPageLoaded = true;
                            listView.removeFooterView(progressBar);
                        }

                        notifyDataSetChanged();
                        // When paging continues the footer stays in the list but hidden until the
                        // next request shows it again.
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } catch (IllegalStateException e) {
                FirebaseCrashlytics.getInstance().log("ERROR " + e.getMessage());
            }
        }

        @Override
        public void onSearchGamesFailed() {

            if (this != adapter) return;
            loadingPage = false;

            // An empty list makes getCount show the not-found text; rows loaded earlier for this
            // search are replaced as well.
            mListItems = new ArrayList<>();
            try {
                requireActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        KToast.errorToast(requireActivity(), getResources().getString(R.string.HTTP_INTERNAL_SERVER_ERROR_TOP_GAMES_TIMEOUT),
                                Gravity.TOP, 1000);

                        notifyDataSetChanged();
                    }
                });
            } catch (IllegalStateException e) {
                FirebaseCrashlytics.getInstance().log("ERROR " + e.getMessage());
            }
        }

        @Override
        public int getCount() {

            // getCount also sets the empty view texts, since the ListView calls it on each
            // refresh; the subtitle follows the three states of mListItems.
            if (mListItems == null) {
                ((TextView) empty.findViewById(R.id.empty_text_title)).setText(R.string.SEARCH_EMPTY_TABLE_TITLE);
                // Null after a search means page 1 is still pending, so the loading text is shown.
                if (!hasBeenSearchPerformed) {
                    ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.SEARCH_NO_SEARCH_YET);
                } else {
                    ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.EMPTY_TABLE_TEXT_LOADING);
                }
                return 0;
            } else if (mListItems.size() == 0) {
                ((TextView) empty.findViewById(R.id.empty_text_title)).setText(R.string.SEARCH_EMPTY_TABLE_TITLE);
                ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.SEARCH_NOT_FOUND_EMPTY_TABLE_TEXT);
                // Reached for a failed request or a search with no matches.
                return 0;
            } else {
                // The footer is not counted here; the ListView adds it after these rows.
                return mListItems.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return mListItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as id, so ids only hold within the current list.
            return position;
        }

        @Override
        public View getView(int position, View recycledView, ViewGroup parent) {

            final View retVal;

            // A row is inflated only when the ListView has none to reuse.
            if (recycledView == null) {
                final View newView = this.layoutInflater.inflate(R.layout.search_list_row, parent, false);
                newView.setTag("SearchGameCell");
                retVal = newView;
            } else {
                retVal = recycledView;
            }

            final SearchGame data = mListItems.get(position);
            final TextView topTextView = retVal.findViewById(R.id.search_cell_name);
            topTextView.setText(data.getName());

            final TextView rankTextView = retVal.findViewById(R.id.search_cell_rank);
            // The rank is put into the SEARCH_RANK format string.
            rankTextView.setText(String.format(getResources().getString(R.string.SEARCH_RANK), data.getRank()));

            // fit sizes the image to the ImageView and centerCrop fills it, cropping the overflow.
            Picasso.get().load(mListItems.get(position).getThumbnail()).centerCrop().fit().into(((ImageView) retVal.findViewById(R.id.search_cell_image)));

            // All badges are hidden first because a reused row still carries the previous game's
            // badges.
            retVal.findViewById(R.id.hot_games_cell_owned).setVisibility(View.GONE);
            retVal.findViewById(R.id.hot_games_cell_wishlist).setVisibility(View.GONE);
            retVal.findViewById(R.id.hot_games_cell_played).setVisibility(View.GONE);

            // Without a logged user the badges stay hidden.
            if (userLogged != null) {

                // Two database lookups run each time a row is bound, keyed by game id and the
                // user's nickname.
                final CollectionGameEntity game = DataBaseUtilities.getInstance().retrieveGameInCollection(data.getId(), userLogged.getNickname());
                final List<PlayEntity> plays = DataBaseUtilities.getInstance().retrievePlaysByGameAndUser(data.getId(), userLogged.getNickname());

                if (game != null) {
                    if (game.isOwn()) {
                        retVal.findViewById(R.id.hot_games_cell_owned).setVisibility(View.VISIBLE);
                    }
                    if (game.isWishlist()) {
                        retVal.findViewById(R.id.hot_games_cell_wishlist).setVisibility(View.VISIBLE);
                    }
                }

                // isNotEmpty treats a null list as empty, so no plays means no played badge.
                if (CollectionUtils.isNotEmpty(plays)) {
                    retVal.findViewById(R.id.hot_games_cell_played).setVisibility(View.VISIBLE);
                }
            }

            return retVal;
        }
    }
}
