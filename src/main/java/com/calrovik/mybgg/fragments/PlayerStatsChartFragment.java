/*
 * Draws one of three player statistics pie charts, chosen by the "index" argument set through
 * newInstance. onCreateView reads the statistics map from StatisticsUtilities, sets the page title
 * and hands the matching list to a generator. Index 0 charts plays with other players, 1 charts
 * plays per weekday and 2 charts plays per location; any other index leaves the title empty and
 * the chart unset. Each generator styles the chart on the main thread, builds the slices on a new
 * background thread, then posts the data back to the UI thread to set, animate and redraw it. All
 * three generators write to the shared pieChart field and read rootView.
 */
package com.calrovik.mybgg.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrovik.mybgg.R;
import com.calrovik.mybgg.utilities.Constants;
import com.calrovik.mybgg.utilities.StatisticsUtilities;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class PlayerStatsChartFragment extends Fragment {

    private View rootView;
    private PieChart pieChart;
    /**
     * Page selector from the arguments: 0, 1 and 2 each pick a chart in the switch below.
     */
    private int index;
    /**
     * Read for the keys plays_count, player_players, days_stats and player_locations; each list
     * value holds one map per chart row.
     */
    private Map<String, Object> statistics;

    /**
     * The index is stored in the arguments Bundle rather than a constructor parameter, so it is
     * still there when the system re-creates the fragment.
     */
    public static PlayerStatsChartFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        PlayerStatsChartFragment fragment = new PlayerStatsChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Requires the arguments set by newInstance; a fragment created any other way has none to
        // read.
        index = getArguments().getInt("index");

        //Load the main view
        rootView = inflater.inflate(R.layout.player_stats_chart, container, false);

        // Get player number of games plays, properties, players, locations and chart info
        statistics = StatisticsUtilities.getInstance().returnPlayerStats();
        Integer numPlays = (Integer) statistics.get("plays_count");
        // Stays empty for an index outside 0 to 2, so the title view is cleared.
        String title = "";

        // We check the page index selected to put the proper title and call the chart generator for each chart
        switch (index) {
            case 0:
                title = getString(R.string.STATS_PLAYER_WITH_PLAYERS);
                // Each row map must carry an Integer num_plays and a String player_name, read by
                // generateChartPerPlayers.
                List<Map<String, Object>> playerPlayersChart = (List<Map<String, Object>>) statistics.get("player_players");

                // A missing list skips the generator, so the chart is never styled and shows its
                // default no-data text.
                if (playerPlayersChart != null)
                    generateChartPerPlayers(playerPlayersChart, numPlays);
                break;
            case 1:
                title = getString(R.string.STATS_PLAYER_ON_WEEKDAYS);
                // Rows need an Integer num_plays and a String day_of_week; every row becomes its
                // own slice, with no grouping.
                List<Map<String, Object>> playerDaysChart = (List<Map<String, Object>>) statistics.get("days_stats");

                if (playerDaysChart != null)
                    generateChartPerDays(playerDaysChart, numPlays);
                break;
            case 2:
                title = getString(R.string.STATS_PLAYER_IN_LOCATIONS);
                // Rows need an Integer location_plays and a String location_name.
                List<Map<String, Object>> playerLocationsChart = (List<Map<String, Object>>) statistics.get("player_locations");

                if (playerLocationsChart != null)
                    generateChartPerLocations(playerLocationsChart);
                break;
        }

        // Add title of chart
        ((TextView) rootView.findViewById(R.id.title)).setText(title);

        return rootView;
    }

    /**
     * Builds one slice per row of daysStats, in list order, with no Other slice. The colour and
     * activity are resolved here on the main thread before the worker starts, because resources
     * and requireActivity need an attached fragment.
     */
    private void generateChartPerDays(final List<Map<String, Object>> daysStats, final Integer plays) {
        final int valueTextColor = getResources().getColor(R.color.color_global_labels);
        final Activity activity = requireActivity();

        pieChart = rootView.findViewById(R.id.player_stats_piechart);
        // With touch off, slices cannot be selected or rotated. Values show as plain counts, and
        // labels appear only in the legend, not on the slices.
        pieChart.setTouchEnabled(false);
        pieChart.setNoDataText(getString(R.string.STATS_DEEP_CHART_NO_DATA));
        pieChart.setNoDataTextColor(this.getResources().getColor(R.color.color_global_labels));

        pieChart.setDrawHoleEnabled(true);

        //Extra settings
        pieChart.setDrawEntryLabels(false);
        pieChart.setUsePercentValues(false);
        // In MPAndroidChart the hole radius is a percentage of the pie radius, so 15 leaves a
        // small transparent centre.
        pieChart.setHoleRadius(15);
        pieChart.setHoleColor(Color.TRANSPARENT);
        pieChart.getDescription().setEnabled(false);
        pieChart.getLegend().setEnabled(true);
        pieChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        pieChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        pieChart.getLegend().setOrientation(Legend.LegendOrientation.VERTICAL);
        pieChart.getLegend().setForm(Legend.LegendForm.CIRCLE);
        pieChart.getLegend().setTextColor(this.getResources().getColor(R.color.color_global_labels));
        pieChart.getLegend().setYEntrySpace(0.1f);

        // Run this on a different thread
        new Thread(new Runnable() {
            @Override
            public void run() {

                final ArrayList<PieEntry> tempPieEntry = new ArrayList<>();

                // Go through all the week days and add a pie entry for each
                for (Map<String, Object> statPerDay : daysStats) {
                    // A row without num_plays would unbox null and throw on this worker thread, so
                    // the chart would never be set.
                    tempPieEntry.add(new PieEntry((Integer) statPerDay.get("num_plays"), (String) statPerDay.get("day_of_week")));
                }

                // An empty list gives a null data set, and setData(null) then makes the chart show
                // the no-data text configured above.
                final PieDataSet dataSet = CollectionUtils.isEmpty(tempPieEntry) ? null : new PieDataSet(tempPieEntry, "");
                if (dataSet != null) {
                    dataSet.setSliceSpace(1);
                    // When there are more slices than entries in Constants.COLORS_CHART, the
                    // colours repeat from the start.
                    dataSet.setColors(Constants.COLORS_CHART);
                    dataSet.setValueTextSize(10);
                    dataSet.setValueTextColor(valueTextColor);
                    // LargeValueFormatter shortens big counts, for example 1500 plays shows as
                    // 1.5k.
                    dataSet.setValueFormatter(new LargeValueFormatter());
                }

                // The activity was taken on the main thread, so this still works if the fragment
                // is no longer attached when the background thread finishes.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // Add data to pie chart
                        pieChart.setData(dataSet != null ? new PieData(dataSet) : null);

                        // Animate chart
                        pieChart.animateY(250, Easing.EaseOutQuad);

                        // Update the chart
                        pieChart.notifyDataSetChanged();
                        // notifyDataSetChanged recomputes the chart from the new data, and
                        // invalidate then schedules the redraw.
                        pieChart.invalidate();
                    }


                });
            }
        }).start();
    }

    /**
     * Uses the same styling as the weekday chart, but only the first six rows in list order get
     * their own slices. Every later row is summed into one slice labelled with
     * STATS_CHART_OTHER_LABEL. For example, nine players with 10, 8, 7, 5, 4, 3, 2, 2 and 1 plays
     * give six slices plus an Other slice of 5.
     */
    private void generateChartPerPlayers(final List<Map<String, Object>> playersStats, final Integer plays) {
        final int valueTextColor = getResources().getColor(R.color.color_global_labels);
        final String otherLabel = getString(R.string.STATS_CHART_OTHER_LABEL);
        final Activity activity = requireActivity();

        pieChart = rootView.findViewById(R.id.player_stats_piechart);
        pieChart.setTouchEnabled(false);
        pieChart.setNoDataText(getString(R.string.STATS_DEEP_CHART_NO_DATA));
        pieChart.setNoDataTextColor(this.getResources().getColor(R.color.color_global_labels));

        pieChart.setDrawHoleEnabled(true);

        //Extra settings
        pieChart.setDrawEntryLabels(false);
        pieChart.setUsePercentValues(false);
        pieChart.setHoleRadius(15);
        pieChart.setHoleColor(Color.TRANSPARENT);
        pieChart.getDescription().setEnabled(false);
        pieChart.getLegend().setEnabled(true);
        pieChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        pieChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        pieChart.getLegend().setOrientation(Legend.LegendOrientation.VERTICAL);
        pieChart.getLegend().setForm(Legend.LegendForm.CIRCLE);
        pieChart.getLegend().setTextColor(this.getResources().getColor(R.color.color_global_labels));
        pieChart.getLegend().setYEntrySpace(0.1f);

        // Run this on a different thread
        new Thread(new Runnable() {
            @Override
            public void run() {

                final ArrayList<PieEntry> tempPieEntry = new ArrayList<>();
                // A float because PieEntry takes a float value, and the summed counts go straight
                // into one.
                float otherPlays = 0;

                // Go through all the players and add new pie entry or add to other entry
                int rowIndex = 0;
                for (Map<String, Object> statPerPlayer : playersStats) {

                    // The post-increment compares before counting up, so rows 0 to 5 get slices
                    // and row 6 onward is grouped.
                    if (rowIndex++ < 6) { // top 6 players
                        tempPieEntry.add(new PieEntry((Integer) statPerPlayer.get("num_plays"), (String) statPerPlayer.get("player_name")));
                    } else {
                        otherPlays += (Integer) (statPerPlayer.get("num_plays"));
                    }
                }

                // Add the other pie entry
                if (otherPlays > 0) {
                    // Other is added only when rows after the sixth sum to more than zero, so with
                    // six rows or fewer the pie has at most six slices.
                    tempPieEntry.add(new PieEntry(otherPlays, otherLabel));
                }

                // An empty players list ends up as a null data set, which the UI step turns into
                // the no-data text.
                final PieDataSet dataSet = CollectionUtils.isEmpty(tempPieEntry) ? null : new PieDataSet(tempPieEntry, "");
                if (dataSet != null) {
                    dataSet.setSliceSpace(1);
                    dataSet.setColors(Constants.COLORS_CHART);
                    dataSet.setValueTextSize(10);
                    dataSet.setValueTextColor(valueTextColor);
                    dataSet.setValueFormatter(new LargeValueFormatter());
                }

                // Chart views must be changed on the UI thread, so the finished data set is posted
                // there from the worker.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // Add data to pie chart
                        pieChart.setData(dataSet != null ? new PieData(dataSet) : null);

                        // Animate chart
                        pieChart.animateY(250, Easing.EaseOutQuad);

                        // Update the chart
                        pieChart.notifyDataSetChanged();
                        pieChart.invalidate();
                    }
                });
            }
        }).start();
    }

    /**
     * Works like the player chart but over location rows, grouping every location after the sixth
     * into Other; it takes no play total. For example, eight locations with 5, 4, 3, 3, 2, 2, 1
     * and 1 plays give six slices plus an Other slice of 2.
     */
    private void generateChartPerLocations(final List<Map<String, Object>> locationsStats) {
        final int valueTextColor = getResources().getColor(R.color.color_global_labels);
        final String otherLabel = getString(R.string.STATS_CHART_OTHER_LABEL);
        final Activity activity = requireActivity();

        pieChart = rootView.findViewById(R.id.player_stats_piechart);
        pieChart.setTouchEnabled(false);
        pieChart.setNoDataText(getString(R.string.STATS_DEEP_CHART_NO_DATA));
        pieChart.setNoDataTextColor(this.getResources().getColor(R.color.color_global_labels));

        pieChart.setDrawHoleEnabled(true);

        //Extra settings
        pieChart.setDrawEntryLabels(false);
        pieChart.setUsePercentValues(false);
        pieChart.setHoleRadius(15);
        pieChart.setHoleColor(Color.TRANSPARENT);
        pieChart.getDescription().setEnabled(false);
        pieChart.getLegend().setEnabled(true);
        pieChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        pieChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        pieChart.getLegend().setOrientation(Legend.LegendOrientation.VERTICAL);
        pieChart.getLegend().setForm(Legend.LegendForm.CIRCLE);
        pieChart.getLegend().setTextColor(this.getResources().getColor(R.color.color_global_labels));
        pieChart.getLegend().setYEntrySpace(0.1f);

        // Run this on a different thread
        new Thread(new Runnable() {
            @Override
            public void run() {

                final ArrayList<PieEntry> tempPieEntry = new ArrayList<>();
                float otherPlays = 0;

                // Go through all the locations and add new pie entry or add to other entry
                int rowIndex = 0;
                for (Map<String, Object> statPerLocation : locationsStats) {

                    // Same first-six rule as the player chart: only rows 0 to 5 become slices of
                    // their own.
                    if (rowIndex++ < 6) { // top 6 locations
                        tempPieEntry.add(new PieEntry((Integer) statPerLocation.get("location_plays"), (String) statPerLocation.get("location_name")));
                    } else {
                        // A row without location_plays would unbox null here and stop the worker
                        // before the chart is set.
                        otherPlays += (Integer) (statPerLocation.get("location_plays"));
                    }
                }

                // Add the other pie entry
                if (otherPlays > 0) {
                    tempPieEntry.add(new PieEntry(otherPlays, otherLabel));
                }

                // As in the other charts, no rows means a null data set and the no-data text.
                final PieDataSet dataSet = CollectionUtils.isEmpty(tempPieEntry) ? null : new PieDataSet(tempPieEntry, "");
                if (dataSet != null) {
                    dataSet.setSliceSpace(1);
                    dataSet.setColors(Constants.COLORS_CHART);
                    dataSet.setValueTextSize(10);
                    dataSet.setValueTextColor(valueTextColor);
                    dataSet.setValueFormatter(new LargeValueFormatter());
                }

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // Add data to pie chart
                        pieChart.setData(dataSet != null ? new PieData(dataSet) : null);

                        // Animate chart
                        pieChart.animateY(250, Easing.EaseOutQuad);

                        // Update the chart
                        pieChart.notifyDataSetChanged();
                        // Animation and redraw run together on the UI thread after the data is
                        // set, so the chart never draws a half-built data set.
                        pieChart.invalidate();
                    }
                });
            }
        }).start();
    }
}
