/*
 * Shows one player's statistics. A loading view comes up first, and the player's stats are
 * reloaded through StatisticsUtilities. When the reload callback fires, the summary counts, a
 * three-page chart pager and a per-game list are filled from the map that returnPlayerStats
 * returns. The player id and name come from Intent extras. The games field is shared by the list
 * adapter and the item click listener and stays null until showDataScreen runs, so both are only
 * meaningful after the data has loaded.
 */
package com.calrovik.mybgg.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calrovik.mybgg.R;
import com.calrovik.mybgg.fragments.PlayerStatsChartFragment;
import com.calrovik.mybgg.utilities.StatisticsUtilities;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

public class PlayerStatsActivity extends FragmentActivity {

    private ViewPager mViewPager;
    /**
     * Per-game maps taken from the player_games entry, each read for name, plays, wins,
     * totalScore, best and gameId; null until showDataScreen assigns it.
     */
    private List<Map<String, Object>> games;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stats_player);

        // Hides the stats view before any data exists, so it stays invisible until showDataScreen
        // fills it.
        showLoadingScreen();

        // Parsed with Long.parseLong below, so a missing or non-numeric playerId extra throws
        // NumberFormatException and onCreate fails.
        final String playerId = this.getIntent().getStringExtra("playerId");
        final String playerName = this.getIntent().getStringExtra("playerName");

        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            Drawable backIcon = this.getResources().getDrawable(R.mipmap.back_icon);
            backIcon.setColorFilter(this.getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
            actionBar.setHomeAsUpIndicator(backIcon);
            this.setTitle(playerName);
        }
        // The callback goes through runOnUiThread because showDataScreen changes views; if the
        // callback already runs on the UI thread, runOnUiThread executes it at once.
        StatisticsUtilities.getInstance().reloadPlayerStats(Long.parseLong(playerId), playerName, new Runnable() {
            @Override
            public void run() {
                PlayerStatsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PlayerStatsActivity.this.showDataScreen();
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showLoadingScreen() {
        this.changeStateLoadingScreen(View.VISIBLE);
        this.changeStateStatisticsScreen(View.INVISIBLE);

        ((TextView) this.findViewById(R.id.empty_text_title)).setText(R.string.TEXT_MY_STATS_GENERATING);
        ((TextView) this.findViewById(R.id.empty_text_subtitle)).setText(R.string.EMPTY_TABLE_TEXT_LOADING);
    }

    private void changeStateLoadingScreen(final int state) {
        this.findViewById(R.id.empty_statistics_view).setVisibility(state);
    }

    private void changeStateStatisticsScreen(final int state) {
        this.findViewById(R.id.game_stats_view).setVisibility(state);
    }

    private void showDataScreen() {
        this.changeStateLoadingScreen(View.INVISIBLE);
        this.changeStateStatisticsScreen(View.VISIBLE);

        // In this map, player_players, player_games and player_locations are lists whose sizes are
        // shown, with null or empty counted as 0, while player_num_wins and player_num_plays are
        // counts.
        Map<String, Object> playerData = StatisticsUtilities.getInstance().returnPlayerStats();

        List<?> players = (List<?>) playerData.get("player_players");
        List<?> games = (List<?>) playerData.get("player_games");
        List<?> locations = (List<?>) playerData.get("player_locations");
        // Missing counts stay 0, and present ones are unboxed through an int cast, so they must be
        // stored as Integer. The percentage below is wins / plays * 100: 3 wins in 12 plays gives
        // 25.0, and the plays == 0 check yields 0 instead of dividing by zero.
        int wins = 0;
        if (playerData.get("player_num_wins") != null) {
            wins = (int) playerData.get("player_num_wins");
        }
        int plays = 0;
        if (playerData.get("player_num_plays") != null) {
            plays = (int) playerData.get("player_num_plays");
        }
        ((TextView) this.findViewById(R.id.plays)).setText(String.format(Locale.getDefault(), this.getString(R.string.STATS_PLAYER_PLAYS), plays));
        ((TextView) this.findViewById(R.id.players)).setText(String.format(Locale.getDefault(), this.getString(R.string.STATS_PLAYER_PLAYERS), CollectionUtils.isEmpty(players) ? 0 : players.size()));
        ((TextView) this.findViewById(R.id.wins)).setText(String.format(Locale.getDefault(), this.getString(R.string.STATS_PLAYER_TOTAL_WINS), wins));
        ((TextView) this.findViewById(R.id.games)).setText(String.format(Locale.getDefault(), this.getString(R.string.STATS_PLAYER_GAMES), CollectionUtils.isEmpty(games) ? 0 : games.size()));
        ((TextView) this.findViewById(R.id.locations)).setText(String.format(Locale.getDefault(), this.getString(R.string.STATS_PLAYER_LOCATIONS), CollectionUtils.isEmpty(locations) ? 0 : locations.size()));
        ((TextView) this.findViewById(R.id.wins_percentage)).setText(String.format(Locale.getDefault(), this.getString(R.string.STATS_PLAYER_TOTAL_WINS_PERCENTAGE), plays == 0 ? 0f : (wins) / (float) plays * 100f));

        mViewPager = this.findViewById(R.id.player_stats_pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible chart page reaches the
        // resumed state, and neighbouring pages are held at started.
        mViewPager.setAdapter(new PlayerStatsPagerAdapter(this.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));

        WormDotsIndicator springDotsIndicator = this.findViewById(R.id.spring_dots_indicator);
        springDotsIndicator.setViewPager(mViewPager);

        // Stored as a typed list because the adapter and click listener read entries by position;
        // it is the same list whose size was shown above.
        this.games = (List<Map<String, Object>>) playerData.get("player_games");
        ListView listView = this.findViewById(R.id.statistics_list);
        listView.setAdapter(adapter = new PlayerStatsAdapter(this));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into games, the list the adapter draws rows from,
                // so row n opens the game in entry n; gameId is passed on as a string via
                // String.valueOf.
                Map<String, Object> game = PlayerStatsActivity.this.games.get(position);
                Intent intent = new Intent(PlayerStatsActivity.this, GameStatsActivity.class);
                intent.putExtra("gameId", String.valueOf(game.get("gameId")));
                PlayerStatsActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * List adapter over the games field; getCount returns 0 while games is null or empty, so the
     * list shows no rows instead of failing.
     */
    private class PlayerStatsAdapter extends BaseAdapter {
        private final LayoutInflater layoutInflater;

        PlayerStatsAdapter(final Context context) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            if (CollectionUtils.isEmpty(PlayerStatsActivity.this.games)) {
                return 0;
            } else {
                return PlayerStatsActivity.this.games.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return PlayerStatsActivity.this.games.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // Despite the variable name, each entry is one game's stats for this player.
            final Map<String, Object> player = PlayerStatsActivity.this.games.get(position);
            // A row is inflated only when no recycled view is offered; recycled rows have every
            // field overwritten below.
            if (rowView == null) {
                rowView = layoutInflater.inflate(R.layout.activity_stats_player_list_row, parent, false);
                rowView.setTag("GamePlayersCell");
            }
            // The Integer values are widened to float so the divisions below keep fractions: 2
            // wins in 8 plays shows "25%", and a totalScore of 150 over 4 plays shows an average
            // of "37.50". A missing best value makes requireNonNull throw a NullPointerException.
            final float totalPlays = (int) player.get("plays");
            final float totalWins = (int) player.get("wins");
            final float totalScore = (int) player.get("totalScore");

            ((TextView) rowView.findViewById(R.id.game_name)).setText((String) player.get("name"));
            ((TextView) rowView.findViewById(R.id.game_winnings_percentage)).setText(String.format(Locale.getDefault(), "%.0f%%", (totalWins * 100f / totalPlays)));
            ((TextView) rowView.findViewById(R.id.game_plays)).setText(String.format(Locale.getDefault(), "%.0f", totalPlays));
            ((TextView) rowView.findViewById(R.id.game_average_score)).setText(String.format(Locale.getDefault(), "%.2f", (totalScore / totalPlays)));
            ((TextView) rowView.findViewById(R.id.game_best_score)).setText(String.valueOf(Objects.requireNonNull(player.get("best"))));
            return rowView;
        }

    }

    /**
     * Supplies the three chart pages; it is static, so it holds no reference to the activity.
     */
    public static class PlayerStatsPagerAdapter extends FragmentPagerAdapter {

        PlayerStatsPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Each page index from 0 to 2 creates a PlayerStatsChartFragment with that same index
            // as its argument.
            switch (position) {
                case 0: {
                    fragment = PlayerStatsChartFragment.newInstance(0);
                    break;
                }
                case 1: {
                    fragment = PlayerStatsChartFragment.newInstance(1);
                    break;
                }
                case 2: {
                    fragment = PlayerStatsChartFragment.newInstance(2);
                    break;
                }
                // Not reached while getCount returns 3; it falls back to the first chart.
                default: {
                    fragment = PlayerStatsChartFragment.newInstance(0);
                    break;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the number of cases handled in getItem.
            return 3;
        }
    }

}
