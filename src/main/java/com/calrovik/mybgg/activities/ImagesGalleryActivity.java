/*
 * Shows a paged grid of images for one item, with three filters and a sort order, and loads the
 * pages through BGGApiUtilities.retrieveImagesGallery. The first successful answer supplies the
 * filter configuration, which is used to build the three spinners. After that, each spinner
 * change, sort accept or clear empties imagesData and requests page 1 with a fresh query callback,
 * while scrolling to the last cell requests the next page of the current query. Filter positions
 * are kept in shared preferences, set to 0 at start, and each request maps them to config types,
 * with 0 meaning no filter. Answers reach the activity's own handlers only through the current
 * query, and those handlers fill imagesData, switch between the loading and gallery views, and
 * mark the last page.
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
import com.calrovik.mybgg.elements.interfaces.ImagesGalleryCallback;
import com.calrovik.mybgg.payloads.responses.gallery.ConfigItem;
import com.calrovik.mybgg.payloads.responses.gallery.ConfigurationResponse;
import com.calrovik.mybgg.payloads.responses.gallery.ImageGalleryData;
import com.calrovik.mybgg.payloads.responses.gallery.ImagesGalleryResponse;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The activity is the target that each query callback forwards to, and it is also the selection
 * listener for all three filter spinners.
 */
public class ImagesGalleryActivity extends Activity implements ImagesGalleryCallback, AdapterView.OnItemSelectedListener {

    /**
     * This is the 1-based page of the current query. Scrolling raises it, every new query sets it
     * back to 1, and a failed later page lowers it again.
     */
    private long page = 1;
    private BaseAdapter adapter;
    private ProgressBar progressBar;
    private GridView gridView;

    /**
     * The item id comes from the "gameId" extra, with 0 if that extra is absent, and itemName is
     * put into the empty and loading titles.
     */
    private long itemId;
    private String itemName;

    /**
     * This is the backing list of the grid adapter. Every page-1 request empties it first, so an
     * empty list on success means the answer is the first page of a query.
     */
    private final List<ImageGalleryData> imagesData = new ArrayList<>();
    /**
     * This is set once a page brings back fewer than 50 images, and it stops the scroll listener
     * from asking for more. A new query sets it back to false.
     */
    private boolean lastPageLoaded = false;

    /**
     * This is taken from the first non-empty answer. A spinner position N maps to entry N of the
     * matching config list, because the spinner lists are built in the same order.
     */
    private ConfigurationResponse config;
    /**
     * These three lists hold the names shown in the spinners. Entry 0 of each is replaced by a
     * label that stands for no filter.
     */
    private final List<String> galleryFilter = new ArrayList<>();
    private final List<String> categoryFilter = new ArrayList<>();
    private final List<String> licensesFilter = new ArrayList<>();
    /**
     * This makes sure the config and the spinners are set up only once, on the first non-empty
     * first page.
     */
    private boolean isFirstTime = true;
    private boolean isFromClear = false;
    private Spinner gallerySpinner;
    private Spinner categorySpinner;
    private Spinner licensesSpinner;
    /**
     * This is true while a scroll-triggered page is in flight, and it blocks further scroll
     * requests until that page or a newer query answers.
     */
    private boolean isLoadingImages = false;
    /**
     * isSortedRecentClicked holds the radio choice while the sort dialog is open, and
     * isSortedRecent is the sort actually sent, as "recent" or "hot". Accept copies the first into
     * the second.
     */
    private boolean isSortedRecentClicked = true;
    private boolean isSortedRecent = true;
    // Each query (the first load, a filter, a sort or a clear) gets its own callback, which its
    // later pages use too. An answer that reaches an earlier one is dropped.
    private ImagesGalleryCallback query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_gallery);

        final ActionBar actionBar = getActionBar();

        // The action bar is styled but then hidden. showGallery shows it again once the first page
        // of images is on screen.
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            Drawable upArrow = getResources().getDrawable(R.mipmap.back_icon);
            upArrow.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
            actionBar.setHomeAsUpIndicator(upArrow);
            this.getActionBar().hide();
        }

        this.progressBar = findViewById(R.id.grid_view_progress_bar);
        this.gridView = findViewById(R.id.gallery_grid_view);

        adapter = new ImagesGalleryAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isLoadingImages) return;
                if (!lastPageLoaded && scrollState == SCROLL_STATE_IDLE) {

                    // The next page is fetched only when the grid stops at its last loaded cell.
                    // For example, with 50 images loaded, the last visible position has to be 49.
                    if (gridView.getLastVisiblePosition() == (imagesData.size() - 1)) {
                        progressBar.setVisibility(View.VISIBLE);
                        int gallerySelected = MyBGGApplication.getInstance().getSharedPreferences().getInt("imagesGalleryGallerySelected", 0);
                        int categorySelected = MyBGGApplication.getInstance().getSharedPreferences().getInt("imagesGalleryCategorySelected", 0);
                        int licenseSelected = MyBGGApplication.getInstance().getSharedPreferences().getInt("imagesGalleryLicenseSelected", 0);
                        // Stored positions are turned back into type strings, where position 0
                        // sends an empty string, meaning no filter. This needs config, which the
                        // first non-empty answer sets.
                        String gallery = gallerySelected == 0 ?  "" : config.getGalleries().get(gallerySelected).getType();
                        String category = categorySelected == 0 ?  "" : config.getCategories().get(categorySelected).getType();
                        String license = licenseSelected == 0 ?  "" : config.getLicensefilters().get(licenseSelected).getType();
                        isLoadingImages = true;
                        // The page number is raised before the call, so page 1 is followed by a
                        // request for page 2. isLoadingImages blocks further requests until its
                        // response or failure, or that of a newer query, clears it.
                        BGGApiUtilities.getInstance().retrieveImagesGallery(itemId, ++page, license, category, gallery, isSortedRecent ? "recent" : "hot", query);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });

        // All three filter positions are reset, so each launch starts unfiltered. apply() updates
        // the in-memory preferences at once, so later reads already see the zeros.
        MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("imagesGalleryGallerySelected", 0).apply();
        MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("imagesGalleryCategorySelected", 0).apply();
        MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("imagesGalleryLicenseSelected", 0).apply();

        itemId = this.getIntent().getLongExtra("gameId", 0);
        itemName = this.getIntent().getStringExtra("gameName");
        showLoadingScreen();
        // The first request uses page 1, no filters and the default "recent" sort, and newQuery
        // makes this the current query.
        BGGApiUtilities.getInstance().retrieveImagesGallery(itemId, page, "", "", "", isSortedRecent ? "recent" : "hot", newQuery());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_sort:

                // The dialog is shown before its buttons are recolored, because an AlertDialog
                // creates its buttons only when it is shown.
                final AlertDialog overlay = createSortingDialog();

                overlay.show();
                overlay.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_button_cancel));
                overlay.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_button_accept));

                if (overlay.getWindow() != null){
                    overlay.getWindow().setBackgroundDrawableResource(R.drawable.gradient_pop_up);
                    overlay.getWindow().setLayout((int) getResources().getDimension(R.dimen.overlay_small_width), ViewGroup.LayoutParams.WRAP_CONTENT );
                }

                return true;
             default:
                 return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This creates a callback, stores it as the current query, and returns it. The callback
     * forwards an answer only while it is still the current query, so an answer that arrives after
     * a newer request is ignored.
     */
    private ImagesGalleryCallback newQuery() {
        return query = new ImagesGalleryCallback() {
            @Override
            public void onImagesGalleryRetrievedSuccesfull(ImagesGalleryResponse response) {
                if (this == query) ImagesGalleryActivity.this.onImagesGalleryRetrievedSuccesfull(response);
            }

            @Override
            public void onImagesGalleryRetrievedFailed() {
                if (this == query) ImagesGalleryActivity.this.onImagesGalleryRetrievedFailed();
            }
        };
    }

    @Override
    public void onImagesGalleryRetrievedSuccesfull(ImagesGalleryResponse response) {
        // Any answer to the current query ends both the clear guard and the scroll-load guard.
        isFromClear = false;
        isLoadingImages = false;
        // When there are no images at all, the loading view stays up and its text switches to the
        // not-found message.
        if (CollectionUtils.isEmpty(response.getImages()) && CollectionUtils.isEmpty(imagesData)) {
            ((TextView) findViewById(R.id.empty_text_title)).setText(String.format(getResources().getString(R.string.IMAGES_GALLERY_EMPTY_TABLE_TITLE), itemName));
            ((TextView) findViewById(R.id.empty_text_subtitle)).setText(R.string.IMAGES_GALLERY_EMPTY_TABLE_TEXT_NO_FOUND);
            return;
        }

        // An empty list here means this is the first page of a query. The filters are built on the
        // very first one only, then the loading view is swapped for the grid, which scrolls back
        // to the top.
        if (CollectionUtils.isEmpty(imagesData)) {
            if (isFirstTime) {
                isFirstTime = false;
                config = response.getConfig();
                generateFilters();
                this.findViewById(R.id.gallery_menu_filters).setVisibility(View.VISIBLE);
            }
            changeStateLoadingScreen(View.GONE);
            showGallery();
            gridView.smoothScrollToPosition(0);
        }

        // Pages hold up to 50 images, so a shorter or empty page is taken as the last one. For
        // example, a page of 37 images stops further scroll requests.
        if (CollectionUtils.isEmpty(response.getImages()) || response.getImages().size() < 50) {
            lastPageLoaded = true;
        }

        imagesData.addAll(response.getImages());

        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onImagesGalleryRetrievedFailed() {
        // A failed later page is asked for again on the next scroll.
        if (isLoadingImages && page > 1) {
            page--;
        }
        // If the list is still empty after a failure, the grid is hidden and the loading view
        // shows the not-found message. Otherwise the images already loaded stay on screen.
        isFromClear = false;
        isLoadingImages = false;
        progressBar.setVisibility(View.GONE);
        if (CollectionUtils.isEmpty(imagesData)) {
            changeStateGalleryScreen(View.GONE);
            changeStateLoadingScreen(View.VISIBLE);
            ((TextView) findViewById(R.id.empty_text_title)).setText(String.format(getResources().getString(R.string.IMAGES_GALLERY_EMPTY_TABLE_TITLE), itemName));
            ((TextView) findViewById(R.id.empty_text_subtitle)).setText(R.string.IMAGES_GALLERY_EMPTY_TABLE_TEXT_NO_FOUND);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        // Every selection, including one caused by the clear button, resets the grid to loading at
        // page 1 before the isFromClear check.
        showLoadingScreen();
        changeStateGalleryScreen(View.GONE);
        lastPageLoaded = false;
        page = 1;
        // Calling setSelection(0) from the clear button also fires this callback. isFromClear
        // skips the store and the fetch here, since the button already stored zeros and started
        // its own request. The loading view and page reset above still run. The flag is cleared
        // when the clear's response or failure arrives.
        if (isFromClear) return;
        // Only the spinner that changed writes its position, and the other two keep their stored
        // values. The request below combines all three.
        switch (parentView.getId()) {
            case R.id.button_category:
                MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("imagesGalleryCategorySelected", position).apply();
                break;
            case R.id.button_gallery:
                MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("imagesGalleryGallerySelected", position).apply();
                break;
            case R.id.button_licenses:
                MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("imagesGalleryLicenseSelected", position).apply();
                break;
        }

        // The selected text is recolored only when a real filter is chosen. Position 0 is the
        // label with no filter.
        if (position != 0){

         ((TextView) parentView.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_filter_view_text_selected_color));
        }

        final int gallerySelected = MyBGGApplication.getInstance().getSharedPreferences().getInt("imagesGalleryGallerySelected", 0);
        final int categorySelected = MyBGGApplication.getInstance().getSharedPreferences().getInt("imagesGalleryCategorySelected", 0);
        final int licenseSelected = MyBGGApplication.getInstance().getSharedPreferences().getInt("imagesGalleryLicenseSelected", 0);
        String gallery = gallerySelected == 0 ?  "" : config.getGalleries().get(gallerySelected).getType();
        String category = categorySelected == 0 ?  "" : config.getCategories().get(categorySelected).getType();
        String license = licenseSelected == 0 ?  "" : config.getLicensefilters().get(licenseSelected).getType();
        // The list is emptied before the request, so the first-page branch of the success handler
        // runs when the answer arrives.
        imagesData.clear();
        BGGApiUtilities.getInstance().retrieveImagesGallery(itemId, page, license, category, gallery, isSortedRecent ? "recent" : "hot", newQuery());

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Clearing a spinner's selection does nothing, and the current filters stay as they are.
        return;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_gallery, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The sort item gets a tinted icon each time the menu is prepared. onCreateOptionsMenu
        // must have inflated the menu before this, or findItem would find no sort item.
        MenuItem sortItem = menu.findItem(R.id.action_sort);

        Drawable sortIcon =  getResources().getDrawable(R.mipmap.descending_icon);
        sortIcon.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
        sortItem.setIcon( sortIcon);

        return true;

    }

    /**
     * This records only the pending choice in the open dialog. Nothing is requested until the
     * dialog's accept button copies it into isSortedRecent.
     */
    public void onRadioButtonClicked(View view) {
        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radio_recent:
                isSortedRecentClicked = true;
                break;
            case R.id.radio_hot:
                isSortedRecentClicked = false;
                break;
        }
    }

    /**
     * This shows the loading view with the item's title and the loading text. Callers hide the
     * gallery view themselves when they need to.
     */
    public void showLoadingScreen() {
        changeStateLoadingScreen(View.VISIBLE);
        ((TextView) findViewById(R.id.empty_text_title)).setText(String.format(getResources().getString(R.string.IMAGES_GALLERY_EMPTY_TABLE_TITLE), itemName));
        ((TextView) findViewById(R.id.empty_text_subtitle)).setText(R.string.EMPTY_TABLE_TEXT_LOADING);
    }

    /**
     * This shows the action bar hidden in onCreate, together with the gallery view.
     */
    public void showGallery() {
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) actionBar.show();
        changeStateGalleryScreen(View.VISIBLE);
    }

    /**
     * The adapter reads imagesData directly, so its callers must call notifyDataSetChanged after
     * changing that list.
     */
    private class ImagesGalleryAdapter extends BaseAdapter {

        private final LayoutInflater layoutInflater;

        ImagesGalleryAdapter(Context ctx) {
            layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imagesData.size();
        }

        @Override
        public Object getItem(int position) {
            return imagesData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because the images have no stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ImageGalleryData item = imagesData.get(position);

            View rowView = convertView;
            // A recycled cell keeps its inflated layout. Only a new cell is inflated and tagged.
            if (rowView == null) {
                rowView = layoutInflater.inflate(R.layout.activity_images_gallery_grid_cell, parent, false);
                rowView.setTag("imageGalleryRow");
            }

            // The listener is set again on every bind, so a recycled cell opens the image it shows
            // now. The full-screen view receives a one-item list holding the large URL, at
            // position 0.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> thumbnails = new ArrayList<>();
                    thumbnails.add(item.getImageurl_lg());
                    Intent intent = new Intent(ImagesGalleryActivity.this, FullScreenViewActivity.class);
                    intent.putExtra("position", 0);
                    intent.putStringArrayListExtra("items", thumbnails);
                    startActivity(intent);
                }
            });

            // Having a plain image URL decides whether the large URL is loaded, cropped to fill
            // the cell.
            if (StringUtils.isNotEmpty(item.getImageurl())) {
                Picasso.get().load(item.getImageurl_lg()).fit().centerCrop().into( (ImageView) rowView.findViewById(R.id.image_gallery_cell_image_view) );
            } else {
                // The pending load on a recycled view is cancelled first, so an earlier image
                // cannot replace the placeholder. The placeholder is then tinted and scaled to
                // fit.
                Picasso.get().cancelRequest((ImageView) rowView.findViewById(R.id.image_gallery_cell_image_view));
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.no_image , null);
                if (drawable != null) {
                    Drawable noImageDrawable = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTint(noImageDrawable, ResourcesCompat.getColor(getResources(), R.color.color_icons_global, null));
                    ((ImageView)rowView.findViewById(R.id.image_gallery_cell_image_view)).setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ((ImageView)rowView.findViewById(R.id.image_gallery_cell_image_view)).setImageDrawable(noImageDrawable);
                }
            }

            ((TextView) rowView.findViewById(R.id.image_gallery_text_view)).setText(item.getCaption());

            return rowView;
        }
    }

    /**
     * This builds the three spinner lists from config, picks each stored selection, and wires the
     * clear button. It runs once, after config is set.
     */
    private void generateFilters() {

        gallerySpinner = this.findViewById(R.id.button_gallery);
        categorySpinner = this.findViewById(R.id.button_category);
        licensesSpinner = this.findViewById(R.id.button_licenses);

        for (ConfigItem item : config.getCategories()) {
            categoryFilter.add(item.getName());
        }
        // The first config entry is swapped for a localized label, while positions stay aligned
        // with config. Position 0 stands for no filter, and the mapping to types treats 0 that
        // way.
        categoryFilter.remove(0);
        categoryFilter.add(0, getResources().getString(R.string.GALLERY_FILTER_CATEGORY));
        for (ConfigItem item : config.getGalleries()) {
            galleryFilter.add(item.getName());
        }
        galleryFilter.remove(0);
        galleryFilter.add(0, getResources().getString(R.string.GALLERY_FILTER_GALLERY));
        for (ConfigItem item : config.getLicensefilters()) {
            licensesFilter.add(item.getName());
        }
        licensesFilter.remove(0);
        licensesFilter.add(0, getResources().getString(R.string.GALLERY_FILTER_LICENSES));

        // This local adapter shadows the grid adapter field within this method, but the clear
        // button's handler below refers to the grid adapter.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, categoryFilter);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        categorySpinner.setAdapter(adapter);

        categorySpinner.setSelected(false);
        // The stored position is applied without animation, and the listener is attached only
        // after that.
        categorySpinner.setSelection(MyBGGApplication.getInstance().getSharedPreferences().getInt("imagesGalleryCategorySelected", 0), false);
        categorySpinner.setOnItemSelectedListener(this);


        ArrayAdapter<String> adapterGalleries = new ArrayAdapter<>(this, R.layout.spinner_item, galleryFilter);
        adapterGalleries.setDropDownViewResource(R.layout.spinner_dropdown_item);

        gallerySpinner.setAdapter(adapterGalleries);

        gallerySpinner.setSelected(false);
        gallerySpinner.setSelection(MyBGGApplication.getInstance().getSharedPreferences().getInt("imagesGalleryGallerySelected", 0), false);
        gallerySpinner.setOnItemSelectedListener(this);

        ArrayAdapter<String> adapterLicenses = new ArrayAdapter<>(this, R.layout.spinner_item, licensesFilter);
        adapterLicenses.setDropDownViewResource(R.layout.spinner_dropdown_item);

        licensesSpinner.setAdapter(adapterLicenses);

        licensesSpinner.setSelected(false);
        licensesSpinner.setSelection(MyBGGApplication.getInstance().getSharedPreferences().getInt("imagesGalleryLicenseSelected", 0), false);
        licensesSpinner.setOnItemSelectedListener(this);

        // The clear button stores zeros, moves all three spinners to position 0, empties the grid,
        // and requests page 1 with no filters under a new query. The current sort stays in effect.
        Button clearButton = this.findViewById(R.id.button_clear);

        clearButton.setText(getResources().getString(R.string.GALLERY_CLEAR));
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While a clear is waiting for its answer, further taps do nothing.
                if(isFromClear){
                    return;
                }

                MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("imagesGalleryGallerySelected", 0).apply();
                MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("imagesGalleryCategorySelected", 0).apply();
                MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("imagesGalleryLicenseSelected", 0).apply();

                // This is set before setSelection, so any onItemSelected call the selections cause
                // skips its own store and fetch.
                isFromClear = true;

                categorySpinner.setSelection(0);
                gallerySpinner.setSelection(0);
                licensesSpinner.setSelection(0);

                imagesData.clear();
                adapter.notifyDataSetChanged();
                // The selection callbacks above may run later or not at all, so the page is reset here.
                page = 1;
                lastPageLoaded = false;
                BGGApiUtilities.getInstance().retrieveImagesGallery(itemId, page, "", "", "", isSortedRecent ? "recent" : "hot", newQuery());
            }
        });

    }

    /**
     * This switches the empty or loading view.
     */
    private void changeStateLoadingScreen(int visibility) {
        this.findViewById(R.id.empty_gallery_view).setVisibility(visibility);
    }

    /**
     * This switches the view that holds the image grid.
     */
    private void changeStateGalleryScreen(int visibility) {
        this.findViewById(R.id.gallery_data_view).setVisibility(visibility);
    }

    /**
     * The dialog opens on the sort in use. Accept applies it and reloads from page 1 with
     * the current filters. Cancel leaves the active sort unchanged.
     */
    private AlertDialog createSortingDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.activity_gallery_sort_overlay, null);

        // The pending choice starts from the active sort, so a dialog that was cancelled earlier
        // does not carry its choice into the next one.
        isSortedRecentClicked = isSortedRecent;
        ((RadioButton)view.findViewById(R.id.radio_recent)).setChecked(isSortedRecentClicked);
        ((RadioButton)view.findViewById(R.id.radio_hot)).setChecked(!isSortedRecentClicked);

        builder.setView(view)

                .setPositiveButton(R.string.BTN_ACCEPT, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showLoadingScreen();
                        changeStateGalleryScreen(View.GONE);
                        lastPageLoaded = false;
                        page = 1;
                        // The new sort takes effect before the request. The filters come from the
                        // stored positions, so a sort change keeps the filters that are active.
                        isSortedRecent = isSortedRecentClicked;

                        final int gallerySelected = MyBGGApplication.getInstance().getSharedPreferences().getInt("imagesGalleryGallerySelected", 0);
                        final int categorySelected = MyBGGApplication.getInstance().getSharedPreferences().getInt("imagesGalleryCategorySelected", 0);
                        final int licenseSelected = MyBGGApplication.getInstance().getSharedPreferences().getInt("imagesGalleryLicenseSelected", 0);
                        String gallery = gallerySelected == 0 ?  "" : config.getGalleries().get(gallerySelected).getType();
                        String category = categorySelected == 0 ?  "" : config.getCategories().get(categorySelected).getType();
                        String license = licenseSelected == 0 ?  "" : config.getLicensefilters().get(licenseSelected).getType();
                        imagesData.clear();
                        BGGApiUtilities.getInstance().retrieveImagesGallery(itemId, page, license, category, gallery, isSortedRecent ? "recent" : "hot", newQuery());
                    }
                })
                .setNegativeButton(R.string.BTN_CANCEL, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel only closes the dialog, and isSortedRecent stays unchanged.
                        dialog.cancel();
                    }
                });

        return builder.create();
    }
}
