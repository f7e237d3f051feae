/*
 * Lists marketplace offers for one game, loaded page by page. onCreate shows a loading layout and
 * requests page 1 for the "gameId" extra. The callback methods receive each page, and the first
 * non-empty one swaps in the list layout through showMarketData, which builds the list, the footer
 * spinner and the adapter. A scroll listener asks for the next page when the footer comes into
 * view. The page, loadingPage and lastPageLoaded fields keep one request in flight at a time and
 * stop paging after a short page. Tapping an offer opens its listing in WebViewActivity.
 */
package com.calrovik.mybgg.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.calrovik.mybgg.R;
import com.calrovik.mybgg.elements.interfaces.MarketDataThingCallback;
import com.calrovik.mybgg.payloads.responses.MarketData;
import com.calrovik.mybgg.payloads.responses.MarketDataResponse;
import com.calrovik.mybgg.utilities.AdMobsUtilities;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class MarketDataActivity extends Activity implements MarketDataThingCallback {

    /**
     * Game id from the "gameId" extra; 0 when the extra is absent.
     */
    private long itemId;
    /**
     * Number of the last page requested. It is raised before each request and lowered again when a
     * later page fails.
     */
    private long page = 1;

    /**
     * adapter, listView and progressBar are set only by showMarketData, so the success callback
     * may touch them only after that has run for the first non-empty page.
     */
    private BaseAdapter adapter;
    private ListView listView;

    private ProgressBar progressBar;

    private final List<MarketData> marketData = new ArrayList<>();
    /**
     * Set once a page returns fewer than 50 products, which stops further requests.
     */
    private boolean lastPageLoaded = false;
    /**
     * True while a later page request is pending.
     */
    private boolean loadingPage = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_market_data);

        final ActionBar actionBar = getActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        itemId = getIntent().getLongExtra("gameId", 0);

        // showLoadingScreen replaces the layout set above and hides the action bar until data
        // arrives.
        this.showLoadingScreen();

        BGGApiUtilities.getInstance().retrieveMarketDataThing(itemId, page, this);
        AdMobsUtilities.getInstance().showAds(MarketDataActivity.this);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {

            finish();

            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    //region MarketDataThingCallback

    @Override
    public void onMarketDataRetrievedSuccesfull(final MarketDataResponse response) {
        // When nothing has been received yet and this page is empty, the loading layout stays with
        // "no results" texts. The method returns before reaching the list fields, which do not
        // exist yet.
        if (CollectionUtils.isEmpty(response.getProducts()) && CollectionUtils.isEmpty(marketData)) {
            ((TextView) findViewById(R.id.empty_text_title)).setText(R.string.MARKET_DATA_EMPTY_TABLE_TITLE);
            ((TextView) findViewById(R.id.empty_text_subtitle)).setText(R.string.MARKET_DATA_EMPTY_TABLE_TEXT_NO_FOUND);
            return;
        } else if (CollectionUtils.isEmpty(marketData)) {
            // The first non-empty page builds the list layout before the fields below are used.
            this.showMarketData();
        }
        // A page of fewer than 50 products is taken as the last one: the spinner footer is removed
        // and scrolling no longer requests more. Example: pages of 50, 50 and then 12 stop after
        // page 3, and a later page that comes back empty also counts as the last.
        if (response.getProducts().size() < 50) {
            lastPageLoaded = true;
            listView.removeFooterView(progressBar);
        }
        marketData.addAll(response.getProducts());
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
        loadingPage = false;
    }

    @Override
    public void onMarketDataRetrievedFailed() {
        // Once some data is shown, a failed later page leaves the list as it is and can be requested again.
        if (CollectionUtils.isEmpty(marketData)) {
            ((TextView) findViewById(R.id.empty_text_title)).setText(R.string.MARKET_DATA_EMPTY_TABLE_TITLE);
            ((TextView) findViewById(R.id.empty_text_subtitle)).setText(R.string.MARKET_DATA_EMPTY_TABLE_TEXT_NO_FOUND);
        } else {
            // Undoes the ++page made when the request was sent, so the next request asks for the
            // same page number.
            page--;
            progressBar.setVisibility(View.GONE);
            loadingPage = false;
        }
    }

    //endregion

    public void showLoadingScreen() {

        // Swaps in a separate loading layout; showMarketData later sets the list layout again.
        setContentView(R.layout.activity_loading_data);
        ((TextView) findViewById(R.id.empty_text_title)).setText(R.string.MARKET_DATA_EMPTY_TABLE_TITLE);
        ((TextView) findViewById(R.id.empty_text_subtitle)).setText(R.string.EMPTY_TABLE_TEXT_LOADING);

        final ActionBar actionBar = getActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }

    }

    public void showMarketData() {

        setContentView(R.layout.activity_market_data);

        final ActionBar actionBar = getActionBar();

        if (actionBar != null) {

            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);

            final Drawable upArrow = getResources().getDrawable(R.mipmap.back_icon);
            upArrow.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
            actionBar.setHomeAsUpIndicator(upArrow);

        }

        // Inflated with no parent and then added as the list footer, so it sits at position
        // marketData.size(), after the last offer.
        this.progressBar = LayoutInflater.from(this).inflate(R.layout.list_view_progress_bar, null)
                .findViewById(R.id.list_view_progress_bar);

        this.listView = findViewById(R.id.market_data_listview);
        this.listView.addFooterView(progressBar);

        this.adapter = new MarketDataAdapter(MarketDataActivity.this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                // A request is considered only when scrolling has stopped, no request is pending
                // and more pages may exist.
                if (!lastPageLoaded && !loadingPage && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // True when the footer is the last visible view. Example: with 50 offers at
                    // positions 0 to 49 the footer is at 50, so page 2 is requested once it shows.
                    if (listView.getLastVisiblePosition() == marketData.size()) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadingPage = true;
                        // loadingPage is set before the call, so later scroll stops do not send a
                        // second request while this one is pending.
                        BGGApiUtilities.getInstance().retrieveMarketDataThing(itemId, ++page, MarketDataActivity.this);
                    }
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                // Do nothing.
            }
        });

    }

    private class MarketDataAdapter extends BaseAdapter {

        private final Context context;
        private final LayoutInflater layoutInflater;

        MarketDataAdapter(final Context context) {
            this.context = context;
            this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return marketData.size();
        }

        @Override
        public Object getItem(final int position) {
            return marketData.get(position);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {

            final MarketData item = marketData.get(position);

            View row;

            // Recycled rows are reused, so the listener and every field below are set again on
            // each call to make a reused row show the current offer.
            if (convertView == null) {

                row = layoutInflater.inflate(R.layout.activity_market_data_list_row, parent, false);
                row.setTag("marketDataRow");

            } else {

                row = convertView;

            }

            // The listener captures this position's item. The listing path from the response is
            // appended to the site's host to form the page address.
            row.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {

                    final Intent intent = new Intent(MarketDataActivity.this, WebViewActivity.class);
                    intent.putExtra("url", String.format("https://boardgamegeek.com%1$s", item.getProducthref()));

                    startActivity(intent);

                }
            });

            if (StringUtils.isNotEmpty(item.getFlagimgurl())) {

                Picasso.get()
                        .load(item.getFlagimgurl())
                        .fit()
                        .into((ImageView) row.findViewById(R.id.market_data_country_image));

            } else {

                // Cancelling any pending load stops an earlier request for a recycled row from
                // replacing the placeholder later.
                Picasso.get().cancelRequest((ImageView) row.findViewById(R.id.market_data_country_image));

                // The fallback picture is tinted with the global icon colour; if the drawable
                // cannot be loaded, no image is set.
                final Drawable defaultImage = ResourcesCompat.getDrawable(MarketDataActivity.this.getResources(), R.mipmap.no_image, null);

                if (defaultImage != null) {
                    final Drawable tintedDefaultImage = DrawableCompat.wrap(defaultImage);
                    DrawableCompat.setTint(tintedDefaultImage, ResourcesCompat.getColor(getResources(), R.color.color_icons_global, null));

                    ((ImageView) row.findViewById(R.id.market_data_country_image)).setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ((ImageView) row.findViewById(R.id.market_data_country_image)).setImageDrawable(tintedDefaultImage);
                }

            }

            ((TextView) row.findViewById(R.id.market_data_name)).setText(item.getVersion() != null && StringUtils.isNotEmpty(item.getVersion().getName()) ? item.getVersion().getName() :
                    item.getObjectlink() != null && item.getObjectlink().get("name") != null && StringUtils.isNotEmpty(String.valueOf(item.getObjectlink().get("name"))) ? String.valueOf(item.getObjectlink().get("name")) : "");
            ((TextView) row.findViewById(R.id.market_data_date)).setText(item.getListdate());
            ((TextView) row.findViewById(R.id.market_data_price)).setText(String.format("%1$s%2$s\n(%3$s)", item.getCurrencysymbol(), item.getPrice(), item.getPrettycondition()));

            // By this point the name has fallen back from the version name to the object link's
            // "name" entry to an empty string. The price cell holds the currency symbol and price,
            // with the condition in parentheses on a second line.
            return row;

        }

        @Override
        public long getItemId(final int position) {
            // Row ids are simply positions.
            return position;
        }
    }

}
