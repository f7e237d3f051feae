/*
 * Shows the details of one game version passed in through the launching Intent: a cover image on
 * top and a sectioned list below, built once by an inner adapter. onCreate stores the serialized
 * version result and the item name in fields before it creates the adapter, because the adapter's
 * constructor builds every row from those fields at once. Publisher and artist rows open a web
 * view on their site page. The action bar's up button closes the activity.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.calrovik.mybgg.R;
import com.calrovik.mybgg.database.entities.ItemInfoVersionAlternativeNameEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionArtistEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionLanguageEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionPrimaryNameEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionPublisherEntity;
import com.calrovik.mybgg.database.results.ItemInfoVersionResult;
import com.calrovik.mybgg.elements.ListViewRow;
import com.calrovik.mybgg.elements.ListViewSection;
import com.calrovik.mybgg.elements.interfaces.ListViewItem;
import com.calrovik.mybgg.utilities.AdMobsUtilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class VersionActivity extends Activity
{
    /**
     * Read from the "versionInfo" extra in onCreate and read again by the adapter when it builds
     * rows, so it has to be set before the adapter is created.
     */
    private ItemInfoVersionResult versionInfo;
    private String itemName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);

        Intent intent = getIntent();
        // The cast needs the extra to hold an ItemInfoVersionResult; any other serializable type
        // would throw ClassCastException here.
        this.versionInfo = (ItemInfoVersionResult)intent.getSerializableExtra("versionInfo");
        this.itemName = intent.getStringExtra("itemName");

        //cover image
        if (StringUtils.isNotEmpty(versionInfo.getVersionInfo().getImage())) {
            // fit() sizes the download to the ImageView's bounds, and centerCrop() fills those
            // bounds by cropping the overflow instead of letterboxing.
            Picasso.get().load(versionInfo.getVersionInfo().getImage()).fit().centerCrop().into((ImageView) findViewById(R.id.preview_image));
        }
        else
        {
            // With no image URL, a local placeholder is shown instead and tinted with the global
            // icon color. FIT_CENTER keeps the whole icon visible.
            Drawable icon = ResourcesCompat.getDrawable(getResources(), R.mipmap.no_image, null);
            if (icon != null) {
                // Wrapping makes setTint work on older API levels, where a plain Drawable may
                // ignore tints.
                Drawable wrappedDrawable = DrawableCompat.wrap(icon);
                DrawableCompat.setTint(wrappedDrawable, ResourcesCompat.getColor(getResources(), R.color.color_icons_global, null));
                ((ImageView) findViewById(R.id.preview_image)).setScaleType(ImageView.ScaleType.FIT_CENTER);
                ((ImageView) findViewById(R.id.preview_image)).setImageDrawable(wrappedDrawable);
            }
        }

        //main content listview
        ((ListView)findViewById(R.id.version_listview)).setAdapter(new VersionAdapter(this));

        //setup action bar
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {

            // The first primary name is used as the title only when the list is non-empty;
            // otherwise the title stays as it was.
            if (CollectionUtils.isNotEmpty(versionInfo.getNames()))
                actionBar.setTitle(versionInfo.getNames().get(0).getValue());

            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);

            // SRC_IN keeps the arrow's alpha shape but replaces its pixels with the icon color, so
            // the back icon matches the tinted placeholder.
            Drawable upArrow = getResources().getDrawable(R.mipmap.back_icon);
            upArrow.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
            actionBar.setHomeAsUpIndicator(upArrow);
        }

        //ads
        AdMobsUtilities.getInstance().showAds(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // android.R.id.home is the up button enabled in onCreate; finish() returns to whatever
            // activity launched this one.
            case android.R.id.home: finish();
                                    return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Presents one flat list in which section headers and rows alternate, using a different layout
     * for each kind.
     */
    private class VersionAdapter extends BaseAdapter
    {
        private Context context;
        private LayoutInflater layoutInflater;
        /**
         * Built once in the constructor and never changed afterwards, so getCount and positions
         * stay stable for the adapter's life.
         */
        private List<ListViewItem> mListItems;

        VersionAdapter(Context context)
        {
            this.context = context;
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mListItems = loadListViewItems();
        }

        @Override
        public int getCount()
        {
            return this.mListItems.size();
        }

        @Override
        public Object getItem(int position)
        {
            return this.mListItems.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public boolean isEnabled(int position)
        {
            return !mListItems.get(position).isSection();//section headers are not clickable
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // convertView is ignored and a new view is inflated on every call, so a click listener
            // set on one row never carries over to a recycled row of another kind.
            View rowView;
            ListViewItem item = this.mListItems.get(position);

            if (item.isSection()) {
                rowView = this.layoutInflater.inflate(R.layout.activity_credits_list_section, parent, false);
                rowView.setTag("creditsSection");
            } else{
                rowView = this.layoutInflater.inflate(R.layout.activity_credits_list_row, parent, false);
                rowView.setTag("creditsRow");
            }

            if (item.isSection()) {
                ((TextView)rowView.findViewById(R.id.credits_section_title)).setText(((ListViewSection)item).getText());
            } else {
                ListViewRow row = ((ListViewRow)item);
                ((TextView) rowView.findViewById(R.id.credits_row_text)).setText(row.getPrimaryText());

                // Only publisher and artist rows are built as clickable. For them the button is
                // shown and a tap opens the row's web page.
                if (row.isClickable()) {

                    rowView.findViewById(R.id.credits_row_button).setVisibility(View.VISIBLE);

                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent urlIntent = new Intent(VersionActivity.this, WebViewActivity.class);
                            // secondaryText is the path segment and itemId the id, so a publisher
                            // row with id 42 gives the path boardgamepublisher/42 under the site
                            // root.
                            urlIntent.putExtra("url", String.format("https://boardgamegeek.com/%1$s/%2$s",  row.getSecondaryText(), row.getItemId()));
                            startActivity(urlIntent);
                        }
                    });
                }
            }

            return rowView;
        }

        private List<ListViewItem> loadListViewItems()
        {
            // The array needs at least ten entries, because indexes 0 through 9 are read below; a
            // shorter array throws ArrayIndexOutOfBoundsException.
            String[] sections = getResources().getStringArray(R.array.bgg_version_section_headers);
            List<ListViewItem> items = new ArrayList<>();

            //general info
            items.add(ListViewSection.builder().text(sections[0]).build());
            // The general info section holds only the item name taken from the Intent extra.
            items.add(ListViewRow.builder().primaryText(itemName).clickable(false).build());

            //names
            items.add(ListViewSection.builder().text(sections[1]).build());
            // A null or empty list gets a single "N/A" row, so each list-backed section always
            // shows at least one row under its header.
            if (CollectionUtils.isEmpty(versionInfo.getNames())) {
                items.add(ListViewRow.builder().primaryText("N/A").clickable(false).build());
            } else {
                for (ItemInfoVersionPrimaryNameEntity name : versionInfo.getNames()) {
                    items.add(ListViewRow.builder().primaryText(name.getValue()).clickable(false).build());
                }
            }

            //alternate names
            items.add(ListViewSection.builder().text(sections[2]).build());
            if (CollectionUtils.isEmpty(versionInfo.getAlternateNames())) {
                items.add(ListViewRow.builder().primaryText("N/A").clickable(false).build());
            } else {
                for (ItemInfoVersionAlternativeNameEntity alternateName : versionInfo.getAlternateNames()) {
                    items.add(ListViewRow.builder().primaryText(alternateName.getValue()).clickable(false).build());
                }
            }

            //publishers
            items.add(ListViewSection.builder().text(sections[3]).build());
            if (CollectionUtils.isEmpty(versionInfo.getPublishers())) {
                items.add(ListViewRow.builder().primaryText("N/A").clickable(false).build());
            } else {
                for (ItemInfoVersionPublisherEntity publisher : versionInfo.getPublishers()) {
                    // itemId and the fixed "boardgamepublisher" segment are what getView later
                    // combines into the page URL.
                    items.add(ListViewRow.builder().itemId(publisher.getId()).primaryText(publisher.getValue()).secondaryText("boardgamepublisher").clickable(true).build());
                }
            }

            //artists
            items.add(ListViewSection.builder().text(sections[4]).build());
            if (CollectionUtils.isEmpty(versionInfo.getArtists())) {
                items.add(ListViewRow.builder().primaryText("N/A").clickable(false).build());
            } else {
                for (ItemInfoVersionArtistEntity artist : versionInfo.getArtists()) {
                    // Same pattern as publishers, using the "boardgameartist" segment, so artist
                    // rows also link to their page.
                    items.add(ListViewRow.builder().itemId(artist.getId()).primaryText(artist.getValue()).secondaryText("boardgameartist").clickable(true).build());
                }
            }

            //year published
            items.add(ListViewSection.builder().text(sections[5]).build());
            // Unlike the list sections, the year has no "N/A" fallback; whatever number the entity
            // holds is shown as text.
            items.add(ListViewRow.builder().primaryText(String.valueOf(versionInfo.getVersionInfo().getYearPublished())).clickable(false).build());

            //product code
            items.add(ListViewSection.builder().text(sections[6]).build());
            items.add(ListViewRow.builder().primaryText(versionInfo.getVersionInfo().getProductCode()).clickable(false).build());

            //dimensions
            items.add(ListViewSection.builder().text(sections[7]).build());
            // The format resource receives three arguments in the order length, width, depth, so
            // its placeholders must follow that order.
            items.add(ListViewRow.builder().primaryText(String.format(getResources().getString(R.string.VERSION_DIMENSIONS_MEASURE), versionInfo.getVersionInfo().getLenght(), versionInfo.getVersionInfo().getWidth(), versionInfo.getVersionInfo().getDepth())).clickable(false).build());

            //weight
            items.add(ListViewSection.builder().text(sections[8]).build());
            // Weight is shown as the entity returns it, with no unit added here.
            items.add(ListViewRow.builder().primaryText(versionInfo.getVersionInfo().getWeight()).clickable(false).build());

            //languages
            items.add(ListViewSection.builder().text(sections[9]).build());
            if (CollectionUtils.isEmpty(versionInfo.getLanguages())) {
                items.add(ListViewRow.builder().primaryText("N/A").clickable(false).build());
            } else {
                for (ItemInfoVersionLanguageEntity language : versionInfo.getLanguages()) {
                    // Language rows store an id but are not clickable, so the id is never used to
                    // build a URL.
                    items.add(ListViewRow.builder().itemId(language.getId()).primaryText(language.getValue()).clickable(false).build());
                }
            }

            // The order of the add calls above is the display order, and each section index
            // matches one header entry in the string array.
            return items;
        }
    }
}
