/*
 * Shows a paged grid of videos for the item whose id and name come in the launching intent,
 * fetched through BGGApiUtilities and opened as YouTube watch links on tap. The first successful
 * response with videos supplies the configuration that fills the gallery and language spinners.
 * Their chosen positions are kept in shared preferences, and position 0 means no filter. Each new
 * query (first load, filter change, sort accept, clear) resets page to 1, empties videosData and
 * sends its request with a fresh callback from newQuery. Scrolling to the end asks for the next
 * page with the current callback, and answers come back to onVideosGallerySuccessful or
 * onVideosGalleryFailed, which switch between the loading view and the grid.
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
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.elements.interfaces.VideosGalleryCallback;
import com.calrovik.mybgg.payloads.responses.gallery.ConfigItem;
import com.calrovik.mybgg.payloads.responses.gallery.ConfigLanguage;
import com.calrovik.mybgg.payloads.responses.gallery.ConfigurationResponse;
import com.calrovik.mybgg.payloads.responses.gallery.VideoGalleryData;
import com.calrovik.mybgg.payloads.responses.gallery.VideosGalleryResponse;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Gets API answers only through the wrappers built by newQuery, and is the item selected listener
 * of both filter spinners.
 */
public class VideosGalleryActivity extends Activity
        implements VideosGalleryCallback, AdapterView.OnItemSelectedListener {

    private GridView gridView;
    /**
     * Backed directly by videosData, so any change to that list shows only after
     * notifyDataSetChanged.
     */
    private BaseAdapter adapter;
    private String itemName;
    /**
     * Read from the gameId extra, defaulting to 0, and sent with every request.
     */
    private long itemId;
    private ProgressBar progressBar;
    //Pagination
    private long page = 1;
    /**
     * Holds every page of the current query in order. An empty list means the next successful
     * answer is page 1 of a query, which is what makes onVideosGallerySuccessful swap the loading
     * view for the grid.
     */
    private final List<VideoGalleryData> videosData = new ArrayList<>();
    /**
     * Set once a page comes back with fewer than 50 videos. While it is true, scrolling requests
     * nothing more, and every new query sets it back to false.
     */
    private boolean lastPageLoaded = false;
    //Filters
    private final List<String> galleryFilter = new ArrayList<>();
    /**
     * Its entries come from galleryFilter, whose index 0 is a localized header in place of config
     * entry 0. So spinner position n picks config.getGalleries().get(n), and 0 means no gallery
     * filter.
     */
    private Spinner gallerySpinner;
    private final List<String> languageFilter = new ArrayList<>();
    /**
     * Same layout as the gallery spinner: position n maps to config.getLanguages().get(n), and 0
     * sends an empty language.
     */
    private Spinner languageSpinner;
    /**
     * Taken from the first successful answer with videos and kept for the rest of the activity.
     * The filter lists and the mapping from positions to request values all index into it.
     */
    private ConfigurationResponse config;
    //Flags
    private boolean isFirstTime = true;
    private boolean isFromClear = false;
    /**
     * True from a next-page request until its answer arrives. It blocks further scroll requests
     * and tells onVideosGalleryFailed that page was already advanced.
     */
    private boolean isLoadingVideos = false;
    //Sorting
    private boolean isSortedRecentClicked = true;
    /**
     * The sort in force, sent as "recent" or "hot". isSortedRecentClicked only holds the radio
     * choice of the open dialog until Accept copies it here.
     */
    private boolean isSortedRecent = true;
    // Each query (the first load, a filter, a sort or a clear) gets its own callback, which its
    // later pages use too. An answer that reaches an earlier one is dropped.
    private VideosGalleryCallback query;


    /**
     * Sets up the hidden action bar, the grid and scroll paging, resets both stored filter
     * positions to 0, and sends the first page request with a new query.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_gallery);

        //Configure action bar
        final ActionBar actionBar = getActionBar();

        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);

            //Icon color
            final Drawable upArrow = getResources().getDrawable(R.mipmap.back_icon);
            upArrow.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
            actionBar.setHomeAsUpIndicator(upArrow);

            // Stays hidden until showGallery shows it, once a query returns videos.
            actionBar.hide();
        }


        //Configure progress bar
        progressBar = findViewById(R.id.grid_view_progress_bar);

        //Configure the gallery to show more items
        gridView = findViewById(R.id.gallery_grid_view);
        adapter = new VideosGalleryAdapter(this);
        gridView.setAdapter(adapter);

        // Paging happens only when scrolling stops with the last loaded cell visible. With 50
        // videos loaded, last visible position 49 equals size - 1, so page 2 is requested.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {

                if (isLoadingVideos) {
                    return;
                }

                if (!lastPageLoaded && scrollState == SCROLL_STATE_IDLE) {

                    if (gridView.getLastVisiblePosition() == videosData.size() - 1) {

                        //Make progressBar visible
                        progressBar.setVisibility(View.VISIBLE);

                        //Get filters
                        final int gallerySelection = MyBGGApplication.getInstance().getSharedPreferences().getInt("videosGalleryGallerySelected", 0);
                        final int languageSelection = MyBGGApplication.getInstance().getSharedPreferences().getInt("videosGalleryLanguageSelected", 0);

                        String gallerySelected = "";
                        String languageSelected = "";

                        // Position 0 is the header entry, so only positions above 0 are turned
                        // into a gallery type or language id. Otherwise an empty string is sent.
                        if (gallerySelection != 0) {
                            if (config.getGalleries() != null) {
                                gallerySelected = config.getGalleries().get(gallerySelection).getType();
                            }
                        }

                        if (languageSelection != 0) {
                            if (config.getLanguages() != null) {
                                languageSelected = config.getLanguages().get(languageSelection).getLanguageid();
                            }
                        }

                        // Raised before the request so another idle event cannot ask for the same
                        // page again. page is incremented inside the call, and the current query
                        // is reused so the new page counts as part of it.
                        isLoadingVideos = true;

                        //Load new videos
                        BGGApiUtilities.getInstance().retrieveVideosGallery(itemId, ++page,
                                languageSelected, gallerySelected, (isSortedRecent)? "recent" : "hot", query);
                    }
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {}
        });

        //Set default filters selection
        MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("videosGalleryGallerySelected", 0).apply();
        // Both positions start at 0 on each launch, so the first request below goes out with empty
        // filters, whatever was stored before.
        MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("videosGalleryLanguageSelected", 0).apply();

        //Get videos gallery from API
        itemId = getIntent().getLongExtra("gameId", 0);
        itemName = getIntent().getStringExtra("gameName");

        // itemName is already read here because the loading title is formatted with it.
        showLoadingScreen();

        //Make videos gallery request
        BGGApiUtilities.getInstance().retrieveVideosGallery(itemId, page, "", "",
                (isSortedRecent)? "recent" : "hot" , newQuery());
    }


    //Actionbar handler
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Home closes the activity. The sort item opens a freshly built sorting dialog.
        switch (item.getItemId()) {
            case android.R.id.home:

                finish();
                return true;

            case R.id.action_sort:

                //Show the overlay with the sorting rules.

                final AlertDialog sortDialog = createSortingDialog();

                // getButton returns the dialog's buttons only after the dialog has been shown, so
                // the recoloring must follow this call.
                sortDialog.show();

                sortDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_button_cancel));
                sortDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_button_accept));

                if(sortDialog.getWindow() != null) {
                    sortDialog.getWindow().setBackgroundDrawableResource(R.drawable.gradient_pop_up);
                    // Fixes the width to a dimension resource and lets the height wrap the
                    // content.
                    sortDialog.getWindow().setLayout((int) getResources().getDimension(R.dimen.overlay_small_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Assigns and returns in one expression, so the caller sends the very object that query now
     * holds. The identity check runs when the answer arrives, so a later newQuery call silences
     * every earlier wrapper.
     */
    private VideosGalleryCallback newQuery() {
        return query = new VideosGalleryCallback() {
            @Override
            public void onVideosGallerySuccessful(final VideosGalleryResponse response) {
                if (this == query) VideosGalleryActivity.this.onVideosGallerySuccessful(response);
            }

            @Override
            public void onVideosGalleryFailed() {
                if (this == query) VideosGalleryActivity.this.onVideosGalleryFailed();
            }
        };
    }

    /**
     * Both flags are lowered first, whatever the answer holds, so scrolling and the clear button
     * work again.
     */
    @Override
    public void onVideosGallerySuccessful(final VideosGalleryResponse response) {

        isFromClear = false;
        isLoadingVideos = false;

        // An empty answer with nothing shown yet leaves the loading view up and only changes its
        // texts to the not-found message. An empty later page falls to the else branch and just
        // marks the last page.
        if (CollectionUtils.isEmpty(response.getVideos()) && CollectionUtils.isEmpty(videosData)) {
            //No videos to show.
            final TextView title = findViewById(R.id.empty_text_title);
            title.setText(String.format(getResources().getString(R.string.VIDEOS_GALLERY_EMPTY_TABLE_TITLE), itemName));

            final TextView subtitle = findViewById(R.id.empty_text_subtitle);
            subtitle.setText(R.string.VIDEOS_GALLERY_EMPTY_TABLE_TEXT_NO_FOUND);

        } else {

            //Config
            if (CollectionUtils.isEmpty(videosData)) {

                // Filters are built only once, from the first page with videos. Later queries
                // reuse the same config and spinners.
                if (isFirstTime) {

                    isFirstTime = false;

                    config = response.getConfig();
                    generateFilters();

                    findViewById(R.id.gallery_menu_filters).setVisibility(View.VISIBLE);
                }

                changeStateLoadingScreen(View.GONE);

                showGallery();

                gridView.smoothScrollToPosition(0);
            }

            //Last page
            if (response.getVideos().size() < 50) {
                lastPageLoaded = true;
            }

            //Data
            videosData.addAll(response.getVideos());
            //Notify the data to the adapter
            adapter.notifyDataSetChanged();

            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reached only through the current query's wrapper, so a failure of an earlier query changes
     * nothing.
     */
    @Override
    public void onVideosGalleryFailed() {

        // A failed later page is asked for again on the next scroll.
        if (isLoadingVideos && page > 1) {
            // Undoes the ++page from the scroll listener. For example, a failed page 3 leaves page
            // at 2, so the next scroll asks for 3 again. A first page is never decremented.
            page--;
        }
        isFromClear = false;
        isLoadingVideos = false;
        progressBar.setVisibility(View.GONE);

        // If nothing is loaded for this query, the grid is hidden and the loading view shows the
        // not-found texts. Videos already on screen stay, and only the progress bar goes away.
        if (CollectionUtils.isEmpty(videosData)) {

            changeStateGalleryScreen(View.GONE);
            changeStateLoadingScreen(View.VISIBLE);

            final TextView text = findViewById(R.id.empty_text_title);
            text.setText(String.format(getResources().getString(R.string.VIDEOS_GALLERY_EMPTY_TABLE_TITLE), itemName));

            final TextView textDescription = findViewById(R.id.empty_text_subtitle);
            textDescription.setText(R.string.VIDEOS_GALLERY_EMPTY_TABLE_TEXT_NO_FOUND);
        }

    }

    /**
     * Fires for either spinner. The view id picks which stored position to update, and the request
     * always uses both stored positions, so changing one filter keeps the other.
     */
    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {

        //Clean the current screen and show loading state
        showLoadingScreen();
        changeStateGalleryScreen(View.GONE);

        //Reset pagination
        lastPageLoaded = false;
        page = 1;

        // The clear button sets isFromClear before resetting both spinners, so the selection
        // events it triggers only reset pagination and return. The clear button sends the single
        // request itself. The flag is lowered when its response or failure arrives.
        if (isFromClear) {
            //The filters data has been clear. Don't realise new request.
            return;
        }

        //Store selection
        switch (adapterView.getId()) {
            case R.id.button_gallery:

                MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("videosGalleryGallerySelected", position).apply();

                break;
            case R.id.button_language:

                MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("videosGalleryLanguageSelected", position).apply();

                break;
        }

        //Modify text color
        if (position != 0) {
            // The spinner's child 0 is the view showing the current choice. It is recolored only
            // for a real filter, not for the header at position 0.
            final TextView textView = (TextView) adapterView.getChildAt(0);
            textView.setTextColor(getResources().getColor(R.color.color_filter_view_text_selected_color));
        }

        //Adapt value for the filters
        //Default gallery and language (0) values returns "".
        final int gallerySelection = MyBGGApplication.getInstance().getSharedPreferences().getInt("videosGalleryGallerySelected", 0);
        final int languageSelection = MyBGGApplication.getInstance().getSharedPreferences().getInt("videosGalleryLanguageSelected", 0);

        String gallerySelected = "";
        String languageSelected = "";

        // Position n picks config entry n because generateFilters swapped entry 0 for the header
        // and kept the rest in order. With galleries A, B, C, position 2 sends the type of C.
        if (gallerySelection != 0) {
            gallerySelected = config.getGalleries().get(gallerySelection).getType();
        }

        if (languageSelection != 0) {
            languageSelected = config.getLanguages().get(languageSelection).getLanguageid();
        }

        //Clear old data and get new filtered images
        videosData.clear();
        // The list was emptied just above, so the answer is handled as page 1 of a new query. The
        // adapter is next notified when that answer's videos are added.
        BGGApiUtilities.getInstance().retrieveVideosGallery(itemId, page, languageSelected, gallerySelected,
                (isSortedRecent)? "recent" : "hot", newQuery());
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {

    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_gallery, menu);
        return true;
    }

    /**
     * Runs each time the menu is prepared and tints the sort icon with the global icon color.
     * Returning true keeps the menu shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        final MenuItem sortItem = menu.findItem(R.id.action_sort);

        final Drawable sortIcon = getResources().getDrawable(R.mipmap.descending_icon);
        sortIcon.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
        sortItem.setIcon(sortIcon);

        return true;
    }

    /**
     * Stages the sort choice of the open dialog by radio button id. Nothing is requested until
     * Accept copies it to isSortedRecent.
     */
    public void onRadioButtonClicked(final View view) {

        //Is checked
        switch (view.getId()) {
            case R.id.radio_hot:
                isSortedRecentClicked = false;
                break;
            case R.id.radio_recent:
                isSortedRecentClicked = true;
                break;
        }
    }


    /**
     * Reads videosData directly, so its count and items follow the activity's list. Positions
     * serve as item ids.
     */
    private class VideosGalleryAdapter extends BaseAdapter {

        private final Context context;
        private final LayoutInflater layoutInflater;

        VideosGalleryAdapter(final Context context) {
            this.context = context;
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return videosData.size();
        }

        @Override
        public Object getItem(final int position) {
            return videosData.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {

            //Get data
            final VideoGalleryData videoGallery = videosData.get(position);

            View gridItem = convertView;

            // Only new cells are inflated. A recycled convertView keeps its old image, title and
            // listener until each is overwritten below.
            if (convertView == null) {

                gridItem = layoutInflater.inflate(R.layout.activity_videos_gallery_grid_cell, parent, false);
                gridItem.setTag("videoGalleryRow");
            }

            // Set on every bind, since a recycled cell would otherwise open the video of the
            // position it showed before.
            gridItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String url = String.format("https://www.youtube.com/watch?v=%1$s", videoGallery.getExtvideoid());
                    final Intent openItemDetail = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(openItemDetail);
                }
            });

            //Configure image view
            if (videoGallery.getImages() != null && StringUtils.isNotBlank(videoGallery.getImages().get("square"))) {

                Picasso.get().load(videoGallery.getImages().get("square")).fit().centerCrop().
                        into((ImageView) gridItem.findViewById(R.id.video_gallery_cell_image_view));

            } else {

                // Cancels any pending load for this recycled image view, so it cannot overwrite
                // the tinted placeholder set below.
                Picasso.get().cancelRequest((ImageView) gridItem.findViewById(R.id.video_gallery_cell_image_view));
                final Drawable original = ResourcesCompat.getDrawable(getResources(),
                        R.mipmap.no_image, null);

                if (original != null) {

                    final Drawable wrapped = DrawableCompat.wrap(original);
                    DrawableCompat.setTint(wrapped,
                            ResourcesCompat.getColor(getResources(),
                                    R.color.color_icons_global, null));
                    final ImageView imageView = gridItem.findViewById(R.id.video_gallery_cell_image_view);
                    // The placeholder is centered whole rather than cropped like loaded images.
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setImageDrawable(wrapped);
                }
            }

            //Configure text view
            final TextView textView = gridItem.findViewById(R.id.video_gallery_text_view);
            textView.setText(videoGallery.getTitle());


            return gridItem;
        }
    }

    /**
     * Shows the loading view with the item name in its title and the loading subtitle. It does not
     * hide the grid, so callers that switch queries also call changeStateGalleryScreen(View.GONE).
     */
    public void showLoadingScreen() {

        changeStateLoadingScreen(View.VISIBLE);

        //Set Title
        final TextView text = findViewById(R.id.empty_text_title);
        text.setText(String.format(getResources().getString(R.string.VIDEOS_GALLERY_EMPTY_TABLE_TITLE), itemName));

        //Set Subtitle
        final TextView textDescription = findViewById(R.id.empty_text_subtitle);
        textDescription.setText(R.string.EMPTY_TABLE_TEXT_LOADING);
    }

    /**
     * Shows the action bar hidden in onCreate together with the grid.
     */
    public void showGallery() {

        final ActionBar actionBar = getActionBar();

        if (actionBar != null) {
            actionBar.show();
        }

        changeStateGalleryScreen(View.VISIBLE);
    }

    /**
     * Fills both spinners from config, so it must run after config is set. It appends to
     * galleryFilter and languageFilter without clearing them, which is why
     * onVideosGallerySuccessful calls it only once.
     */
    private void generateFilters() {

        //Get widgets
        gallerySpinner = findViewById(R.id.button_gallery);
        languageSpinner = findViewById(R.id.button_language);

        //Initialize each filter
        //Gallery
        for (final ConfigItem item : config.getGalleries()) {
            galleryFilter.add(item.getName());
        }

        // Config entry 0 gives way to the localized header, keeping list positions aligned with
        // config indexes. config must hold at least one gallery, or remove(0) throws.
        galleryFilter.remove(0);

        //Add first item
        galleryFilter.add(0, getResources().getString(R.string.GALLERY_FILTER_GALLERY));

        for (final ConfigLanguage language : config.getLanguages()) {
            languageFilter.add(language.getName());
        }


        // Same swap for languages, with the same need for at least one entry.
        languageFilter.remove(0);

        //Add first item
        languageFilter.add(0, getResources().getString(R.string.GALLERY_FILTER_LANGUAGE));

        //Gallery
        final ArrayAdapter<String> galleryAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item, galleryFilter);
        galleryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        gallerySpinner.setAdapter(galleryAdapter);

        //If index was selected set it to the spinner
        gallerySpinner.setSelected(false);
        // Restores the stored position, 0 after onCreate, without animation, before the listener
        // is attached.
        gallerySpinner.setSelection(MyBGGApplication.getInstance().getSharedPreferences()
                .getInt("videosGalleryGallerySelected", 0), false);
        gallerySpinner.setOnItemSelectedListener(this);

        //Languages
        final ArrayAdapter<String> languageAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item, languageFilter);
        languageAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        languageSpinner.setAdapter(languageAdapter);

        //If index was selected set it to the spinner
        languageSpinner.setSelected(false);
        languageSpinner.setSelection(MyBGGApplication.getInstance().getSharedPreferences()
                .getInt("videosGalleryLanguageSelected", 0), false);
        languageSpinner.setOnItemSelectedListener(this);

        //Clear button
        final Button clearButton = findViewById(R.id.button_clear);
        final String clearFiltersTitle = getResources().getString(R.string.GALLERY_CLEAR);
        clearButton.setText(clearFiltersTitle);
        // Resets both stored positions and spinners to the header, empties the grid at once, and
        // sends one unfiltered request with the current sort.
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // Ignores clicks while an earlier clear is still waiting for its answer.
                if (isFromClear) {
                    return;
                }

                MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("videosGalleryGallerySelected", 0).apply();
                MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("videosGalleryLanguageSelected", 0).apply();

                // Set before the setSelection calls below, so onItemSelected sees it and sends no
                // request of its own. It also makes further clicks do nothing until the response
                // or failure arrives.
                isFromClear = true;

                //Clear data
                languageSpinner.setSelection(0);
                gallerySpinner.setSelection(0);

                videosData.clear();
                adapter.notifyDataSetChanged();
                lastPageLoaded = false;
                page = 1;
                BGGApiUtilities.getInstance().retrieveVideosGallery(itemId, page, "", "",
                        (isSortedRecent)? "recent" : "hot", newQuery());
            }

        });
    }

    /**
     * Toggles the view that carries the loading and not-found texts.
     */
    private void changeStateLoadingScreen(final int visibility) {

        findViewById(R.id.empty_gallery_view).setVisibility(visibility);
    }

    /**
     * Toggles the container that holds the grid.
     */
    private void changeStateGalleryScreen(final int visibility) {

        findViewById(R.id.gallery_data_view).setVisibility(visibility);
    }


    /**
     * Builds a new dialog on each call. Accept runs the same reset-and-request steps as a filter
     * change, keeping the stored filters and applying the staged sort.
     */
    private AlertDialog createSortingDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LayoutInflater inflater = this.getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        final View view = inflater.inflate(R.layout.activity_gallery_sort_overlay, null);

        //Configure clicks
        final RadioButton recent = view.findViewById(R.id.radio_recent);
        final RadioButton hot = view.findViewById(R.id.radio_hot);

        //Mark hot or recent depending on filters; a choice left without Accept is dropped
        isSortedRecentClicked = isSortedRecent;
        // Exactly one radio button starts checked, matching the sort in force.
        recent.setChecked(isSortedRecentClicked);
        hot.setChecked(!isSortedRecentClicked);

        builder.setView(view)
                // Add action buttons
                .setPositiveButton(R.string.BTN_ACCEPT, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {

                        //Update the information based on selection
                        //Remove data and show loading state
                        showLoadingScreen();
                        changeStateGalleryScreen(View.GONE);

                        //Reset pagination
                        lastPageLoaded = false;
                        // Reset so the new order is fetched from page 1.
                        page = 1;

                        //Assign selected value
                        isSortedRecent = isSortedRecentClicked;

                        //Configure what to request.
                        //Get filters
                        final int gallerySelection = MyBGGApplication.getInstance().getSharedPreferences().getInt("videosGalleryGallerySelected", 0);
                        final int languageSelection = MyBGGApplication.getInstance().getSharedPreferences().getInt("videosGalleryLanguageSelected", 0);

                        String gallerySelected = "";
                        String languageSelected = "";

                        if (gallerySelection != 0) {
                            gallerySelected = config.getGalleries().get(gallerySelection).getType();
                        }

                        if (languageSelection != 0) {
                            languageSelected = config.getLanguages().get(languageSelection).getLanguageid();
                        }

                        //Clear old data and get new filtered images
                        videosData.clear();
                        BGGApiUtilities.getInstance().retrieveVideosGallery(itemId, page, languageSelected,
                                gallerySelected, (isSortedRecent)? "recent" : "hot", newQuery());
                    }
                })
                .setNegativeButton(R.string.BTN_CANCEL, new DialogInterface.OnClickListener() {
                    // Cancel drops the staged radio choice, and isSortedRecent keeps its value.
                    public void onClick(final DialogInterface dialog, final int id) {
                        //Hide the dialog
                        dialog.cancel();
                    }
                });

        return builder.create();
    }
}
