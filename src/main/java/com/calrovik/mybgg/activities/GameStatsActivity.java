/*
 * Shows the statistics of one game. onCreate shows the loading panel and asks the
 * StatisticsUtilities singleton to reload the stats for the "gameId" extra. When that finishes,
 * the work moves to the UI thread, where showDataScreen reads the stats map once and fills in the
 * header image, the counters, a six-bar horizontal chart of score figures and a per-player list.
 * The players field is filled by showDataScreen and read directly by the inner adapter, so it must
 * be set before the adapter is attached. A show-more button opens GameInfoActivity, and tapping a
 * player row opens PlayerStatsActivity.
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
import com.calrovik.mybgg.utilities.Constants;
import com.calrovik.mybgg.utilities.StatisticsUtilities;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class GameStatsActivity extends Activity {

    /**
     * Holds the "gameId" extra as text. It is parsed to a long both for the stats reload and for
     * the info intent, so a missing or non-numeric extra makes Long.parseLong throw in onCreate.
     */
    private String                itemId;
    /**
     * The "players_stats" list from the stats map. It stays null until showDataScreen runs, and
     * the adapter indexes into it with no copy of its own.
     */
    private List<Map<String, Object>> players;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_stats_game);

        // The statistics panel stays invisible until data arrives, so half-filled views are never
        // seen.
        this.showLoadingScreen();

        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);

            // SRC_IN keeps only the icon's shape and paints it in the global icon colour. The same
            // tinting is used for the placeholder image below.
            Drawable backIcon = this.getResources().getDrawable(R.mipmap.back_icon);
            backIcon.setColorFilter(this.getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
            actionBar.setHomeAsUpIndicator(backIcon);
        }

        this.itemId = this.getIntent().getStringExtra("gameId");

        // reloadGameStats may call back on any thread, so the callback is wrapped in
        // runOnUiThread. This keeps showDataScreen, which touches views, on the main thread.
        StatisticsUtilities.getInstance().reloadGameStats(Long.parseLong(this.itemId), () -> this.runOnUiThread(this::showDataScreen));
    }

    /**
     * The up arrow only finishes this activity, which returns to whatever screen started it. Other
     * items fall through to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the statistics panel's layout space while the loading texts
     * are shown in the empty panel.
     */
    private void showLoadingScreen() {

        this.changeStateLoadingScreen(View.VISIBLE);
        this.changeStateStatisticsScreen(View.INVISIBLE);

        ((TextView)this.findViewById(R.id.empty_text_title)).setText(R.string.TEXT_MY_STATS_GENERATING);
        ((TextView)this.findViewById(R.id.empty_text_subtitle)).setText(R.string.EMPTY_TABLE_TEXT_LOADING);
    }

    private void changeStateLoadingScreen(int visibility) {

        this.findViewById(R.id.empty_statistics_view).setVisibility(visibility);
    }

    private void changeStateStatisticsScreen(int visibility) {

        this.findViewById(R.id.game_stats_view).setVisibility(visibility);
    }

    /**
     * Swaps the two panels and then fills every view from the map returned by returnGameStats. The
     * keys read here must match the ones that map uses.
     */
    private void showDataScreen() {

        this.changeStateLoadingScreen(View.INVISIBLE);
        this.changeStateStatisticsScreen(View.VISIBLE);

        Map<String, Object> gameStats = StatisticsUtilities.getInstance().returnGameStats();

        // A missing or blank image address gets the tinted placeholder, centred without scaling
        // up. Otherwise Picasso loads the image, resized by fit() and cropped to fill the view.
        if (StringUtils.isBlank((String)gameStats.get("game_image"))) {
            final Drawable noImage = this.getResources().getDrawable(R.mipmap.no_image);
            noImage.setColorFilter(this.getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);

            ((ImageView)this.findViewById(R.id.preview_image)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ((ImageView)this.findViewById(R.id.preview_image)).setImageDrawable(noImage);
        } else {
            Picasso.get().load((String)gameStats.get("game_image")).fit().centerCrop().into(((ImageView)this.findViewById(R.id.preview_image)));
        }

        ((TextView)this.findViewById(R.id.plays_title)).setText(this.getString(R.string.STATS_GAME_NUMBER_PLAYS));
        ((TextView)this.findViewById(R.id.players_title)).setText(this.getString(R.string.STATS_GAME_NUMBER_PLAYERS));
        ((TextView)this.findViewById(R.id.locations_title)).setText(this.getString(R.string.STATS_GAME_NUMBER_LOCATIONS));
        ((TextView)this.findViewById(R.id.first_play_title)).setText(this.getString(R.string.STATS_GAME_NUMBER_FIRST_PLAY));
        ((TextView)this.findViewById(R.id.last_play_title)).setText(this.getString(R.string.STATS_GAME_NUMBER_LAST_PLAY));

        // Either date may be absent. A null date is shown as empty text instead of a formatted
        // medium-length date.
        Date firstPlay = (Date) gameStats.get("first_play");
        Date lastPlay = (Date) gameStats.get("last_play");

        ((TextView)this.findViewById(R.id.plays_subtitle)).setText(String.valueOf(gameStats.get("num_plays")));
        ((TextView)this.findViewById(R.id.players_subtitle)).setText(String.valueOf(gameStats.get("num_players")));
        ((TextView)this.findViewById(R.id.locations_subtitle)).setText(String.valueOf(gameStats.get("num_locations")));
        ((TextView)this.findViewById(R.id.first_play_subtitle)).setText( (firstPlay != null ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(firstPlay) : ""));
        ((TextView)this.findViewById(R.id.last_play_subtitle)).setText(( lastPlay != null ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(lastPlay) : ""));

        this.findViewById(R.id.item_info_description_button_show_more).setOnClickListener(view -> {

            Intent intent = new Intent(this, GameInfoActivity.class);

            // The id is passed on as a Long, while this activity received it as a String.
            intent.putExtra("gameId", Long.valueOf(this.itemId));

            startActivity(intent);
        });

        HorizontalBarChart chart = this.findViewById(R.id.stats_game_bar_chart);

        chart.getLegend().setEnabled(false);
        chart.setFitBars(false);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        // The large right offset leaves room for value labels, which are drawn past the bar ends
        // and can include a player name.
        chart.setExtraRightOffset(100.0F);

        chart.getDescription().setEnabled(false);

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setAxisMinimum(0);

        // The label order must match the x positions 0 to 5 of the bar entries below. Reordering
        // one without the other attaches the wrong label to a bar.
        IAxisValueFormatter xAxisFormatter = new IndexAxisValueFormatter(new String[]{
            this.getString(R.string.STATS_GAME_CHART_LOWEST_SCORE),
            this.getString(R.string.STATS_GAME_CHART_LOWEST_WINNING),
            this.getString(R.string.STATS_GAME_CHART_AVERAGE_SCORE),
            this.getString(R.string.STATS_GAME_CHART_AVERAGE_WINNING),
            this.getString(R.string.STATS_GAME_CHART_HIGHEST_LOSING),
            this.getString(R.string.STATS_GAME_CHART_TOP_SCORE)
        });

        XAxis xAxis = chart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(this.getResources().getColor(R.color.color_global_labels));
        xAxis.setTextSize(12);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        // Six labels, one per bar, so the index formatter never skips or repeats a label.
        xAxis.setLabelCount(6);
        xAxis.setValueFormatter(xAxisFormatter);

        // Only the category labels are wanted. The variable is reused to hide the right axis as
        // well, and the zero minimum set above still fixes where bars start.
        YAxis leftAxis = chart.getAxisLeft();

        leftAxis.setEnabled(false);
        leftAxis = chart.getAxisRight();
        leftAxis.setEnabled(false);

        // Each statistic must be stored as a Float for the cast to succeed. A missing one becomes
        // a 0 bar, and the formatter later shows "--" in place of a name for it.
        BarDataSet dataSet = new BarDataSet(Arrays.asList(
            new BarEntry(0f, (gameStats.get("lowest_score") != null ? (Float) gameStats.get("lowest_score") : 0F)),
            new BarEntry(1f, (gameStats.get("lowest_winning") != null ? (Float) gameStats.get("lowest_winning") : 0F)),
            new BarEntry(2f, (gameStats.get("avg_total_score") != null ? (Float) gameStats.get("avg_total_score") : 0F)),
            new BarEntry(3f, (gameStats.get("avg_winning_score") != null ? (Float) gameStats.get("avg_winning_score") : 0F)),
            new BarEntry(4f, (gameStats.get("max_losing") != null ? (Float) gameStats.get("max_losing") : 0F)),
            new BarEntry(5f, (gameStats.get("max_score") != null ? (Float) gameStats.get("max_score") : 0F))
        ), "");

        dataSet.setDrawValues(true);
        dataSet.setColors(Constants.COLORS_CHART);
        dataSet.setValueTextColor(getResources().getColor(R.color.color_global_labels));
        dataSet.setValueTextSize(10);
        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // The x value picks the format. For example, a top score of 42 held by player P1
                // gives "42 (P1)", and an average of 37.333 at x=2 gives "37.33". A real score of
                // 0 also shows "--", because 0 is the value used for missing data.
                int x = (int)entry.getX();
                // Score bars also show the player who made them; averages show only the value
                switch(x) {
                    case 0:
                        return String.format(Locale.getDefault(),"%.0f (%s)", value, value != 0F && !StringUtils.isBlank((String)gameStats.get("lowest_score_player")) ? (String)gameStats.get("lowest_score_player") : "--");
                    case 1:
                        return String.format(Locale.getDefault(),"%.0f (%s)", value, value != 0F && !StringUtils.isBlank((String)gameStats.get("lowest_winning_player")) ? (String)gameStats.get("lowest_winning_player") : "--");
                    case 4:
                        return String.format(Locale.getDefault(),"%.0f (%s)", value, value != 0F && !StringUtils.isBlank((String)gameStats.get("max_losing_player")) ? (String)gameStats.get("max_losing_player") : "--");
                    case 5:
                        return String.format(Locale.getDefault(),"%.0f (%s)", value, value != 0F &&!StringUtils.isBlank((String)gameStats.get("max_score_player")) ? (String)gameStats.get("max_score_player") : "--");
                    default:
                        return String.format(Locale.getDefault(),"%.2f", value);
                }
            }
        });

        chart.setData(new BarData(dataSet));
        // Bars grow from zero over 750 ms with an ease-in curve.
        chart.animateY(750, Easing.EaseInQuad);

        // Unchecked cast. This must run before the adapter is set, because getCount reads the
        // list's size at once.
        this.players = (List<Map<String, Object>>)gameStats.get("players_stats");

        ListView playersList = this.findViewById(R.id.statistics_list);
        playersList.setAdapter(new GamePlayersAdapter(this));

        playersList.setOnItemClickListener((parent, view, position, id) -> {

            // The row position indexes players directly, because the adapter's items are that list
            // in order.
            Map<String, Object> item = GameStatsActivity.this.players.get(position);

            Intent detailIntent = new Intent(GameStatsActivity.this, PlayerStatsActivity.class);

            // String.valueOf turns a missing name or id into the text "null" rather than failing.
            detailIntent.putExtra("playerName",String.valueOf(item.get("name")));
            detailIntent.putExtra("playerId",String.valueOf(item.get("playerId")));

            startActivity(detailIntent);
        });
    }

    /**
     * Builds player rows straight from the outer players list. Item ids are just positions.
     */
    private class GamePlayersAdapter extends BaseAdapter {

        private final LayoutInflater layoutInflater;
        
        GamePlayersAdapter(Context context) {
            this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        public int getCount() {
            return GameStatsActivity.this.players.size();        
        }

        public Object getItem(int position) {
            return GameStatsActivity.this.players.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            Map<String, Object> playerData = GameStatsActivity.this.players.get(position);

            // Recycled rows are reused as they are. Only newly inflated rows are tagged, and every
            // text field is overwritten below, so no stale values remain.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.activity_stats_game_list_row, parent, false);
                convertView.setTag("GamePlayersCell");
            }

            // Each count must be present as an Integer, or requireNonNull throws. They are widened
            // to float so the divisions keep fractions: 3 wins in 8 plays shows "37.50%", and a
            // total score of 250 over 8 plays shows "31.25".
            float plays = Objects.requireNonNull((Integer)playerData.get("plays"));
            float wins = Objects.requireNonNull((Integer)playerData.get("wins"));
            float score = Objects.requireNonNull((Integer)playerData.get("totalScore"));

            ((TextView)convertView.findViewById(R.id.player_name)).setText((String)playerData.get("name"));
            ((TextView)convertView.findViewById(R.id.player_winnings)).setText(String.valueOf(playerData.get("wins")));
            ((TextView)convertView.findViewById(R.id.player_winnings_percentage)).setText(String.format(Locale.getDefault(),"%.2f%%", (wins/plays)*100));
            ((TextView)convertView.findViewById(R.id.player_plays)).setText(String.valueOf(playerData.get("plays")));
            ((TextView)convertView.findViewById(R.id.player_average_score)).setText(String.format(Locale.getDefault(),"%.2f", score/plays));
            ((TextView)convertView.findViewById(R.id.player_best_score)).setText(String.valueOf(playerData.get("best")));

            return convertView;
        }
    }
}
