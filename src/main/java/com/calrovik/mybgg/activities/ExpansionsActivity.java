/*
 * Lists a game's expansions, reading them from the local database first and asking BGGApiUtilities
 * for them only when none are stored. On a miss it shows a loading layout with the action bar
 * hidden and passes itself as the ExpansionsThingCallback. A successful callback re-reads the
 * database and either fills in the empty-state texts or switches to the list layout. The adapter
 * reads the activity's expansions field directly, and tapping a row opens GameInfoActivity for
 * that expansion flagged as an expansion.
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

import com.calrovik.mybgg.R;
import com.calrovik.mybgg.database.entities.ExpansionEntity;
import com.calrovik.mybgg.elements.interfaces.ExpansionsThingCallback;
import com.calrovik.mybgg.payloads.responses.ExpansionImage;
import com.calrovik.mybgg.utilities.AdMobsUtilities;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.calrovik.mybgg.utilities.DataBaseUtilities;
import com.calrovik.mybgg.utilities.GlobalUtilities;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;

public class ExpansionsActivity extends Activity implements ExpansionsThingCallback {

   /**
    * Replaced on each database read; the adapter reads this field directly, so it must be
    * non-empty before showExpansions installs the adapter.
    */
   private List<ExpansionEntity> expansions;
   /**
    * Game id from the "gameId" extra, defaulting to 0 when absent; used for both database and API
    * lookups.
    */
   private long itemId;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ActionBar actionBar = getActionBar();
      if(actionBar != null) {
         actionBar.setDisplayShowHomeEnabled(true);
         actionBar.setDisplayShowTitleEnabled(false);
      }
      itemId = getIntent().getLongExtra("gameId", 0);
      expansions = DataBaseUtilities.getInstance().retrieveExpansionsThing(itemId);
      // Empty database result means nothing is cached yet: show the loading layout now and
      // continue in onExpansionsRetrievedSuccessful when the callback arrives.
      if(CollectionUtils.isEmpty(expansions)) {
         showLoadingScreen();
         BGGApiUtilities.getInstance().retrieveExpansionsThing(itemId, this);
      } else {
         // Expansions are already stored, so the list is shown right away; an info request for the
         // same id is still issued, with no callback.
         BGGApiUtilities.getInstance().retrieveInfoThing(itemId, null);
         showExpansions();
      }
      AdMobsUtilities.getInstance().showAds(this);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch(item.getItemId()) {
         case android.R.id.home:
            finish();
            return true;
         default:
            return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public void onExpansionsRetrievedSuccessful() {
      // Reads the database again after the API reports success, rather than taking data from the
      // callback.
      expansions = DataBaseUtilities.getInstance().retrieveExpansionsThing(itemId);
      // If the database is still empty, the loading layout stays in place and only its title and
      // subtitle change to the "no expansions" texts.
      if(CollectionUtils.isEmpty(expansions)) {
         ((TextView) findViewById(R.id.empty_text_title)).setText(R.string.EXPANSION_GAME_EMPTY_TITLE);
         ((TextView) findViewById(R.id.empty_text_subtitle)).setText(R.string.NO_EXPANSION_GAME_EMPTY_TEXT);
      } else {
         showExpansions();
      }
   }

   @Override
   public void onExpansionsRetrievedFailed() {

   }

   /**
    * Swaps in the shared loading layout and hides the action bar; showExpansions shows it again.
    */
   public void showLoadingScreen() {
      setContentView(R.layout.activity_loading_data);
      ((TextView) findViewById(R.id.empty_text_title)).setText(R.string.EXPANSION_GAME_EMPTY_TITLE);
      ((TextView) findViewById(R.id.empty_text_subtitle)).setText(R.string.EMPTY_TABLE_TEXT_LOADING);
      ActionBar actionBar = getActionBar();
      if(actionBar != null) {
         actionBar.hide();
      }
   }

   public void showExpansions() {
      setContentView(R.layout.activity_expansions);
      ActionBar actionBar = getActionBar();
      if(actionBar != null) {
         // Re-shows the action bar hidden by showLoadingScreen, then sets up the tinted up arrow
         // in place of the home icon.
         getActionBar().show();
         actionBar.setDisplayHomeAsUpEnabled(true);
         actionBar.setDisplayShowHomeEnabled(false);
         actionBar.setDisplayShowTitleEnabled(false);
         Drawable upArrow = getResources().getDrawable(R.mipmap.back_icon);
         upArrow.setColorFilter(getResources().getColor(R.color.color_icons_global),
                 PorterDuff.Mode.SRC_IN);
         actionBar.setHomeAsUpIndicator(upArrow);
      }
      ListView expansionsListView = findViewById(R.id.expansions_listview);
      expansionsListView.setAdapter(new ExpansionsAdapter(this));
   }

   private class ExpansionsAdapter extends BaseAdapter {

      private Context context;
      private LayoutInflater layoutInflater;

      ExpansionsAdapter(Context context) {
         this.context = context;
         this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      }

      @Override
      public int getCount() {
         return expansions.size();
      }

      @Override
      public boolean isEnabled(int position) {
         // Rows report disabled for ListView selection; taps are handled by the click listener set
         // on each row view in getView instead.
         return false;
      }

      @Override
      public Object getItem(int position) {
         return expansions.get(position);
      }

      @Override
      public long getItemId(int position) {
         return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         final ExpansionEntity expansion = expansions.get(position);
         // Views are recycled, so every field below, including the image and click listener, is
         // reset on each bind to avoid showing data from the row the view held before.
         if(convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_expansions_list_row, parent, false);
            convertView.setTag("expansionRow");
         }
         // The images column holds JSON; a null result means it could not be parsed into an
         // ExpansionImage, so the row gets no picture.
         ExpansionImage expansionImage = GlobalUtilities.jsonStringToObject(expansion.getImages(), ExpansionImage.class);
         if(expansionImage != null) {
            if(expansionImage.getPreviewthumb() != null) {
               // Prefers the preview thumbnail and falls back to the square image.
               Picasso.get().load(expansionImage.getPreviewthumb()).fit().centerCrop().into((ImageView) convertView.findViewById(R.id.expansion_image));
            } else {
               Picasso.get().load(expansionImage.getSquare()).fit().centerCrop().into((ImageView) convertView.findViewById(R.id.expansion_image));
            }
         } else {
            ImageView imageView = convertView.findViewById(R.id.expansion_image);
            // Cancelling stops a still-pending Picasso load for the recycled view's earlier row
            // from landing here after the image is cleared.
            Picasso.get().cancelRequest(imageView);
            imageView.setImageDrawable(null);
         }
         ((TextView) convertView.findViewById(R.id.expansion_title)).setText(expansion.getName());
         ((TextView) convertView.findViewById(R.id.expansion_published)).setText(expansion.getYearPublished());
         ((TextView) convertView.findViewById(R.id.expansion_texts_first_column)).setText(R.string.EXPANSIONS_INFO_TEXT_FIRST);
         ((TextView) convertView.findViewById(R.id.expansion_data_first_column)).setText(String.format(Locale.getDefault(), "%.2f\n%.0f\n%.2f\n%.0f", expansion.getAverage(), expansion.getUsersRated(), expansion.getAverageWeight(), expansion.getNumOwned()));
         ((TextView) convertView.findViewById(R.id.expansion_texts_second_column)).setText(R.string.EXPANSIONS_INFO_TEXT_SECOND);
         ((TextView) convertView.findViewById(R.id.expansion_data_second_column)).setText(String.format(Locale.getDefault(), "%.0f\n%.0f\n%.0f\n%.0f", expansion.getNumPrevOwned(), expansion.getNumTrading(), expansion.getNumWanting(), expansion.getNumWish()));
         // A new listener is set on every bind, replacing the recycled view's old one, so a tap
         // always opens the expansion currently shown.
         convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent gameIntent = new Intent(context, GameInfoActivity.class);
               gameIntent.putExtra("gameId", expansion.getExpansionId());
               // The expansion id goes in the same "gameId" extra this screen reads, with
               // isExpansion set to true.
               gameIntent.putExtra("isExpansion", true);
               startActivity(gameIntent);
            }
         });
         return convertView;
      }
   }
}
