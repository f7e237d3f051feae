/*
 * Builds the general statistics tab from a statistics map that StatisticsUtilities returns once,
 * when the view is created. The header card shows the most recent play and its players. A
 * three-page ViewPager of GeneralStatsDataInformationFragment pages sits under a dots indicator. A
 * sectioned ListView holds up to five games, players and locations. The inner list adapter
 * flattens those groups into the shared statsItems list of section headers and rows, and
 * onItemClick reads that same list by ListView position. Each row's indexParent picks the detail
 * activity to open, and each header's button opens StatisticsListActivity with the matching screen
 * index.
 */
package com.calrovik.mybgg.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calrovik.mybgg.R;
import com.calrovik.mybgg.activities.GameStatsActivity;
import com.calrovik.mybgg.activities.LocationStatsActivity;
import com.calrovik.mybgg.activities.PlayerStatsActivity;
import com.calrovik.mybgg.activities.StatisticsListActivity;
import com.calrovik.mybgg.database.entities.PlayEntity;
import com.calrovik.mybgg.database.entities.PlayerEntity;
import com.calrovik.mybgg.elements.ListViewRow;
import com.calrovik.mybgg.elements.ListViewSection;
import com.calrovik.mybgg.elements.interfaces.ListViewItem;
import com.calrovik.mybgg.utilities.GamerUtilities;
import com.calrovik.mybgg.utilities.StatisticsUtilities;
import com.squareup.picasso.Picasso;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class GeneralStatsInformationFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Per-section row cap: with 12 games in the map, Math.min(12, 5) gives 5 game rows.
     */
    private static final int MAX_STATS_ITEMS_SHOWN = 5;
    /**
     * Flattened header-and-row list whose indexes equal ListView positions. It is created by the
     * adapter's constructor, so it stays null until onCreateView has set the adapter.
     */
    private List<ListViewItem> statsItems;
    /**
     * Keys read here are "last_play", "last_players", "games_all_time_by_date", "players_grouped"
     * and "locations_grouped"; each value is cast to the type its reader expects.
     */
    private Map<String, Object> statistics;
    private ListView listview;
    private ViewPager mViewPager;

    /**
     * Builds the whole screen in one pass, and its order matters: statistics is fetched first,
     * then the list adapter that reads it, then the pager and the header texts.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Retrieve the statistics data
        statistics = StatisticsUtilities.getInstance().returnStatsData();

        // Inflate the view
        View fragmentView = inflater.inflate(R.layout.fragment_general_stats_tab, container, false);

        // Generate adapter
        listview = fragmentView.findViewById(R.id.statistics_list);
        // The adapter builds statsItems from the statistics field inside its constructor, so that
        // field must already be set when this line runs.
        listview.setAdapter(new GeneralStatsInformationFragment.GeneralStatisticsAdapter(requireActivity()));
        listview.setOnItemClickListener(this);

        // The child fragment manager is used because the pages are nested in this fragment; with
        // this behavior flag only the visible page is moved to the resumed state.
        GeneralStatsPagerAdapter pagerAdapter = new GeneralStatsPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mViewPager = fragmentView.findViewById(R.id.general_stats_pager);
        mViewPager.setAdapter(pagerAdapter);
        WormDotsIndicator dotsIndicator = fragmentView.findViewById(R.id.spring_dots_indicator);
        // The indicator is bound after the pager has its adapter, so it can read the page count of
        // 3.
        dotsIndicator.setViewPager(mViewPager);

        // When no last play is present, the preview image, title and last-play text keep whatever
        // the layout defines.
        PlayEntity lastPlayEntity = (PlayEntity) statistics.get("last_play");
        if (lastPlayEntity != null) {
            String imageUrl = GamerUtilities.getInstance().retrieveImageUrl(lastPlayEntity.getIdGame());
            // A blank or null URL falls through to the tinted placeholder instead of a Picasso
            // load.
            if (StringUtils.isNotBlank(imageUrl))
                Picasso.get().load(imageUrl).fit().centerCrop().into(((ImageView) fragmentView.findViewById(R.id.preview_image)));
            else {
                // getDrawable can return null; the image view is then left untouched.
                Drawable localDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.no_image, null);
                if (localDrawable != null) {
                    // Wrapping lets DrawableCompat apply the tint across API levels.
                    Drawable localWrappedDrawable = DrawableCompat.wrap(localDrawable);
                    DrawableCompat.setTint(localWrappedDrawable, ResourcesCompat.getColor(getResources(), R.color.color_icons_global, null));
                    ((ImageView) fragmentView.findViewById(R.id.preview_image)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ((ImageView) fragmentView.findViewById(R.id.preview_image)).setImageDrawable(localWrappedDrawable);
                }
            }
            ((TextView) fragmentView.findViewById(R.id.stats_info_title_text)).setText(lastPlayEntity.getName());
            ((TextView) fragmentView.findViewById(R.id.stats_info_last_play)).setText(String.format(getString(R.string.INFO_LAST_PLAY), lastPlayEntity.getLocation(), DateFormat.getDateInstance(DateFormat.MEDIUM).format(lastPlayEntity.getDate())));
        }

        // Unchecked cast; a value of another type under "last_players" fails here or when the loop
        // reads its elements.
        List<PlayerEntity> playerEntitiesList = (List<PlayerEntity>) statistics.get("last_players");
        StringBuilder stringPlayersBuilder = new StringBuilder();
        // Each name gets a trailing ", ", and the text set below drops the last two characters.
        // For example, names P1 and P2 give "P1, P2, ", trimmed to "P1, P2". A null or empty list
        // gives "N/A, ", trimmed to "N/A", so the trim never runs on an empty builder.
        if (CollectionUtils.isEmpty(playerEntitiesList)) {
            stringPlayersBuilder.append("N/A");
            stringPlayersBuilder.append(", ");
        } else {
            for (PlayerEntity playerEntity : playerEntitiesList) {
                stringPlayersBuilder.append(playerEntity.getName());
                stringPlayersBuilder.append(", ");
            }
        }
        ((TextView) fragmentView.findViewById(R.id.stats_info_players)).setText(String.format(getString(R.string.INFO_LAST_PLAY_PLAYERS), stringPlayersBuilder.substring(0, stringPlayersBuilder.length() - 2)));

        return fragmentView;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Only delegates to the base class; the menu is not changed here.
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Adds no items, so this fragment puts nothing of its own into the options menu.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        //Do nothing...
    }

    /**
     * Reports every menu item as handled without acting on it.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return true;
    }

    /**
     * The index is the ListView position and so the statsItems index. Headers return early; they
     * are also disabled through isEnabled in the adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long identifier) {
        Intent intent;
        ListViewItem currentItem = statsItems.get(index);
        if (currentItem.isSection())
            return;

        ListViewRow currentRow = (ListViewRow) currentItem;
        // indexParent matches the section a row was built in: 0 games, 1 players, 2 locations. Any
        // other value starts nothing.
        switch (currentRow.getIndexParent()) {
            case 0:
                intent = new Intent(getActivity(), GameStatsActivity.class);
                // For game rows the identifier is the map's "gameId" value cast to String.
                intent.putExtra("gameId", currentRow.getItemIdentifier());
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(getActivity(), PlayerStatsActivity.class);
                // Player rows pass both the display name and the stringified "playerId".
                intent.putExtra("playerName", currentRow.getPrimaryText());
                intent.putExtra("playerId", currentRow.getItemIdentifier());
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(getActivity(), LocationStatsActivity.class);
                // Location rows have no separate id; the name is both identifier and primary text.
                intent.putExtra("location", currentRow.getPrimaryText());
                startActivity(intent);
                break;
        }
    }

    /**
     * Supplies three pages, each a GeneralStatsDataInformationFragment created with its page
     * position.
     */
    private static class GeneralStatsPagerAdapter extends FragmentPagerAdapter {
        GeneralStatsPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Positions 1 and 2 map to themselves; 0 and any out-of-range position fall to the
            // default and get page 0.
            switch (position) {
                case 1:
                    return GeneralStatsDataInformationFragment.newInstance(1);
                case 2:
                    return GeneralStatsDataInformationFragment.newInstance(2);
                case 0:
                default:
                    return GeneralStatsDataInformationFragment.newInstance(0);
            }
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of distinct pages that getItem creates.
            return 3;
        }
    }

    /**
     * Non-static, because it reads and writes the fragment's statistics and statsItems and uses
     * its getString and getResources.
     */
    private class GeneralStatisticsAdapter extends BaseAdapter {
        private final LayoutInflater layoutInflater;

        GeneralStatisticsAdapter(Context context) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The list is built once, here; the adapter does not rebuild it later.
            setupListViewItems();
        }

        private void setupListViewItems() {
            // A fresh list replaces any earlier one. A null or empty map leaves it empty: no
            // headers, a count of zero, and no rows to click.
            statsItems = new ArrayList<>();

            if (MapUtils.isEmpty(statistics))
                return;

            // Each entry of these lists is a map with the keys read below, such as "lastPlay",
            // "playsCount" and "name".
            List<Map<String, Object>> gameList = (List<Map<String, Object>>) statistics.get("games_all_time_by_date");
            List<Map<String, Object>> playerList = (List<Map<String, Object>>) statistics.get("players_grouped");
            List<Map<String, Object>> locationList = (List<Map<String, Object>>) statistics.get("locations_grouped");

            //Stats games section
            statsItems.add(ListViewSection.builder().text(getString(R.string.STATS_HEADER_01)).index(0).build());

            // The games header is added above even when this list is empty, so a non-empty map
            // always yields all three headers, some possibly with no rows.
            if (CollectionUtils.isNotEmpty(gameList)) {
                for (int i = 0, size = Math.min(gameList.size(), MAX_STATS_ITEMS_SHOWN); i < size; i++) {
                    Map<String, Object> currentItem = gameList.get(i);
                    // DateFormat.format accepts only a Date or a Number, so "lastPlay" must hold
                    // one of these or format throws IllegalArgumentException.
                    String lastPlayDate = String.format(getString(R.string.STATS_LAST_PLAY), DateFormat.getDateInstance(DateFormat.MEDIUM).format(currentItem.get("lastPlay")));
                    String totalPlays = String.format(getString(R.string.STATS_TOTAL_NUM_PLAYS), String.valueOf(currentItem.get("playsCount")));
                    // The image field carries the game's URL; getView loads it when it contains
                    // "http".
                    statsItems.add(ListViewRow.builder().indexParent(0).itemIdentifier((String) currentItem.get("gameId")).primaryText((String) currentItem.get("name")).secondaryText(lastPlayDate).tertiaryText(totalPlays).image((String) currentItem.get("urlImage")).build());
                }
            }

            //Stats players section
            statsItems.add(ListViewSection.builder().text(getString(R.string.STATS_HEADER_02)).index(1).build());

            if (CollectionUtils.isNotEmpty(playerList)) {
                for (int i = 0, size = Math.min(playerList.size(), MAX_STATS_ITEMS_SHOWN); i < size; i++) {
                    Map<String, Object> currentItem = playerList.get(i);
                    String lastPlayDate = String.format(getString(R.string.STATS_LAST_PLAY), DateFormat.getDateInstance(DateFormat.MEDIUM).format(currentItem.get("lastPlay")));
                    String totalPlays = String.format(getString(R.string.STATS_TOTAL_NUM_PLAYS), String.valueOf(currentItem.get("playsCount")));
                    // "player" is a marker, not a URL; getView turns it into the tinted player
                    // icon. The alias is kept in the row's context field.
                    statsItems.add(ListViewRow.builder().indexParent(1).itemIdentifier(String.valueOf(currentItem.get("playerId"))).primaryText((String) currentItem.get("name")).secondaryText(lastPlayDate).tertiaryText(totalPlays).context(String.valueOf(currentItem.get("playerAlias"))).image("player").build());
                }
            }

            //Stats locations section
            statsItems.add(ListViewSection.builder().text(getString(R.string.STATS_HEADER_03)).index(2).build());

            if (CollectionUtils.isNotEmpty(locationList)) {
                for (int i = 0, size = Math.min(locationList.size(), MAX_STATS_ITEMS_SHOWN); i < size; i++) {
                    Map<String, Object> currentItem = locationList.get(i);
                    String lastPlayDate = String.format(getString(R.string.STATS_LAST_PLAY), DateFormat.getDateInstance(DateFormat.MEDIUM).format(currentItem.get("lastPlay")));
                    String totalPlays = String.format(getString(R.string.STATS_TOTAL_NUM_PLAYS), String.valueOf(currentItem.get("playsCount")));
                    // "location" is likewise a marker that getView maps to the tinted location
                    // icon.
                    statsItems.add(ListViewRow.builder().indexParent(2).itemIdentifier((String) currentItem.get("name")).primaryText((String) currentItem.get("name")).secondaryText(lastPlayDate).tertiaryText(totalPlays).image("location").build());
                }
            }
        }

        @Override
        public int getCount() {
            return statsItems.size();
        }

        @Override
        public Object getItem(int position) {
            return statsItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so ids are only stable while statsItems is unchanged.
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Headers report disabled, so the ListView sends no clicks for them; only their own
            // button reacts.
            return !statsItems.get(position).isSection();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            ListViewItem currentItem = statsItems.get(position);

            if (currentItem.isSection()) {
                itemView = layoutInflater.inflate(R.layout.fragment_general_stats_list_section, parent, false);
                itemView.setTag("StatsHeaderCell");

                ListViewSection currentSection = (ListViewSection) currentItem;
                ((TextView) itemView.findViewById(R.id.section_text)).setText(currentSection.getText());

                // The header's index, 0 to 2, is passed as "stats-screen-to-show", so the button
                // opens the list screen of the same category; other indexes get no listener.
                switch (currentSection.getIndex()) {
                    case 0:
                        itemView.findViewById(R.id.section_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), StatisticsListActivity.class);
                                intent.putExtra("stats-screen-to-show", 0);
                                requireActivity().startActivity(intent);
                            }
                        });
                        break;
                    case 1:
                        itemView.findViewById(R.id.section_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), StatisticsListActivity.class);
                                intent.putExtra("stats-screen-to-show", 1);
                                startActivity(intent);
                            }
                        });
                        break;
                    case 2:
                        itemView.findViewById(R.id.section_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), StatisticsListActivity.class);
                                intent.putExtra("stats-screen-to-show", 2);
                                startActivity(intent);
                            }
                        });
                        break;
                }

            } else {
                itemView = layoutInflater.inflate(R.layout.fragment_general_stats_list_row, parent, false);
                itemView.setTag("StatsRowCell");

                ListViewRow listViewRowToProcess = (ListViewRow) currentItem;

                // Set image
                String imageURL = listViewRowToProcess.getImage();
                ((ImageView) itemView.findViewById(R.id.image)).setScaleType(ImageView.ScaleType.CENTER_CROP);

                // The markers are checked before the URL test. Any other string containing "http"
                // is loaded by Picasso, and null or anything else gets the no_image placeholder.
                if ("player".equals(imageURL)) {
                    Drawable drawableDefaultPlayerImage = ResourcesCompat.getDrawable(getResources(), R.mipmap.player_icon, null);
                    if (drawableDefaultPlayerImage != null) {
                        Drawable localWrappedDrawable = DrawableCompat.wrap(drawableDefaultPlayerImage);
                        DrawableCompat.setTint(localWrappedDrawable, ResourcesCompat.getColor(getResources(), R.color.color_icons_global, null));
                        ((ImageView) itemView.findViewById(R.id.image)).setImageDrawable(localWrappedDrawable);
                        ((ImageView) itemView.findViewById(R.id.image)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                } else if ("location".equals(imageURL)) {
                    Drawable drawableDefaultPlayerImage = ResourcesCompat.getDrawable(getResources(), R.mipmap.location_icon, null);
                    if (drawableDefaultPlayerImage != null) {
                        Drawable localWrappedDrawable = DrawableCompat.wrap(drawableDefaultPlayerImage);
                        DrawableCompat.setTint(localWrappedDrawable, ResourcesCompat.getColor(getResources(), R.color.color_icons_global, null));
                        ((ImageView) itemView.findViewById(R.id.image)).setImageDrawable(localWrappedDrawable);
                        ((ImageView) itemView.findViewById(R.id.image)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                } else if (imageURL != null && imageURL.contains("http")) {
                    //Get image from the url and set it to the row
                    Picasso.get().load(imageURL).centerCrop().fit().into(((ImageView) itemView.findViewById(R.id.image)));
                } else {
                    // If this drawable is null, the row keeps the layout's default image.
                    Drawable noImageDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.no_image, null);
                    if (noImageDrawable != null) {
                        Drawable localWrappedDrawable = DrawableCompat.wrap(noImageDrawable);
                        DrawableCompat.setTint(localWrappedDrawable, ResourcesCompat.getColor(getResources(), R.color.color_icons_global, null));
                        ((ImageView) itemView.findViewById(R.id.image)).setImageDrawable(localWrappedDrawable);
                        ((ImageView) itemView.findViewById(R.id.image)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                }

                // Set title
                ((TextView) itemView.findViewById(R.id.title)).setText(listViewRowToProcess.getPrimaryText());

                // Set subtitle
                ((TextView) itemView.findViewById(R.id.subtitle)).setText(listViewRowToProcess.getSecondaryText());

                // Set info
                ((TextView) itemView.findViewById(R.id.info)).setText(listViewRowToProcess.getTertiaryText());
                // The info icon is shown on every data row, next to the play count.
                itemView.findViewById(R.id.item_info_icon).setVisibility(View.VISIBLE);
            }

            return itemView;
        }
    }
}
