/*
 * Shows one pie chart of play statistics, chosen by the index argument: plays per weekday, per
 * number of players, or per location. newInstance stores the index in the arguments bundle.
 * onCreateView reads it back, takes the shared statistics map from StatisticsUtilities, sets the
 * title and passes the matching list to one chart builder. Each builder styles the chart on the
 * calling thread, turns the list into pie slices on a new thread, then posts the finished data set
 * back to the chart view to be drawn. The weekday and player charts show shares of the total play
 * count, while the location chart shows raw counts.
 */
package com.calrovik.mybgg.fragments;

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
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Fragment which contains a simple pieChart for deep stats.
 *
 */
public class DeepStatsChartFragment extends Fragment {

    private static final int CHARTS_LEGEND_MAX_SIZE = 12;
    private static final String CHARTS_LEGEND_SUFIX = "...";

    /**
     * Chart selector read from the arguments: 0 is weekdays, 1 is player counts, 2 is locations.
     * Any other value leaves the title empty and runs no builder.
     */
    private int index;
    private View rootView;
    /**
     * Raw map from StatisticsUtilities, read by keys such as "plays_count" and "days_stats"; the
     * values are cast at each use.
     */
    private Map<String, Object> statistics;
    /**
     * Assigned by whichever builder runs; its background thread posts the finished data back
     * through this view.
     */
    private PieChart pieChart;

    /**
     * Creates the fragment this way so the index lives in the arguments bundle, which the system
     * hands back when it recreates the fragment.
     */
    public static DeepStatsChartFragment newInstance(int index) {
        final Bundle bundle = new Bundle();
        bundle.putInt("index", index);

        final DeepStatsChartFragment fragment = new DeepStatsChartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the "index" key from newInstance; a fragment built with the plain constructor
        // has null arguments and this line throws.
        index = getArguments().getInt("index");
        rootView = inflater.inflate(R.layout.fragment_deep_stats_chart, container, false);
        statistics = StatisticsUtilities.getInstance().returnDeepStatsData();

        // Total play count that the weekday and player builders divide by to turn counts into
        // percentages; the location builder does not use it.
        final Integer totalPlays = (Integer) statistics.get("plays_count");
        String labelTitle = "";
        List<Map<String, Object>> data;
        switch (index) {
            case 0:
                // Weekdays
                labelTitle = getString(R.string.STATS_WEEKDAYS);
                data = (List<Map<String, Object>>) statistics.get("days_stats");
                // A missing list skips the builder entirely. An empty list still runs it and ends
                // with the chart's no-data text.
                if (data != null)
                    generateChartPerDays(data, totalPlays);
                break;
            case 1:
                labelTitle = getString(R.string.STATS_NUM_PLAYERS);
                data = (List<Map<String, Object>>) statistics.get("num_players_stats");
                if (data != null)
                    generateChartPerPlayers(data, totalPlays);
                break;
            case 2:
                labelTitle = getString(R.string.STATS_LOCATIONS);
                data = (List<Map<String, Object>>) statistics.get("locations_stats");
                if (data != null)
                    generateChartPerLocations(data);
                break;
        }
        ((TextView) rootView.findViewById(R.id.title)).setText(labelTitle);

        return rootView;
    }

    /**
     * Each map must hold an Integer under "quantity" and a String under "day-name". A slice's
     * value is that quantity as a percentage of totalPlays, so 3 plays on one day out of 12 in
     * total gives 25.
     */
    private void generateChartPerDays(final List<Map<String, Object>> daysStats, final Integer totalPlays) {
        pieChart = rootView.findViewById(R.id.deep_stats_piechart);
        pieChart.setTouchEnabled(false);
        pieChart.setNoDataText(getString(R.string.STATS_DEEP_CHART_NO_DATA));
        pieChart.setNoDataTextColor(getResources().getColor(R.color.color_global_labels));
        pieChart.setDrawHoleEnabled(true);
        pieChart.setDrawEntryLabels(false);
        // Percent mode stays off because the entries already hold percentages. PercentFormatter
        // below only adds the percent sign when printing them.
        pieChart.setUsePercentValues(false);
        pieChart.setHoleRadius(15f);
        pieChart.setHoleColor(Color.TRANSPARENT);

        // Hide pie chart description and set legend data
        pieChart.getDescription().setEnabled(false);
        pieChart.getLegend().setEnabled(true);
        pieChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        pieChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        pieChart.getLegend().setOrientation(Legend.LegendOrientation.VERTICAL);
        pieChart.getLegend().setForm(Legend.LegendForm.CIRCLE);
        pieChart.getLegend().setTextColor(getResources().getColor(R.color.color_global_labels));
        pieChart.getLegend().setYEntrySpace(0.1f);

        // Resolved here on the main thread so the worker thread reads a plain int and never
        // touches the fragment's resources.
        final int labelColor = getResources().getColor(R.color.color_global_labels);
        // Entries are built off the main thread. Every chart mutation after this point goes
        // through pieChart.post.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PieEntry> yValues = new ArrayList<>();
                for (Map<String, Object> data : daysStats) {
                    // The cast unboxes an Integer, so a missing "quantity" or a different number
                    // type throws inside the worker thread rather than in onCreateView.
                    final int count = (int) data.get("quantity");
                    yValues.add(new PieEntry(count * 100f / (float) totalPlays, (String) data.get("day-name")));

                }
                PieDataSet dataSet = null;
                // With no entries the data set stays null, and setData(null) then leaves the chart
                // showing the no-data text configured above.
                if (!CollectionUtils.isEmpty(yValues)) {
                    // Adjust data set
                    dataSet = new PieDataSet(yValues, "");
                    dataSet.setSliceSpace(1f);
                    dataSet.setColors(Constants.COLORS_CHART);
                    dataSet.setValueTextSize(10);
                    dataSet.setValueTextColor(labelColor);
                    dataSet.setValueFormatter(new PercentFormatter());
                }

                final PieDataSet finalDataSet = dataSet;
                // Posting through the chart view does not need the fragment to still be
                // attached when the background work finishes.
                pieChart.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread. notifyDataSetChanged recalculates the chart from
                        // the new data before invalidate redraws it, and animateY grows the slices
                        // in over 250 ms.
                        pieChart.setData(finalDataSet != null ? new PieData(finalDataSet) : null);
                        pieChart.animateY(250, Easing.EaseOutQuad);
                        pieChart.notifyDataSetChanged();
                        pieChart.invalidate();
                    }
                });

            }
        }).start();

    }

    /**
     * Same flow as the weekday chart, but each slice label is built by formatting the
     * STATS_DEEP_CHAR_NUM_PLAYERS string with the map's "index" value. The slice value is again
     * the quantity as a percentage of totalPlays.
     */
    private void generateChartPerPlayers(final List<Map<String, Object>> playersStats, final Integer totalPlays) {
        pieChart = rootView.findViewById(R.id.deep_stats_piechart);
        pieChart.setTouchEnabled(false);
        pieChart.setNoDataText(getString(R.string.STATS_DEEP_CHART_NO_DATA));
        pieChart.setNoDataTextColor(getResources().getColor(R.color.color_global_labels));
        pieChart.setDrawHoleEnabled(true);
        pieChart.setDrawEntryLabels(false);
        pieChart.setUsePercentValues(false);
        pieChart.setHoleRadius(15f);
        pieChart.setHoleColor(Color.TRANSPARENT);

        // Hide pie chart description and set legend data
        pieChart.getDescription().setEnabled(false);
        pieChart.getLegend().setEnabled(true);
        pieChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        pieChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        pieChart.getLegend().setOrientation(Legend.LegendOrientation.VERTICAL);
        pieChart.getLegend().setForm(Legend.LegendForm.CIRCLE);
        pieChart.getLegend().setTextColor(getResources().getColor(R.color.color_global_labels));
        pieChart.getLegend().setYEntrySpace(0.1f);

        final int labelColor = getResources().getColor(R.color.color_global_labels);
        // Read on the main thread so the worker can format labels without reaching into the
        // fragment's resources.
        final String playerNumFormat = getString(R.string.STATS_DEEP_CHAR_NUM_PLAYERS);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PieEntry> yValues = new ArrayList<>();
                for (Map<String, Object> data : playersStats) {
                    // String.format uses the default locale and passes "index" as a plain Object,
                    // so the format string's specifier must match the type stored there.
                    final String playerNum = String.format(playerNumFormat, data.get("index"));
                    final int count = (int) data.get("quantity");
                    // 5 plays with this player count out of 20 total gives a slice value of 25.
                    yValues.add(new PieEntry(count * 100f / (float) totalPlays, playerNum));
                }
                PieDataSet dataSet = null;
                if (!CollectionUtils.isEmpty(yValues)) {
                    dataSet = new PieDataSet(yValues, "");
                    dataSet.setSliceSpace(1f);
                    dataSet.setColors(Constants.COLORS_CHART);
                    dataSet.setValueTextSize(10);
                    dataSet.setValueTextColor(labelColor);
                    dataSet.setValueFormatter(new PercentFormatter());
                }

                final PieDataSet finalDataSet = dataSet;
                pieChart.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same hand-off as the weekday chart: null data shows the no-data text,
                        // otherwise the new data is animated in and redrawn.
                        pieChart.setData(finalDataSet != null ? new PieData(finalDataSet) : null);
                        pieChart.animateY(250, Easing.EaseOutQuad);
                        pieChart.notifyDataSetChanged();
                        pieChart.invalidate();
                    }
                });


            }
        }).start();
    }

    /**
     * Slices hold the raw "quantity" for each "location" instead of percentages. The chart still
     * sizes each slice by its share of the sum, so counts 6 and 2 fill three quarters and one
     * quarter of the pie.
     */
    private void generateChartPerLocations(final List<Map<String, Object>> locationsStats) {
        pieChart = rootView.findViewById(R.id.deep_stats_piechart);
        pieChart.setTouchEnabled(false);
        pieChart.setNoDataText(getString(R.string.STATS_DEEP_CHART_NO_DATA));
        pieChart.setNoDataTextColor(getResources().getColor(R.color.color_global_labels));
        pieChart.setDrawHoleEnabled(true);
        pieChart.setDrawEntryLabels(false);
        pieChart.setUsePercentValues(false);
        pieChart.setHoleRadius(15f);
        pieChart.setHoleColor(Color.TRANSPARENT);

        // Hide pie chart description and set legend data
        pieChart.getDescription().setEnabled(false);
        pieChart.getLegend().setEnabled(true);
        pieChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        pieChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        pieChart.getLegend().setOrientation(Legend.LegendOrientation.VERTICAL);
        pieChart.getLegend().setForm(Legend.LegendForm.CIRCLE);
        pieChart.getLegend().setTextColor(getResources().getColor(R.color.color_global_labels));
        pieChart.getLegend().setYEntrySpace(0.1f);

        final int labelColor = getResources().getColor(R.color.color_global_labels);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PieEntry> yValues = new ArrayList<>();
                for (Map<String, Object> data : locationsStats) {
                    // Needs an Integer under "quantity", as in the other builders; anything else
                    // throws on this worker thread.
                    final int count = (int) data.get("quantity");
                    yValues.add(new PieEntry(count, (String) data.get("location")));
                }
                PieDataSet dataSet = null;
                if (!CollectionUtils.isEmpty(yValues)) {
                    dataSet = new PieDataSet(yValues, "");
                    dataSet.setSliceSpace(1f);
                    dataSet.setColors(Constants.COLORS_CHART);
                    dataSet.setValueTextSize(10);
                    dataSet.setValueTextColor(labelColor);
                    // Uses LargeValueFormatter because these values are plain counts, not
                    // percentages; it prints them and shortens large numbers with a magnitude
                    // suffix.
                    dataSet.setValueFormatter(new LargeValueFormatter());
                }

                final PieDataSet finalDataSet = dataSet;
                pieChart.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted through the chart view like the other builders, so the data is
                        // applied on the UI thread, and a null data set leaves the no-data text in
                        // place.
                        pieChart.setData(finalDataSet != null ? new PieData(finalDataSet) : null);
                        pieChart.animateY(250, Easing.EaseOutQuad);
                        pieChart.notifyDataSetChanged();
                        pieChart.invalidate();
                    }
                });


            }
        }).start();
    }


}
