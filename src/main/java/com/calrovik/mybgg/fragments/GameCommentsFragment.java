/*
 * Shows the paged comments for one item, whose id comes from the fragment arguments under
 * "itemId", fetched through BGGApiUtilities with rating, comment and collection-status filters and
 * a recent-or-rating sort. Filter choices are stored as spinner positions in shared preferences,
 * and every request reads them back through the generate*Filter methods, so the preferences must
 * be written before a request is built. A new query resets the page to 1, empties the list and
 * gets a callback from newQuery; scrolling to the footer then asks for the next page with that
 * same callback. Answers are appended to the shared list that the inner adapter renders, and a
 * page with fewer than 50 rows marks the end.
 */
package com.calrovik.mybgg.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.elements.interfaces.ItemCommentsCallback;
import com.calrovik.mybgg.payloads.responses.ThingCommentData;
import com.calrovik.mybgg.payloads.responses.ThingCommentsResponse;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.calrovik.mybgg.utilities.GlobalUtilities;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class GameCommentsFragment extends Fragment implements ItemCommentsCallback, AdapterView.OnItemSelectedListener {

    /**
     * Rows rendered by the adapter, in arrival order. It is emptied when a new query starts and
     * extended by each page answer. Its size is also the list position of the footer, which the
     * scroll listener checks.
     */
    private final List<ThingCommentData> comments = new ArrayList<>();

    private View rootView;
    private ListView listView;
    private ProgressBar progressBar;
    private BaseAdapter adapter;
    /**
     * One-based number of the last page asked for. A scroll request increments it before sending,
     * and a failed scroll request steps it back so the same page is asked for again.
     */
    private long page = 1;

    /**
     * Set once a page comes back with fewer than 50 rows. It stops further scroll requests, and
     * every new query resets it.
     */
    private boolean lastPageLoaded = false;
    /**
     * True until the first non-empty answer, which builds the filter spinners exactly once.
     */
    private boolean isFirstTime = true;
    /**
     * Set by the clear button until an answer arrives. While it is set, spinner callbacks skip
     * their own request and further clear taps are ignored.
     */
    private boolean isFromClear = false;
    private boolean isLoadingComments = false;
    /**
     * The sort picked in the dialog but not yet accepted; it is copied into isSortedRecent only on
     * Accept. isSortedRecent selects the sort field sent with each request: "review_tstamp" when
     * true, "rating" when false.
     */
    private boolean isSortedRecentClicked = true;
    private boolean isSortedRecent = true;
    // Each query (the first load, a filter, a sort or a clear) gets its own callback, which its
    // later pages use too. An answer that reaches an earlier one is dropped.
    private ItemCommentsCallback query;
    /**
     * Read from the arguments; a value of 0 means no first request is sent and the loading view is
     * not shown.
     */
    private long itemId;
    private Spinner ratingSpinner;
    private Spinner commentsSpinner;
    private Spinner statusSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        final LayoutInflater layoutInflater = LayoutInflater.from(requireActivity());
        // The progress bar is inflated without a parent so it can serve as the list footer whose
        // visibility drives paging.
        final View progressBarView = layoutInflater.inflate(R.layout.list_view_progress_bar, null);
        progressBar = progressBarView.findViewById(R.id.list_view_progress_bar);

        // Inflate the rootView
        rootView = inflater.inflate(R.layout.activity_game_second_tab, container, false);

        // Instantiate the listView adapter
        listView = rootView.findViewById(R.id.item_comments);
        adapter = new ItemCommentsAdapter(requireActivity());
        listView.setAdapter(adapter);
        // The footer sits after the rows, at position comments.size(), so it becomes visible only
        // once the user reaches the end of the loaded rows.
        listView.addFooterView(progressBar);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                // This flag blocks a second page request while one is in flight. The answer to
                // it, or to a newer query, clears it.
                if (isLoadingComments) {
                    return;
                }

                // Loads the next page only when scrolling has stopped, the end has not been
                // reached, and the last visible position is the footer. With 50 rows loaded the
                // footer is position 50, so getLastVisiblePosition() returning 50 requests page 2.
                if (!lastPageLoaded && scrollState == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == comments.size()) {
                    progressBar.setVisibility(View.VISIBLE);
                    final String ratingFilter = generateRatingFilter();
                    final String hasComments = generateWithCommentsFilter();
                    final String statusFilter = generateStatusFilter();
                    isLoadingComments = true;
                    // A "Rated" filter sends the rated flag "1" and no rating value; any other
                    // filter sends its number as the rating value. Reusing the current query
                    // callback lets an answer that arrives after a newer query has started be
                    // dropped.
                    BGGApiUtilities.getInstance().retrieveThingComments(itemId, ++page, isSortedRecent ? "review_tstamp" : "rating", "Rated".equals(ratingFilter) ? "1" : null,
                            !"Rated".equals(ratingFilter) && ratingFilter != null ? ratingFilter : null, hasComments, statusFilter, query);
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

            }
        });

        // Reset the filters
        MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("ratingSpinnerSelected", 0).apply();
        MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("commentsSpinnerSelected", 0).apply();
        MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("statusFilterSelected", 0).apply();

        // Load first data
        itemId = getArguments().getLong("itemId");
        if (itemId != 0) {
            showLoadingScreen();
            // The first request asks for page 1 with no filters and uses a new query callback.
            BGGApiUtilities.getInstance().retrieveThingComments(itemId, page, isSortedRecent ? "review_tstamp" : "rating", null, null, null, null,
                    newQuery());
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.activity_game_second_tab, menu);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);

        final MenuItem sort = menu.findItem(R.id.action_sort);
        // The sort icon is tinted with the global icon colour before being set on the menu item.
        Drawable icon = getResources().getDrawable(R.mipmap.descending_icon);
        icon.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
        sort.setIcon(icon);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_sort:

                // AlertDialog returns null from getButton until the dialog is shown, so the button
                // colours and the window layout are set after show().
                final AlertDialog sortingDialog = createSortingDialog();
                sortingDialog.show();

                sortingDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_button_cancel));
                sortingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_button_accept));

                if (sortingDialog.getWindow() != null) {
                    sortingDialog.getWindow().setBackgroundDrawableResource(R.drawable.gradient_pop_up);
                    sortingDialog.getWindow().setLayout((int) getResources().getDimension(R.dimen.overlay_small_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any spinner change starts a new query: the loading view is shown, the list is hidden and
        // paging is reset to page 1.
        showLoadingScreen();
        changeStateCommentsScreen(View.GONE);
        lastPageLoaded = false;
        page = 1;

        // A change made by the clear button only resets the view here; the clear handler sends the
        // single unfiltered request itself.
        if (isFromClear) {
            return;
        }

        // Detect filter
        switch (parent.getId()) {
            // Stores the new position under the key that the matching generate*Filter method
            // reads.
            case R.id.button_comments:
                MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("commentsSpinnerSelected", position).apply();
                break;
            case R.id.button_rating:
                MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("ratingSpinnerSelected", position).apply();
                break;
            case R.id.button_status:
                MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("statusFilterSelected", position).apply();
                break;
        }

        // Child 0 is the spinner's displayed item view, and a non-default choice gets the
        // selected-filter text colour.
        if (position != 0) {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_filter_view_text_selected_color));
        }

        final String ratingFilter = generateRatingFilter();
        final String hasComments = generateWithCommentsFilter();
        final String statusFilter = generateStatusFilter();

        // Clearing the list before the request makes the answer handler treat the result as a
        // first page, showing the list and scrolling it to the top.
        comments.clear();
        BGGApiUtilities.getInstance().retrieveThingComments(itemId, page, isSortedRecent ? "review_tstamp" : "rating", "Rated".equals(ratingFilter) ? "1" : null,
                !"Rated".equals(ratingFilter) && ratingFilter != null ? ratingFilter : null, hasComments, statusFilter, newQuery());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Creates a fresh callback, stores it in query and returns it. Each callback forwards to the
     * fragment only while it is still the current query, so a late answer from a replaced filter,
     * sort or clear cannot mix its rows into the new list.
     */
    private ItemCommentsCallback newQuery() {
        return query = new ItemCommentsCallback() {
            @Override
            public void onCommentsRetrievedSuccesfull(final ThingCommentsResponse thingCommentsResponse) {
                if (this == query) GameCommentsFragment.this.onCommentsRetrievedSuccesfull(thingCommentsResponse);
            }

            @Override
            public void onCommentsRetrievedFailed() {
                if (this == query) GameCommentsFragment.this.onCommentsRetrievedFailed();
            }
        };
    }

    @Override
    public void onCommentsRetrievedSuccesfull(final ThingCommentsResponse thingCommentsResponse) {

        // Prevent calls that can't do anything
        if (getActivity() == null) {
            return;
        }

        // Both flags are cleared for any accepted answer, letting the next scroll request or clear
        // tap through.
        isFromClear = false;
        isLoadingComments = false;
        // When the query has no rows at all, the loading view stays up with its texts switched to
        // the empty message.
        if (CollectionUtils.isEmpty(thingCommentsResponse.getItems()) && CollectionUtils.isEmpty(comments)) {
            ((TextView) rootView.findViewById(R.id.empty_text_title)).setText(R.string.GAME_COMMENTS_EMPTY_TABLE_TITLE);
            ((TextView) rootView.findViewById(R.id.empty_text_subtitle)).setText(R.string.GAME_COMMENTS_EMPTY_TABLE_TEXT);
            return;
        }

        // An empty list means this is the first page of a query. The filters are built only on the
        // first such page ever, the loading view is hidden, the footer is put back if an earlier
        // last page removed it, and the list is shown from the top.
        if (CollectionUtils.isEmpty(comments)) {
            if (isFirstTime) {
                isFirstTime = false;
                generateFilters();
                rootView.findViewById(R.id.comments_menu_filters).setVisibility(View.VISIBLE);
            }
            changeStateLoadingScreen(View.GONE);
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(progressBar);
            }
            changeStateCommentsScreen(View.VISIBLE);
            listView.smoothScrollToPosition(0);
        }
        // Pages hold up to 50 rows, so a shorter page, for example one with 23 rows, is the last:
        // paging stops and the footer is removed.
        if (thingCommentsResponse.getItems().size() < 50) {
            lastPageLoaded = true;
            listView.removeFooterView(progressBar);
        }
        comments.addAll(thingCommentsResponse.getItems());
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCommentsRetrievedFailed() {

        // Only a failed scroll request, with the loading flag set and a page above 1, undoes the
        // increment. For example, a failed request for page 3 leaves page at 2, so the next scroll
        // asks for page 3 again.
        if (isLoadingComments && page > 1) {
            page--;
        }
        isLoadingComments = false;
        isFromClear = false;

        // If nothing is shown yet, the empty message replaces the loading text; rows that were
        // already loaded stay on screen.
        if (CollectionUtils.isEmpty(comments)) {
            ((TextView) rootView.findViewById(R.id.empty_text_title)).setText(R.string.GAME_COMMENTS_EMPTY_TABLE_TITLE);
            ((TextView) rootView.findViewById(R.id.empty_text_subtitle)).setText(R.string.GAME_COMMENTS_EMPTY_TABLE_TEXT);
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Generate the filters with their adapters and listeners.
     */
    private void generateFilters() {

        // Set rating spinner
        ratingSpinner = rootView.findViewById(R.id.button_rating);
        String list[] = getResources().getStringArray(R.array.comments_rating_filter);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.spinner_item, list);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        ratingSpinner.setAdapter(adapter);
        ratingSpinner.setSelected(false);
        // Each spinner restores its stored position without animation before its listener is
        // attached.
        ratingSpinner.setSelection(MyBGGApplication.getInstance().getSharedPreferences().getInt("ratingSpinnerSelected", 0), false);
        ratingSpinner.setOnItemSelectedListener(this);

        // Set comments spinner
        commentsSpinner = rootView.findViewById(R.id.button_comments);
        list = getResources().getStringArray(R.array.comments_with_comments_filter);
        final ArrayAdapter<String> commentsAdapter = new ArrayAdapter<>(requireActivity(), R.layout.spinner_item, list);
        commentsAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        commentsSpinner.setAdapter(commentsAdapter);
        commentsSpinner.setSelected(false);
        commentsSpinner.setSelection(MyBGGApplication.getInstance().getSharedPreferences().getInt("commentsSpinnerSelected", 0), false);
        commentsSpinner.setOnItemSelectedListener(this);

        // Set status spinner
        statusSpinner = rootView.findViewById(R.id.button_status);
        list = getResources().getStringArray(R.array.comments_status_filter);
        final ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(requireActivity(), R.layout.spinner_item, list);
        statusAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        statusSpinner.setAdapter(statusAdapter);
        statusSpinner.setSelected(false);
        statusSpinner.setSelection(MyBGGApplication.getInstance().getSharedPreferences().getInt("statusFilterSelected", 0), false);
        statusSpinner.setOnItemSelectedListener(this);

        final Button clear = rootView.findViewById(R.id.button_clear);
        clear.setText(getResources().getString(R.string.GALLERY_CLEAR));
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Taps are ignored while a clear request is still pending.
                if (isFromClear) {
                    return;
                }

                // The preferences are reset first, so generate*Filter calls made while the clear
                // is pending return null.
                MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("ratingSpinnerSelected", 0).apply();
                MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("commentsSpinnerSelected", 0).apply();
                MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("statusFilterSelected", 0).apply();
                // Set before the selections change so that any spinner callbacks this triggers
                // skip their own request.
                isFromClear = true;

                ratingSpinner.setSelection(0);
                commentsSpinner.setSelection(0);
                statusSpinner.setSelection(0);
                page = 1;
                lastPageLoaded = false;
                comments.clear();
                GameCommentsFragment.this.adapter.notifyDataSetChanged();
                // Sends an unfiltered page-1 request with a new query callback and keeps the
                // current sort.
                BGGApiUtilities.getInstance().retrieveThingComments(itemId, page, isSortedRecent ? "review_tstamp" : "rating", null, null, null, null, newQuery());
            }
        });
    }

    private AlertDialog createSortingDialog() {

        // Generate the custom view
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        final View layout = getLayoutInflater().inflate(R.layout.activity_gallery_sort_overlay, null);
        // The dialog starts from the sort currently in use, and the two radio buttons reflect it.
        isSortedRecentClicked = isSortedRecent;
        ((RadioButton) layout.findViewById(R.id.radio_recent)).setChecked(isSortedRecentClicked);
        ((RadioButton) layout.findViewById(R.id.radio_hot)).setText(R.string.SORTED_BY_RATING);
        ((RadioButton) layout.findViewById(R.id.radio_hot)).setChecked(!isSortedRecentClicked);

        // Set everything. Create builder
        builder.setView(layout).setPositiveButton(R.string.BTN_ACCEPT, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Accept applies the chosen sort and starts a new query from page 1 with the
                // current filters.
                showLoadingScreen();
                changeStateCommentsScreen(View.GONE);
                lastPageLoaded = false;
                page = 1;
                isSortedRecent = isSortedRecentClicked;

                // Start request
                final String ratingFilter = generateRatingFilter();
                final String hasComments = generateWithCommentsFilter();
                final String statusFilter = generateStatusFilter();
                comments.clear();
                BGGApiUtilities.getInstance().retrieveThingComments(itemId, page, isSortedRecent ? "review_tstamp" : "rating", "Rated".equals(ratingFilter) ? "1" : null,
                        !"Rated".equals(ratingFilter) && ratingFilter != null ? ratingFilter : null, hasComments, statusFilter, newQuery());
            }
        }).setNegativeButton(R.string.BTN_CANCEL, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel leaves isSortedRecent unchanged, so the next dialog opens from the same
                // sort.
                dialog.cancel();
            }
        });
        return builder.create();
    }

    /**
     * List adapter used to show the comments
     */
    private class ItemCommentsAdapter extends BaseAdapter {
        private final LayoutInflater layoutInflater;

        ItemCommentsAdapter(final Context context) {
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * This reverses the default ListView behaviour, so that the rows will always appear disabled and cannot be selected / clicked.
         */
        @Override
        public boolean isEnabled(final int position) {
            return false;
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(final int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {

            final ThingCommentData comment = comments.get(position);
            // Rows are recycled, so each field below is set in both branches; otherwise a reused
            // row would keep the previous comment's values.
            View view = convertView;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.activity_game_second_list_row, parent, false);
                view.setTag("commentsRow");
            }

            ((ImageView) view.findViewById(R.id.comment_rating)).setImageResource(generateRatingImage(comment.getRating()));
            // The number is shown only when a rating timestamp exists, formatted to two decimals
            // in the default locale; for example, a rating of 7.5 shows "7.50".
            if (StringUtils.isNotBlank(comment.getRating_tstamp())) {
                ((TextView) view.findViewById(R.id.rating_text)).setText(String.format(Locale.getDefault(), "%.2f", comment.getRating()));
            } else {
                ((TextView) view.findViewById(R.id.rating_text)).setText("");
            }

            // Shows the rendered HTML of the "comment" text field. A missing map, a missing entry
            // or blank text shows the no-comment string instead.
            if (comment.getTextfield() != null && comment.getTextfield().get("comment") != null &&
                    StringUtils.isNotBlank(comment.getTextfield().get("comment").getRendered())) {
                ((TextView) view.findViewById(R.id.comment_text)).setText(Html.fromHtml(comment.getTextfield().get("comment").getRendered()));
            } else {
                ((TextView) view.findViewById(R.id.comment_text)).setText(R.string.GAME_COMMENTS_NO_COMMENT);
            }

            final String collectionText = generateCollectionText(comment.getStatus());
            if (StringUtils.isNotBlank(collectionText)) {
                ((TextView) view.findViewById(R.id.collection_text)).setText(collectionText);
            }

            if (comment.getUser() != null && StringUtils.isNotBlank(comment.getUser().getAvatarurl_md())) {
                // The avatar is loaded with fit and centre crop. In the else branch, cancelRequest
                // stops a load still pending from the row's previous comment before the
                // placeholder is set, so that load cannot replace it.
                Picasso.get().load(comment.getUser().getAvatarurl_md()).fit().centerCrop().into(((ImageView) view.findViewById(R.id.comment_user_image)));
            } else {
                Picasso.get().cancelRequest((ImageView) view.findViewById(R.id.comment_user_image));
                ((ImageView) view.findViewById(R.id.comment_user_image)).setImageResource(R.mipmap.no_avatar_icon);
            }

            if (comment.getUser() != null && StringUtils.isNotBlank(comment.getUser().getUsername())) {
                ((TextView) view.findViewById(R.id.user_name_text)).setText(comment.getUser().getUsername());
            } else {
                ((TextView) view.findViewById(R.id.user_name_text)).setText("");
            }

            // An all-zero timestamp counts as no date. Any other timestamp is parsed as
            // "yyyy-MM-dd HH:mm:ss" and shown in the default medium date format.
            if (StringUtils.isNotBlank(comment.getReview_tstamp()) && !"0000-00-00 00:00:00".equals(comment.getReview_tstamp())) {
                final Date date = GlobalUtilities.parseStringToDate(comment.getReview_tstamp(), "yyyy-MM-dd HH:mm:ss");
                // The date text is cleared when the timestamp cannot be parsed.
                if (date != null) {
                    ((TextView) view.findViewById(R.id.comment_date_text)).setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(date.getTime()));
                } else {
                    ((TextView) view.findViewById(R.id.comment_date_text)).setText("");
                }
            } else {
                ((TextView) view.findViewById(R.id.comment_date_text)).setText("");
            }

            if (comment.getUser() != null && StringUtils.isNotBlank(comment.getUser().getFlagimgurl())) {
                // Follows the same pattern as the avatar, with no_image as the placeholder when
                // there is no flag URL.
                Picasso.get().load(comment.getUser().getFlagimgurl()).fit().centerCrop().into(((ImageView) view.findViewById(R.id.comment_user_country_image)));
            } else {
                Picasso.get().cancelRequest((ImageView) view.findViewById(R.id.comment_user_country_image));
                ((ImageView) view.findViewById(R.id.comment_user_country_image)).setImageResource(R.mipmap.no_image);
            }

            // Shows the user's city, or clears the text when there is no user or no city.
            if (comment.getUser() != null && StringUtils.isNotBlank(comment.getUser().getCity())) {
                ((TextView) view.findViewById(R.id.comment_user_country_text)).setText(comment.getUser().getCity());
            } else {
                ((TextView) view.findViewById(R.id.comment_user_country_text)).setText("");
            }

            return view;
        }
    }

    /**
     * Shows the loading screen with its loading texts.
     */
    private void showLoadingScreen() {
        // Shows the loading view with the comments title and the loading subtitle.
        changeStateLoadingScreen(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.empty_text_title)).setText(R.string.GAME_COMMENTS_EMPTY_TABLE_TITLE);
        ((TextView) rootView.findViewById(R.id.empty_text_subtitle)).setText(R.string.EMPTY_TABLE_TEXT_LOADING);
    }

    /**
     * Method that changes the state of the views that represent the loading screen.
     */
    private void changeStateLoadingScreen(final int state) {
        rootView.findViewById(R.id.empty_comments_view).setVisibility(state);
    }

    /**
     * Method that changes the state of the views that represent the comments.
     */
    private void changeStateCommentsScreen(final int state) {
        rootView.findViewById(R.id.comments_data_view).setVisibility(state);
    }

    @Nullable
    private String generateRatingFilter() {
        // Position 0 gives null, meaning no rating filter, and position 1 gives "Rated". Any
        // position p above 1 gives 12 - p: position 2 gives "10", position 11 gives "1".
        final int ratingSpinnerSelected = MyBGGApplication.getInstance().getSharedPreferences().getInt("ratingSpinnerSelected", 0);
        String ratingFilter = null;

        switch (ratingSpinnerSelected) {
            case 1:
                ratingFilter = "Rated";
                break;
            default:
                if (ratingSpinnerSelected > 1) {
                    ratingFilter = String.valueOf(12 - ratingSpinnerSelected);
                }
                break;
        }
        return ratingFilter;
    }

    @Nullable
    private String generateWithCommentsFilter() {
        // Position 0 means no comment filter and returns null; any other position returns "1".
        return MyBGGApplication.getInstance().getSharedPreferences().getInt("commentsSpinnerSelected", 0) == 0 ? null : "1";
    }

    @Nullable
    private String generateStatusFilter() {
        // Positions 1 to 8 map to collection-status names; 0 or any other position returns null,
        // meaning no status filter.
        final int statusFilterSelected = MyBGGApplication.getInstance().getSharedPreferences().getInt("statusFilterSelected", 0);
        String statusFilter = null;

        switch (statusFilterSelected) {
            case 1:
                statusFilter = "own";
                break;
            case 2:
                statusFilter = "prevowned";
                break;
            case 3:
                statusFilter = "fortrade";
                break;
            case 4:
                statusFilter = "want";
                break;
            case 5:
                statusFilter = "wanttobuy";
                break;
            case 6:
                statusFilter = "wanttoplay";
                break;
            case 7:
                statusFilter = "preordered";
                break;
            case 8:
                statusFilter = "wishlist";
                break;
        }
        return statusFilter;
    }

    private String generateCollectionText(final Map<String, Boolean> statusMap) {
        // Starts from the in-collection label and appends each key whose value is true, followed
        // by a comma, in the map's iteration order. For example, {own=true, want=false} builds
        // "<label> own," and is trimmed to "<label> own". A null map, or one with no true values,
        // gives the label followed by the no-status text.
        String collectionText = getResources().getString(R.string.GAME_COMMENTS_IN_COLLECTION);
        if (statusMap == null) {
            return String.format("%1$s %2$s", collectionText, getResources().getString(R.string.GAME_COMMENTS_NO_STATUS));
        }

        final Set<String> keySet = statusMap.keySet();
        for (String key : keySet) {
            if (statusMap.get(key)) {
                collectionText = String.format("%1$s %2$s,", collectionText, key);
            }
        }

        // An unchanged text means no key was appended.
        if (getResources().getString(R.string.GAME_COMMENTS_IN_COLLECTION).equals(collectionText)) {
            return String.format("%1$s %2$s", collectionText, getResources().getString(R.string.GAME_COMMENTS_NO_STATUS));
        }

        // Remove last comma
        return collectionText.substring(0, collectionText.length() - 1);
    }

    /**
     * It changes the value of the property that indicates if the sorting is by recent or by rating.
     *
     * @param isSortedRecentClicked Type of sorting selected.
     */
    public void setSortedRecentClicked(final boolean isSortedRecentClicked) {
        // Updates only the pending dialog choice; the sort in use changes when Accept copies it
        // into isSortedRecent.
        this.isSortedRecentClicked = isSortedRecentClicked;
    }

    private int generateRatingImage(final double ratingValue) {

        // Bands: above 0 and below 4 gives icon 1, 4 up to 6 gives icon 2, 6 up to 9 gives icon 3,
        // and 9 to 10 inclusive gives icon 4. Anything else falls through to icon 0; for example,
        // 7.5 gives icon 3, while 0 or 10.5 gives icon 0.
        if (ratingValue > 0 && ratingValue < 4) {
            return R.mipmap.rating_icon_1;
        }

        if (ratingValue >= 4 && ratingValue < 6) {
            return R.mipmap.rating_icon_2;
        }

        if (ratingValue >= 6 && ratingValue < 9) {
            return R.mipmap.rating_icon_3;
        }

        if (ratingValue >= 9 && ratingValue <= 10) {
            return R.mipmap.rating_icon_4;
        }

        return R.mipmap.rating_icon_0;
    }
}
