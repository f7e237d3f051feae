/*
 * Shows a fixed list of credits made of three section headers, each followed by one text row, all
 * read from string resources. The activity sets up its layout, attaches an adapter, sets the
 * action bar's back arrow and shows the banner ad. The adapter builds its items once, in its
 * constructor, and getView picks a section or row layout for each item by its isSection flag.
 * Tapping up in the action bar closes the screen.
 */
package com.calrovik.mybgg.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovik.mybgg.R;
import com.calrovik.mybgg.elements.ListViewRow;
import com.calrovik.mybgg.elements.ListViewSection;
import com.calrovik.mybgg.elements.interfaces.ListViewItem;
import com.calrovik.mybgg.utilities.AdMobsUtilities;
import com.calrovik.mybgg.utilities.LabelUtilities;

import java.util.ArrayList;
import java.util.List;

public class SpecialThanksActivity extends Activity {

    private class SpecialThanksAdapter extends BaseAdapter {

        final private LayoutInflater layoutInflater;
        /**
         * Built once by loadListViewItems and never changed, in the order header, row, header,
         * row, header, row, so positions run 0 to 5.
         */
        final private List<ListViewItem> mListItems;

        SpecialThanksAdapter(Context aContext) {
            layoutInflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mListItems = loadListViewItems();
        }

        @Override
        public int getCount() {
            return mListItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mListItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new view is inflated on each call, and sections and rows use different layouts;
            // the tag records which kind the view is.
            View view;

            final ListViewItem item = mListItems.get(position);
            if (item.isSection()) {
                final ListViewSection itemSection = (ListViewSection) item;

                view = layoutInflater.inflate(R.layout.activity_special_thanks_list_section, parent,
                        false);
                view.setTag("specialThanksSection");

                final TextView primaryText = view.findViewById(R.id.special_thanks_section_text);
                primaryText.setText(itemSection.getText());

            } else {
                final ListViewRow itemRow = (ListViewRow) item;
                view = layoutInflater.inflate(R.layout.activity_special_thanks_list_row, parent, false);
                view.setTag("specialThanksRow");

                // Position 1 is the first row, whose text comes from the formatted info string;
                // the same four values used to fill that string are passed here so those parts of
                // the text are shown in bold.
                if (position == 1) {
                    final TextView primaryText = view.findViewById(R.id.special_thanks_text);
                    primaryText.setText(LabelUtilities.makeSectionOfTextBold(itemRow.getPrimaryText(), "Tabletop Guild North", "Mirelle", "Tovrik", "Quillfen"));
                } else {
                    final TextView primaryText = view.findViewById(R.id.special_thanks_text);
                    primaryText.setText(itemRow.getPrimaryText());
                }
            }

            return view;
        }

        private List<ListViewItem> loadListViewItems() {

            // Load text from resources
            final Resources appResources = SpecialThanksActivity.this.getResources();

            // The array must hold at least three headers, since indexes 0, 1 and 2 are read below.
            final String[] specialThanksSectionHeaders = appResources
                    .getStringArray(R.array.bgg_special_thanks_section_headers);

            final List<ListViewItem> aListItems = new ArrayList<>();
            ListViewItem listViewItem = ListViewSection.builder().text(specialThanksSectionHeaders[0])
                    .build();

            aListItems.add(listViewItem);

            // The resource string is a format pattern with four placeholders, filled with the same
            // four values that getView later makes bold, so the bold parts match the text.
            final String bowSpecialThanksInfo = String.format(appResources.getString(R.string.SPECIAL_THANKS_INFO_SECTION_TEXT),
                "Tabletop Guild North", "Mirelle", "Tovrik", "Quillfen");
            listViewItem = ListViewRow.builder()
                    .primaryText(bowSpecialThanksInfo).selected(false).build();

            aListItems.add(listViewItem);

            listViewItem = ListViewSection.builder().text(specialThanksSectionHeaders[1])
                    .build();

            aListItems.add(listViewItem);

            final String bowSpecialThanksTranslation = appResources
                    .getString(R.string.SPECIAL_THANKS_TRANSLATIONS_SECTION_TEXT);

            listViewItem = ListViewRow.builder()
                    .primaryText(bowSpecialThanksTranslation).selected(false).build();

            aListItems.add(listViewItem);

            listViewItem = ListViewSection.builder().text(specialThanksSectionHeaders[2])
                    .build();

            aListItems.add(listViewItem);

            final String bowSpecialThanksDesignTips = appResources.getString(R.string.SPECIAL_THANKS_DESIGN_TIPS_SECTION_TEXT);

            listViewItem = ListViewRow.builder()
                    .primaryText(bowSpecialThanksDesignTips).selected(false).build();

            aListItems.add(listViewItem);

            return aListItems;
        }

        /**
         * Returning false for every position makes all headers and rows non-selectable and
         * non-clickable.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_thanks);

        final ListView listView = findViewById(R.id.special_thanks_listview);
        final SpecialThanksAdapter mSpecialThanksAdapter = new SpecialThanksAdapter(this);
        listView.setAdapter(mSpecialThanksAdapter);

        // Configure the action bar
        final ActionBar actionBar = getActionBar();
        // getActionBar can return null, for example under a theme without an action bar, so the
        // back arrow is only set when one exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);

            final Drawable abHomeIcon = getResources().getDrawable(R.mipmap.back_icon);
            // The back icon is tinted with the app's global icon color, with SRC_IN keeping the
            // icon's shape.
            abHomeIcon.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
            actionBar.setHomeAsUpIndicator(abHomeIcon);
        }

        // Configure the Banner Ad
        final AdMobsUtilities adMobsUtilities = AdMobsUtilities.getInstance();
        adMobsUtilities.showAds(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int menuItemId = item.getItemId();

        switch (menuItemId) {
            // The up arrow closes this activity, returning to the screen that opened it.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
