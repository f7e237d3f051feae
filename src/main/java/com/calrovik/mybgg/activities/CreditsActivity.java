/*
 * Shows the credits of one game, taken from an ItemInfoResult passed in the starting Intent, as a
 * sectioned list. onCreate reads that result into a field, then builds the inner adapter, whose
 * constructor flattens the result into section headers and rows once. The adapter renders headers
 * and rows with different layouts and disables headers. Rows for people, publishers and tags carry
 * a path slug and an id, and tapping one opens WebViewActivity on the matching boardgamegeek.com
 * page.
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
import android.widget.ListView;
import android.widget.TextView;

import com.calrovik.mybgg.R;
import com.calrovik.mybgg.database.entities.ItemInfoAlternativeNameEntity;
import com.calrovik.mybgg.database.entities.ItemInfoArtistEntity;
import com.calrovik.mybgg.database.entities.ItemInfoCategoryEntity;
import com.calrovik.mybgg.database.entities.ItemInfoDesignerEntity;
import com.calrovik.mybgg.database.entities.ItemInfoFamilyEntity;
import com.calrovik.mybgg.database.entities.ItemInfoMechanicEntity;
import com.calrovik.mybgg.database.entities.ItemInfoPrimaryNameEntity;
import com.calrovik.mybgg.database.entities.ItemInfoPublisherEntity;
import com.calrovik.mybgg.database.results.ItemInfoResult;
import com.calrovik.mybgg.elements.ListViewRow;
import com.calrovik.mybgg.elements.ListViewSection;
import com.calrovik.mybgg.elements.interfaces.ListViewItem;
import com.calrovik.mybgg.utilities.AdMobsUtilities;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class CreditsActivity extends Activity {

   /**
    * Set once in onCreate and read by the adapter; every list built here depends on it being
    * non-null.
    */
   private ItemInfoResult itemInfo;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_credits);
      // Must run before the adapter is created on the next lines, because the adapter's
      // constructor reads this field to build its rows.
      itemInfo = (ItemInfoResult) getIntent().getSerializableExtra("itemInfo");
      ListView creditsListView = findViewById(R.id.credits_listview);
      creditsListView.setAdapter(new CreditsAdapter(this));
      ActionBar actionBar = getActionBar();
      if(actionBar != null) {
         // Uses the first primary name as the title; with no names the title is left unchanged.
         if(CollectionUtils.isNotEmpty(itemInfo.getNames())) {
            actionBar.setTitle(itemInfo.getNames().get(0).getValue());
         }
         actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
         actionBar.setDisplayHomeAsUpEnabled(true);
         actionBar.setDisplayShowHomeEnabled(false);
         actionBar.setDisplayShowTitleEnabled(false);
         // Tints the back arrow with the global icon colour so it matches the other icons; the
         // home button itself is hidden and only the up arrow is shown.
         Drawable upArrow = getResources().getDrawable(R.mipmap.back_icon);
         upArrow.setColorFilter(getResources().getColor(R.color.color_icons_global),
                 PorterDuff.Mode.SRC_IN);
         actionBar.setHomeAsUpIndicator(upArrow);
      }
      AdMobsUtilities.getInstance().showAds(this);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch(item.getItemId()) {
         case android.R.id.home:
            // The up arrow just closes this screen and returns to whatever started it, rather than
            // building a new parent activity.
            finish();
            return true;
         default:
            return super.onOptionsItemSelected(item);
      }
   }

   /**
    * Non-static inner class so it can read itemInfo and start activities through the enclosing
    * activity.
    */
   private class CreditsAdapter extends BaseAdapter {

      private Context context;
      private LayoutInflater layoutInflater;
      /**
       * Flat list mixing ListViewSection headers and ListViewRow entries in display order, built
       * once in the constructor and never changed.
       */
      private List<ListViewItem> mListItems;

      CreditsAdapter(Context context) {
         this.context = context;
         this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         this.mListItems = loadListViewItems();
      }

      @Override
      public int getCount() {
         return mListItems.size();
      }

      @Override
      public boolean isEnabled(int position) {
         // Section headers are disabled so the list does not treat them as selectable items; only
         // rows can be selected.
         return !mListItems.get(position).isSection();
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
         final ListViewItem listViewItem = mListItems.get(position);
         View rowView;
         if(listViewItem.isSection()) {
            rowView = layoutInflater.inflate(R.layout.activity_credits_list_section, parent, false);
            rowView.setTag("creditsSection");
         } else {
            rowView = layoutInflater.inflate(R.layout.activity_credits_list_row, parent, false);
            rowView.setTag("creditsRow");
         }
         if(listViewItem.isSection()) {
            TextView categoryTextView = rowView.findViewById(R.id.credits_section_title);
            categoryTextView.setText(((ListViewSection) listViewItem).getText());
         } else {
            final ListViewRow listViewRow = (ListViewRow) listViewItem;
            TextView categoryTextView = rowView.findViewById(R.id.credits_row_text);
            categoryTextView.setText(listViewRow.getPrimaryText());
            // Only rows built with clickable(true) show the info button and get a click listener;
            // "N/A", name and year rows stay inert.
            if(listViewRow.isClickable()) {
               View infoButton = rowView.findViewById(R.id.credits_row_button);
               infoButton.setVisibility(View.VISIBLE);
               rowView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                     Intent webSiteIntent = new Intent(CreditsActivity.this, WebViewActivity.class);
                     webSiteIntent.putExtra("url", String.format("https://boardgamegeek.com/%1$s/%2$s", listViewRow.getSecondaryText(), listViewRow.getItemId()));
                     startActivity(webSiteIntent);
                  }
               });
            }
         }
         return rowView;
      }

      /**
       * Builds nine sections in a fixed order, headed by indices 0 to 8 of the
       * bgg_credits_section_headers array, so that array needs at least nine entries or this
       * throws ArrayIndexOutOfBoundsException. Each list-backed section with a null or empty list
       * gets exactly one non-clickable "N/A" row, so no header is ever left without a row below
       * it.
       */
      private List<ListViewItem> loadListViewItems() {
         String[] creditsSectionHeaders = getResources().getStringArray(R.array.bgg_credits_section_headers);
         List<ListViewItem> listViewItems = new ArrayList<>();
         listViewItems.add(ListViewSection.builder().text(creditsSectionHeaders[0]).build());
         if(CollectionUtils.isEmpty(itemInfo.getNames())) {
            listViewItems.add(ListViewRow.builder().primaryText("N/A").clickable(false).build());
         } else {
            for(ItemInfoPrimaryNameEntity primaryNameEntity : itemInfo.getNames()) {
               listViewItems.add(ListViewRow.builder().primaryText(primaryNameEntity.getValue()).clickable(false).build());
            }
         }
         listViewItems.add(ListViewSection.builder().text(creditsSectionHeaders[1]).build());
         if(CollectionUtils.isEmpty(itemInfo.getAlternateNames())) {
            listViewItems.add(ListViewRow.builder().primaryText("N/A").clickable(false).build());
         } else {
            for(ItemInfoAlternativeNameEntity alternativeNameEntity : itemInfo.getAlternateNames()) {
               listViewItems.add(ListViewRow.builder().primaryText(alternativeNameEntity.getValue()).clickable(false).build());
            }
         }
         listViewItems.add(ListViewSection.builder().text(creditsSectionHeaders[2]).build());
         // The year section always gets exactly one row with no empty check; the published value
         // is converted with String.valueOf.
         listViewItems.add(ListViewRow.builder().primaryText(String.valueOf(itemInfo.getItemInfo().getPublished())).clickable(false).build());
         listViewItems.add(ListViewSection.builder().text(creditsSectionHeaders[3]).build());
         if(CollectionUtils.isEmpty(itemInfo.getDesigners())) {
            listViewItems.add(ListViewRow.builder().primaryText("N/A").clickable(false).build());
         } else {
            for(ItemInfoDesignerEntity designerEntity : itemInfo.getDesigners()) {
               // Designers, artists, publishers, categories, mechanics and families each set
               // itemId and a site slug so getView can build a link; names and alternate names
               // above set neither.
               listViewItems.add(ListViewRow.builder().itemId(designerEntity.getId()).primaryText(designerEntity.getValue()).secondaryText("boardgamedesigner").clickable(true).build());
            }
         }
         listViewItems.add(ListViewSection.builder().text(creditsSectionHeaders[4]).build());
         if(CollectionUtils.isEmpty(itemInfo.getArtists())) {
            listViewItems.add(ListViewRow.builder().primaryText("N/A").clickable(false).build());
         } else {
            for(ItemInfoArtistEntity artistEntity : itemInfo.getArtists()) {
               listViewItems.add(ListViewRow.builder().itemId(artistEntity.getId()).primaryText(artistEntity.getValue()).secondaryText("boardgameartist").clickable(true).build());
            }
         }
         listViewItems.add(ListViewSection.builder().text(creditsSectionHeaders[5]).build());
         if(CollectionUtils.isEmpty(itemInfo.getPublishers())) {
            listViewItems.add(ListViewRow.builder().primaryText("N/A").clickable(false).build());
         } else {
            for(ItemInfoPublisherEntity publisherEntity : itemInfo.getPublishers()) {
               listViewItems.add(ListViewRow.builder().itemId(publisherEntity.getId()).primaryText(publisherEntity.getValue()).secondaryText("boardgamepublisher").clickable(true).build());
            }
         }
         listViewItems.add(ListViewSection.builder().text(creditsSectionHeaders[6]).build());
         if(CollectionUtils.isEmpty(itemInfo.getCategories())) {
            listViewItems.add(ListViewRow.builder().primaryText("N/A").clickable(false).build());
         } else {
            for(ItemInfoCategoryEntity categoryEntity : itemInfo.getCategories()) {
               listViewItems.add(ListViewRow.builder().itemId(categoryEntity.getId()).primaryText(categoryEntity.getValue()).secondaryText("boardgamecategory").clickable(true).build());
            }
         }
         listViewItems.add(ListViewSection.builder().text(creditsSectionHeaders[7]).build());
         if(CollectionUtils.isEmpty(itemInfo.getMechanisms())) {
            listViewItems.add(ListViewRow.builder().primaryText("N/A").clickable(false).build());
         } else {
            for(ItemInfoMechanicEntity mechanicEntity : itemInfo.getMechanisms()) {
               listViewItems.add(ListViewRow.builder().itemId(mechanicEntity.getId()).primaryText(mechanicEntity.getValue()).secondaryText("boardgamemechanic").clickable(true).build());
            }
         }
         listViewItems.add(ListViewSection.builder().text(creditsSectionHeaders[8]).build());
         if(CollectionUtils.isEmpty(itemInfo.getFamilies())) {
            listViewItems.add(ListViewRow.builder().primaryText("N/A").clickable(false).build());
         } else {
            for(ItemInfoFamilyEntity familyEntity : itemInfo.getFamilies()) {
               listViewItems.add(ListViewRow.builder().itemId(familyEntity.getId()).primaryText(familyEntity.getValue()).secondaryText("boardgamefamily").clickable(true).build());
            }
         }
         return listViewItems;
      }
   }
}
