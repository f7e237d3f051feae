/*
 * Shows one of three statistics lists (games, players or locations), chosen by the
 * "stats-screen-to-show" intent extra and filled from the map returned by StatisticsUtilities. The
 * sort order is stored per screen in shared preferences under "stats-sort-type-<screenId>" and
 * defaults to ALPHABETICAL. sortItems reads that key and sorts the items list in place. The sort
 * dialog saves the chosen key, sorts again, invalidates the menu so onPrepareOptionsMenu can
 * recolor the sort icon, and tells the adapter to redraw. The adapter reads the activity's items
 * and screenId fields directly, and tapping a row opens a detail screen for that game, player or
 * location.
 */
package com.calrovik.mybgg.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.utilities.AdMobsUtilities;
import com.calrovik.mybgg.utilities.StatisticsUtilities;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class StatisticsListActivity extends Activity {

    /**
     * Each row is a map read by the keys name, lastPlay (a Date) and playsCount (an Integer), plus
     * urlImage and gameId on the games screen and playerId on the players screen.
     */
    private List<Map<String, Object>> items;
    private ListView listView;
    /**
     * 0 is games, 1 is players and 2 is locations; it is also the suffix of the sort preference
     * key, so screen 1 uses "stats-sort-type-1".
     */
    private int screenId;

    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always call the superclass so it can save the view hierarchy state
        setContentView(R.layout.activity_stats_list_data);

        // Configure the action bar
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);

            final Drawable abHomeIcon = getResources().getDrawable(R.mipmap.back_icon);
            abHomeIcon.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
            actionBar.setHomeAsUpIndicator(abHomeIcon);
        }

        // Configure the List View
        listView = findViewById(R.id.stats_data_listview);
        // The adapter is attached before items is assigned; this works because the adapter reads
        // the items field each time it counts or draws rows.
        final StatsListDataAdapter mStatsAdapter = new StatsListDataAdapter(this);
        listView.setAdapter(mStatsAdapter);

        final Intent intentBundle = getIntent();
        // When the extra is absent the default 0 selects the games screen.
        screenId = intentBundle.getIntExtra("stats-screen-to-show", 0);

        // Configure the list of items that I need to show
        final Map<String, Object> statistics = StatisticsUtilities.getInstance().returnStatsData();

        // Each value is cast to a list of maps without checking. For screenId values other than 0,
        // 1 or 2, items stays null and the adapter's getCount reports no rows.
        switch (screenId) {
            case 0:
                // Games screen
                items = (List<Map<String, Object>>) statistics.get("games_all_time_by_date");
                break;
            case 1:
                // Players screen
                items = (List<Map<String, Object>>) statistics.get("players_grouped");
                break;
            case 2:
                items = (List<Map<String, Object>>) statistics.get("locations_grouped");
                break;
        }

        final AdMobsUtilities adMobsUtilities = AdMobsUtilities.getInstance();
        adMobsUtilities.showAds(this);

        // Sorting runs after items is assigned, so the first display already uses the saved order.
        sortItems();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_sort:
                final AlertDialog sortingDialog = createSortingDialog();
                // The dialog's buttons exist only once it is shown, so their colors are set after
                // show().
                sortingDialog.show();

                sortingDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                        getResources().getColor(R.color.color_button_cancel));
                sortingDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                        getResources().getColor(R.color.color_button_accept));

                // getWindow can return null. The gradient background and the fixed small width are
                // applied only when a window exists; the height still wraps the content.
                if (sortingDialog.getWindow() != null) {
                    sortingDialog.getWindow()
                            .setBackgroundDrawableResource(R.drawable.gradient_pop_up);

                    sortingDialog
                            .getWindow()
                            .setLayout((int) getResources().getDimension(R.dimen.overlay_small_width),
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                return true;
            // The up arrow closes this activity.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_statistics_list, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The same descending icon is used for every sort type, and only its tint changes. It gets
        // the global icon color for the default ALPHABETICAL order and the selected color for any
        // other order, so a non-default sort stands out.
        super.onPrepareOptionsMenu(menu);

        final MenuItem item = menu.findItem(R.id.action_sort);

        final String sortType = MyBGGApplication.getInstance().getSharedPreferences().getString(
                String.format(Locale.getDefault(), "stats-sort-type-%d", screenId),
                "ALPHABETICAL");

        if ("ALPHABETICAL".equals(sortType)) {
            Drawable iconIndicator = getResources().getDrawable(R.mipmap.descending_icon);
            iconIndicator.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
            item.setIcon(iconIndicator);
        } else {
            final Drawable iconIndicator = getResources().getDrawable(R.mipmap.descending_icon);
            iconIndicator.setColorFilter(getResources().getColor(R.color.color_icons_selected), PorterDuff.Mode.SRC_IN);
            item.setIcon(iconIndicator);
        }

        return true;
    }

    /**
     * Builds the sort dialog with the radio button for the saved order already checked. If the
     * stored value matches none of the five cases, no button starts checked.
     */
    private AlertDialog createSortingDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Get the layout inflater
        final LayoutInflater inflater = getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        final View alertView = inflater.inflate(R.layout.overlay_statistics_list_sort, null);

        final SharedPreferences preferences = MyBGGApplication.getInstance().getSharedPreferences();
        final String sortType = preferences.getString(
                String.format(Locale.getDefault(), "stats-sort-type-%d", screenId),
                "ALPHABETICAL");

        switch (sortType) {
            case "ALPHABETICAL": {
                final RadioButton radioSortAlphabetically = alertView.findViewById(R.id.radio_alphabetical);
                radioSortAlphabetically.setChecked(true);
                break;
            }
            case "RECENT_DESC": {
                final RadioButton radioSortDescLastPlay = alertView.findViewById(R.id.radio_recent_play_desc);
                radioSortDescLastPlay.setChecked(true);
                break;
            }
            case "RECENT_ASC": {
                final RadioButton radioSortAscLastPlay = alertView.findViewById(R.id.radio_recent_play_asc);
                radioSortAscLastPlay.setChecked(true);
                break;
            }
            case "PLAYS_ASC": {
                final RadioButton radioSortAscPlays = alertView.findViewById(R.id.radio_plays_asc);
                radioSortAscPlays.setChecked(true);
                break;
            }
            case "PLAYS_DESC": {
                final RadioButton radioSortDescPlays = alertView.findViewById(R.id.radio_plays_desc);
                radioSortDescPlays.setChecked(true);
                break;
            }
        }

        // Add action buttons
        builder.setView(alertView)
                .setPositiveButton(R.string.BTN_ACCEPT, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                            final int id) {

                        // The buttons are tested in the order alphabetical, plays ascending, plays
                        // descending, recent ascending, recent descending, and the first checked
                        // one is saved. If none is checked, the preference is left as it was.
                        // apply() writes to disk in the background but updates the in-memory value
                        // at once, so sortItems below already reads the new choice.
                        final RadioButton radioSortAlphabetically = alertView.findViewById(R.id.radio_alphabetical);
                        if (radioSortAlphabetically.isChecked()) {
                            MyBGGApplication.getInstance().getSharedPreferences().edit()
                                    .putString(
                                            String.format(Locale.getDefault(),
                                                    "stats-sort-type-%d", screenId),
                                            "ALPHABETICAL").apply();
                        } else {
                            final RadioButton radioSortAscPlays = alertView.findViewById(R.id.radio_plays_asc);
                            if (radioSortAscPlays.isChecked()) {
                                MyBGGApplication.getInstance().getSharedPreferences().edit()
                                        .putString(
                                                String.format(Locale.getDefault(),
                                                        "stats-sort-type-%d", screenId),
                                                "PLAYS_ASC").apply();
                            } else {
                                final RadioButton radioSortDescPlays = alertView.findViewById(R.id.radio_plays_desc);
                                if (radioSortDescPlays.isChecked()) {
                                    MyBGGApplication.getInstance().getSharedPreferences().edit()
                                            .putString(
                                                    String.format(Locale.getDefault(),
                                                            "stats-sort-type-%d", screenId),
                                                    "PLAYS_DESC").apply();
                                } else {
                                    final RadioButton radioSortAscLastPlay = alertView.findViewById(R.id.radio_recent_play_asc);
                                    if (radioSortAscLastPlay.isChecked()) {
                                        MyBGGApplication.getInstance().getSharedPreferences()
                                                .edit()
                                                .putString(
                                                        String.format(Locale.getDefault(),
                                                                "stats-sort-type-%d", screenId),
                                                        "RECENT_ASC").apply();
                                    } else {
                                        final RadioButton radioSortDescLastPlay = alertView.findViewById(R.id.radio_recent_play_desc);
                                        if (radioSortDescLastPlay.isChecked()) {
                                            MyBGGApplication.getInstance().getSharedPreferences()
                                                    .edit()
                                                    .putString(
                                                            String.format(Locale.getDefault(),
                                                                    "stats-sort-type-%d",
                                                                    screenId),
                                                            "RECENT_DESC").apply();
                                        }
                                    }
                                }
                            }
                        }

                        // The steps run in order: save, re-sort items in place, refresh the menu
                        // icon's tint, then redraw the rows.
                        sortItems();

                        // Trigger the invalidation of the menu
                        invalidateOptionsMenu();

                        // Refresh the screen with the new sort order
                        ((StatsListDataAdapter) listView.getAdapter())
                                .notifyDataSetChanged();
                    }
                })
                .setNegativeButton(R.string.BTN_CANCEL, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Cancel only dismisses the dialog; nothing is saved and the list keeps
                        // its order.
                        dialog.cancel();
                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Reads this screen's saved sort key (default ALPHABETICAL) and reorders items in place with
     * Collections.sort, which is stable, so rows that compare equal keep their relative order. An
     * unknown key leaves the list unchanged.
     */
    private void sortItems() {

        final SharedPreferences preferences = MyBGGApplication.getInstance().getSharedPreferences();
        final String sortType = preferences.getString(
                String.format(Locale.getDefault(), "stats-sort-type-%d", screenId),
                "ALPHABETICAL");

        switch (sortType) {
            case "ALPHABETICAL": {
                Collections.sort(items, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> map1, Map<String, Object> map2) {
                        String o1 = (String) map1.get("name");
                        String o2 = (String) map2.get("name");

                        // Entries with a null name sort first. String.compareTo is case-sensitive
                        // by character code, so for example "Zoo" comes before "apple" because 'Z'
                        // is 90 and 'a' is 97.
                        return (o1 == null) ? ((o2 == null) ? 0 : -1) : (o2 == null) ? 1 : o1.compareTo(o2);
                    }
                });
                break;
            }
            case "RECENT_DESC": {
                // The most recent date should be the first one (lastPlay is a Date)
                Collections.sort(items, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> map1, Map<String, Object> map2) {
                        Date o1 = (Date) map1.get("lastPlay");
                        Date o2 = (Date) map2.get("lastPlay");

                        // Newer dates come first because the comparison is reversed: with o1 in
                        // 2021 and o2 in 2020, o2.compareTo(o1) is negative, so map1 is placed
                        // first. A null lastPlay on either side pushes that entry toward the end.
                        return (o1 == null) ? 1 : (o2 == null) ? -1 : o2.compareTo(o1);
                    }
                });
                break;
            }
            case "RECENT_ASC": {
                // The less recent date should be the first one (lastPlay is a Date)
                Collections.sort(items, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> map1, Map<String, Object> map2) {
                        Date o1 = (Date) map1.get("lastPlay");
                        Date o2 = (Date) map2.get("lastPlay");

                        // Older dates come first. A null lastPlay on either side moves that entry
                        // toward the front: a null o2 returns 1, placing map2 first, and a null o1
                        // returns -1, placing map1 first.
                        return (o2 == null) ? 1 : (o1 == null) ? -1 : o1.compareTo(o2);
                    }
                });
                break;
            }
            case "PLAYS_ASC": {
                // Integer sort asc
                Collections.sort(items, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> map1, Map<String, Object> map2) {
                        Integer o1 = (Integer) map1.get("playsCount");
                        Integer o2 = (Integer) map2.get("playsCount");

                        // Lower counts come first, so 3 plays sorts before 7 plays. A null
                        // playsCount moves that entry toward the front, the same way nulls are
                        // handled in RECENT_ASC.
                        return (o2 == null) ? 1 : (o1 == null) ? -1 : o1.compareTo(o2);
                    }
                });

                break;
            }
            case "PLAYS_DESC": {
                // Integer sort desc
                Collections.sort(items, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> map1, Map<String, Object> map2) {
                        Integer o1 = (Integer) map1.get("playsCount");
                        Integer o2 = (Integer) map2.get("playsCount");

                        // Higher counts come first, so 7 plays sorts before 3 plays. A null
                        // playsCount moves that entry toward the end.
                        return (o1 == null) ? 1 : (o2 == null) ? -1 : o2.compareTo(o1);
                    }
                });

                break;
            }
        }
    }

    /**
     * Reads the outer activity's items and screenId fields rather than holding its own copy, so
     * re-sorting followed by notifyDataSetChanged is enough to show the new order.
     */
    private class StatsListDataAdapter extends BaseAdapter {

        private final Context context;
        private final LayoutInflater layoutInflater;

        StatsListDataAdapter(final Context aContext) {
            context = aContext;
            layoutInflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null items list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final Map<String, Object> item = items.get(position);

            // Row views are recycled, so every branch below must overwrite the image and texts
            // left over from whatever row the view last showed.
            View root = convertView;
            if (root == null) {
                root = layoutInflater.inflate(R.layout.activity_stats_list_data_list_row,
                        parent, false);
                root.setTag("statsListRow");
            }

            switch (screenId) {
                case 0:
                    final String urlImage = (String) item.get("urlImage");
                    // isNotEmpty is false for both null and "". In that case the view's pending
                    // Picasso load is cancelled first, so a load started for an earlier row cannot
                    // replace the tinted placeholder.
                    if (StringUtils.isNotEmpty(urlImage)) {
                        Picasso.get().load(urlImage).centerCrop()
                                .fit()
                                .into((ImageView) root.findViewById(R.id.list_item_image));
                    } else {
                        Picasso.get().cancelRequest((ImageView) root.findViewById(R.id.list_item_image));
                        final Drawable imageRaw = ResourcesCompat.getDrawable(getResources(), R.mipmap.no_image, null);
                        if (imageRaw != null) {
                            final Drawable imageBox = DrawableCompat.wrap(imageRaw);
                            DrawableCompat.setTint(imageBox, ResourcesCompat.getColor(getResources(), R.color.color_icons_global, null));

                            final ImageView imageView = root.findViewById(R.id.list_item_image);
                            imageView.setImageDrawable(imageBox);
                        }
                    }

                    break;
                case 1:
                    // Player and location rows always show a fixed icon, tinted with the global
                    // icon color through a wrapped drawable.
                    final Drawable imageRaw1 = ResourcesCompat.getDrawable(getResources(), R.mipmap.player_icon, null);
                    if (imageRaw1 != null) {
                        final Drawable imageBox = DrawableCompat.wrap(imageRaw1);
                        DrawableCompat.setTint(imageBox, ResourcesCompat.getColor(getResources(), R.color.color_icons_global, null));

                        final ImageView imageView = root.findViewById(R.id.list_item_image);
                        imageView.setImageDrawable(imageBox);
                    }
                    break;
                case 2:
                    final Drawable imageRaw2 = ResourcesCompat.getDrawable(getResources(), R.mipmap.location_icon, null);
                    if (imageRaw2 != null) {
                        final Drawable imageBox = DrawableCompat.wrap(imageRaw2);
                        DrawableCompat.setTint(imageBox, ResourcesCompat.getColor(getResources(), R.color.color_icons_global, null));

                        final ImageView imageView = root.findViewById(R.id.list_item_image);
                        imageView.setImageDrawable(imageBox);
                    }
                    break;
            }

            // Without a lastPlay the date stays empty, so the subtitle shows its label with no
            // date. DateFormat.format(Object) accepts the millisecond long from getTime() as a
            // Number.
            String formattedDate = "";
            if (item.get("lastPlay") != null) {
                final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
                formattedDate = dateFormat.format(((Date) item.get("lastPlay")).getTime());
            }

            TextView text = root.findViewById(R.id.list_item_title);
            text.setText((String) item.get("name"));
            text = root.findViewById(R.id.list_item_subtitle);
            text.setText(String.format(Locale.getDefault(),
                    getString(R.string.STATS_LAST_PLAY), formattedDate));
            text = root.findViewById(R.id.list_item_info);
            // String.valueOf turns the Integer count into text; a missing count becomes the text
            // "null".
            text.setText(String.format(Locale.getDefault(),
                    getString(R.string.STATS_TOTAL_NUM_PLAYS), String.valueOf(item.get("playsCount"))));

            // Set an onClick event
            root.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {

                    Intent intentToLaunch;

                    // Games pass gameId, players pass name and playerId as strings, and locations
                    // pass the name under the key location. Any other screenId returns without
                    // launching anything.
                    switch (screenId) {
                        case 0:
                            intentToLaunch = new Intent(StatisticsListActivity.this,
                                    GameStatsActivity.class);
                            intentToLaunch.putExtra("gameId", (String) item.get("gameId"));
                            break;
                        case 1:
                            intentToLaunch = new Intent(StatisticsListActivity.this,
                                    PlayerStatsActivity.class);
                            intentToLaunch.putExtra("playerName",
                                    String.valueOf(item.get("name")));
                            intentToLaunch.putExtra("playerId",
                                    String.valueOf(item.get("playerId")));
                            break;
                        case 2:
                            intentToLaunch = new Intent(StatisticsListActivity.this,
                                    LocationStatsActivity.class);
                            intentToLaunch
                                    .putExtra("location", (String) item.get("name"));
                            break;
                        default:
                            return;
                    }

                    startActivity(intentToLaunch);
                }
            });

            return root;
        }
    }
}
