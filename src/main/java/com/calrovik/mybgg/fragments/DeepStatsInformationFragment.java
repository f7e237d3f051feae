/*
 * Shows a deep-statistics screen: summary counts, a three-page chart pager and a per-player list,
 * all read from the map that StatisticsUtilities returns. When that map is null or empty, a
 * loading view is shown and showDataScreen runs once the reload callback posts back to the UI
 * thread. Year, month and day spinners act as cascading filters. Each spinner's position is saved
 * in shared preferences, and the next spinner is rebuilt from it. Every selection shows the
 * loading view, clears the held map and reloads the statistics on a new thread. The player list
 * and its click listener share itemList, which the list adapter's constructor fills.
 */
package com.calrovik.mybgg.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.activities.PlayerStatsActivity;
import com.calrovik.mybgg.utilities.StatisticsUtilities;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One instance is the item-selected listener for all three spinners; onItemSelected tells them
 * apart by the parent view id.
 */
public class DeepStatsInformationFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * In each label list, index 0 is an "all" entry, so a spinner position and its stored
     * preference value of 0 both mean no filter.
     */
    private final List<String> yearsToShow = new ArrayList<>();

    private final List<String> monthsToShow = new ArrayList<>();

    private final List<String> daysToShow = new ArrayList<>();

    private View rootView;

    private Spinner yearsSpinner;

    private Spinner monthsSpinner;

    private Spinner daysSpinner;

    /* loaded information */

    private Map<String, Object> statsData;

    /**
     * Set as a side effect of building DeepStatisticsAdapter and read by the list click listener,
     * so both always refer to the same players_stats list.
     */
    private List<Map<String, Object>> itemList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_deep_stats_tab, container, false);

        yearsSpinner = rootView.findViewById(R.id.button_year);
        monthsSpinner = rootView.findViewById(R.id.button_month);
        daysSpinner = rootView.findViewById(R.id.button_day);

        // The map may be null or empty until a reload has completed, and that decides which screen
        // is shown below.
        statsData = StatisticsUtilities.getInstance().returnDeepStatsData();

        // The year spinner is filled in both branches, so the filters are visible during loading
        // too; its selection events start the month and day cascade.
        generateYearsSpinner();

        if (statsData == null || statsData.size() == 0) {

            showLoadingScreen();

            /* No data yet, reload it and show it once ready */

            StatisticsUtilities.getInstance().reloadDeepStats(new Runnable() {
                @Override
                public void run() {
                    // showDataScreen touches views, so it is posted to the UI thread through the
                    // root view, which needs no attached fragment when the reload finishes.
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            showDataScreen();
                        }
                    });
                }
            });
        } else {
            showDataScreen();
        }
        return rootView;
    }

    private void showLoadingScreen() {
        changeStateLoadingScreen(View.VISIBLE);
        changeStateStatisticsScreen(View.INVISIBLE);

        ((TextView) rootView.findViewById(R.id.empty_text_title)).setText(R.string.TEXT_MY_STATS_GENERATING);
        ((TextView) rootView.findViewById(R.id.empty_text_subtitle)).setText(R.string.EMPTY_TABLE_TEXT_LOADING);
    }

    @SuppressLint("DefaultLocale")
    private void showDataScreen() {

        // Read again because onItemSelected empties the held map and a reload may hand back new
        // data; the casts below need boxed Integer counts and a Float average.
        statsData = StatisticsUtilities.getInstance().returnDeepStatsData();

        changeStateLoadingScreen(View.INVISIBLE);
        changeStateStatisticsScreen(View.VISIBLE);

        ((TextView) rootView.findViewById(R.id.num_plays)).setText(String.format(getString(R.string.STATS_DEEP_PLAYS), (Integer) statsData.get("plays_count")));
        ((TextView) rootView.findViewById(R.id.unique_players)).setText(String.format(getString(R.string.STATS_DEEP_UNIQUE_PLAYERS), (Integer) statsData.get("players_count")));
        ((TextView) rootView.findViewById(R.id.unique_locations)).setText(String.format(getString(R.string.STATS_DEEP_UNIQUE_LOCATIONS), (Integer) statsData.get("locations_count")));
        ((TextView) rootView.findViewById(R.id.unique_games)).setText(String.format(getString(R.string.STATS_DEEP_DIFFERENT_GAMES), (Integer) statsData.get("games_count")));
        ((TextView) rootView.findViewById(R.id.unique_new_games)).setText(String.format(getString(R.string.STATS_DEEP_NEW_GAMES), (Integer) statsData.get("new_games_count")));
        ((TextView) rootView.findViewById(R.id.average_duration)).setText(String.format(getString(R.string.STATS_DEEP_AVR_TIME), (Float) statsData.get("average_time")));

        // A new adapter is built on every refresh; the child fragment manager makes the chart
        // pages belong to this fragment.
        DeepStatsPagerAdapter adapter = new DeepStatsPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        ViewPager pager = rootView.findViewById(R.id.deep_stats_pager);
        pager.setAdapter(adapter);
        WormDotsIndicator springDotsIndicator = rootView.findViewById(R.id.spring_dots_indicator);
        springDotsIndicator.setViewPager(pager);

        ListView statisticsList = rootView.findViewById(R.id.statistics_list);
        // Constructing this adapter assigns itemList, which the click listener below relies on, so
        // it must happen before any row can be clicked.
        statisticsList.setAdapter(new DeepStatisticsAdapter(requireActivity()));

        statisticsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list position indexes itemList directly, because the adapter's count is that
                // list's size.
                Map<String, Object> itemData = itemList.get(i);
                Intent playersActivityIntent = new Intent(requireActivity(), PlayerStatsActivity.class);
                playersActivityIntent.putExtra("playerName", String.valueOf(itemData.get("name")));
                playersActivityIntent.putExtra("playerId", String.valueOf(itemData.get("playerId")));
                startActivity(playersActivityIntent);
            }
        });
    }

    /**
     * The loading view and the statistics view are always toggled as a pair, one visible and the
     * other invisible.
     */
    private void changeStateLoadingScreen(int option) {
        rootView.findViewById(R.id.empty_statistics_view).setVisibility(option);
    }

    private void changeStateStatisticsScreen(int option) {
        rootView.findViewById(R.id.deep_stats_view).setVisibility(option);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        /* Nothing is performed here */
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Returning true consumes every menu item, so none is passed on for further handling.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Regenerate the empty screen

        showLoadingScreen();

        // Only the map this fragment holds is emptied; showDataScreen fetches the map again after
        // the reload.
        if (statsData != null) {
            statsData.clear();
        }

        switch (parent.getId()) {
            case R.id.button_year:
                // The stored value is the spinner position, not the year; generateDaysSpinner
                // converts it back into a year.
                MyBGGApplication.getInstance().getSharedPreferences()
                        .edit().putInt("deepStatsYearSelected", position).apply();

                /* We need to change the color of the first element of the spinner whenever the position is different to zero */

                if (position != 0) {
                    ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_filter_view_text_selected_color));
                }
                // A new year rebuilds the months list; the month spinner's own selection event
                // then rebuilds the days.
                generateMonthsSpinner();
                break;
            case R.id.button_month:
                MyBGGApplication.getInstance().getSharedPreferences()
                        .edit().putInt("deepStatsMonthSelected", position).apply();

                /* We need to change the color of the first element of the spinner whenever the position is different to zero */

                if (position != 0) {
                    ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_filter_view_text_selected_color));
                }
                generateDaysSpinner();
                break;
            // Days are the last level of the cascade, so only the preference and the colour are
            // updated here.
            case R.id.button_day:
                MyBGGApplication.getInstance().getSharedPreferences()
                        .edit().putInt("deepStatsDaySelected", position).apply();

                /* We need to change the color of the first element of the spinner whenever the position is different to zero */

                if (position != 0) {
                    ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_filter_view_text_selected_color));
                }
                break;
        }

        /* We reload the stats data */

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The reload runs off the UI thread, and its completion is posted through the root
                // view because showDataScreen changes views.
                StatisticsUtilities.getInstance().reloadDeepStats(new Runnable() {
                    @Override
                    public void run() {
                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                showDataScreen();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /* Actions to perform to generate the year spinner */

    private void generateYearsSpinner() {
        /* The list of years start with all years, then selectable years, latest one first */
        yearsToShow.clear();
        // Position 0 means all years, position 1 is the current year, and each later position is
        // one year earlier.
        yearsToShow.add(getResources().getString(R.string.MY_GAMES_FILTER_ALL_YEARS));
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // With a current year Y, the loop adds Y - 1979 + 1 years after the "all" entry.
        for (int i = currentYear; i >= 1979; i--) {
            yearsToShow.add(String.valueOf(i));
        }

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(requireActivity(), R.layout.spinner_item, yearsToShow);
        yearAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        yearsSpinner.setAdapter(yearAdapter);
        yearsSpinner.setOnItemSelectedListener(this);

        // Restores the saved position without animation; 0, meaning all years, is the default.
        yearsSpinner.setSelection(MyBGGApplication.getInstance().getSharedPreferences().getInt("deepStatsYearSelected", 0), false);
    }

    /* Actions to perform to generate the months spinner */
    /* The months spinner is only enabled when a year is selected */

    private void generateMonthsSpinner() {
        monthsToShow.clear();
        monthsToShow.add(getResources().getString(R.string.MY_GAMES_FILTER_ALL_MONTHS));
        // Empty entries in the month-name array are skipped, so positions 1 to 12 are the real
        // months in calendar order.
        for (String month : new DateFormatSymbols().getMonths()) {
            if (!month.isEmpty()) {
                monthsToShow.add(month.toUpperCase());
            }
        }
        // This is a spinner position, where 0 means all years.
        int year = MyBGGApplication.getInstance().getSharedPreferences().getInt("deepStatsYearSelected", 0);

        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(requireActivity(), R.layout.spinner_item, monthsToShow);
        monthAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        monthsSpinner.setAdapter(monthAdapter);
        monthsSpinner.setOnItemSelectedListener(this);
        // With no year chosen, the month is forced back to "all" and stored as 0, so
        // generateDaysSpinner sees no month and disables the days spinner too.
        if (year == 0) {
            MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("deepStatsMonthSelected", 0).apply();
            monthsSpinner.setSelection(0, false);
            monthsSpinner.setEnabled(false);
            monthsSpinner.setAlpha(0.4f);
        } else {
            // A month saved earlier is restored only while a year is selected.
            monthsSpinner.setSelection(MyBGGApplication.getInstance().getSharedPreferences().getInt("deepStatsMonthSelected", 0));
            monthsSpinner.setEnabled(true);
            monthsSpinner.setAlpha(1f);
        }
    }

    /* Actions to perform to generate the days spinner */

    private void generateDaysSpinner() {
        daysToShow.clear();
        daysToShow.add(getResources().getString(R.string.MY_GAMES_FILTER_ALL_DAYS));

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int selectedYear = MyBGGApplication.getInstance().getSharedPreferences().getInt("deepStatsYearSelected", 0);
        int selectedMonth = MyBGGApplication.getInstance().getSharedPreferences().getInt("deepStatsMonthSelected", 0);

        // Days can be picked only when both a year and a month are selected; otherwise the list
        // holds just the "all days" entry.
        if (selectedMonth != 0 && selectedYear != 0) {
            // Spinner positions become calendar values: year position p maps to currentYear - p +
            // 1, so position 3 is two years back, and month position m maps to Calendar month m -
            // 1, so position 2 is February (index 1).
            GregorianCalendar calendar = new GregorianCalendar(currentYear - selectedYear + 1, selectedMonth - 1, 1);
            // getActualMaximum depends on the chosen year, so February gives 29 in a leap year and
            // 28 otherwise.
            int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            for (int i = 1; i <= maxDate; i++) {
                daysToShow.add(String.valueOf(i));
            }
            daysSpinner.setEnabled(true);
            daysSpinner.setAlpha(1f);
        } else {
            // Resetting the stored day keeps it from pointing at a day that is no longer in the
            // list.
            MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("deepStatsDaySelected", 0).apply();
            daysSpinner.setEnabled(false);
            daysSpinner.setAlpha(0.4f);
        }

        ArrayAdapter<String> daysAdapter = new ArrayAdapter<>(requireActivity(), R.layout.spinner_item, daysToShow);
        daysAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        daysSpinner.setAdapter(daysAdapter);
        daysSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Lists one row per player map from players_stats; each map must provide name, plays, wins,
     * gameIds and totalPercentage with the types cast in getView.
     */
    @SuppressWarnings("unchecked")
    private class DeepStatisticsAdapter extends BaseAdapter {

        private final LayoutInflater layoutInflater;

        DeepStatisticsAdapter(Context context) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemList = (List<Map<String, Object>>) statsData.get("players_stats");
        }

        @Override
        public int getCount() {
            // A missing players_stats entry gives a null list, which is shown as an empty list.
            if (itemList == null) {
                return 0;
            }
            return itemList.size();
        }

        @Override
        public Object getItem(int i) {
            return itemList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Map<String, Object> itemData = itemList.get(i);
            float percentage;
            float wins;

            View view1 = layoutInflater.inflate(R.layout.fragment_deep_stats_list_row, viewGroup, false);
            view1.setTag("DeepStatsPlayers");

            // percentage is the summed totalPercentage averaged over plays, and wins is the actual
            // win rate; for example, 3 wins in 4 plays with totalPercentage 200 gives 75% won
            // against 50% expected. The win figure is coloured with the cancel colour when the
            // expected value is higher, and with the accept colour otherwise.
            percentage = ((float) itemData.get("totalPercentage") / ((Integer) itemData.get("plays")).floatValue());
            wins = ((Integer) itemData.get("wins")).floatValue() * 100 / ((Integer) itemData.get("plays")).floatValue();

            ((TextView) view1.findViewById(R.id.player_name)).setText((String) itemData.get("name"));
            ((TextView) view1.findViewById(R.id.player_plays)).setText(String.valueOf((Integer) itemData.get("plays")));
            ((TextView) view1.findViewById(R.id.player_games)).setText(String.valueOf(((Set<Integer>) itemData.get("gameIds")).size()));
            ((TextView) view1.findViewById(R.id.player_winnings)).setText(String.valueOf((Integer) itemData.get("wins")));
            ((TextView) view1.findViewById(R.id.player_winnings_percentage)).setText(String.format(Locale.getDefault(), "%.0f%%", wins));
            ((TextView) view1.findViewById(R.id.player_winnings_probability)).setText(String.format(Locale.getDefault(), "%.0f%%", percentage));
            ((TextView) view1.findViewById(R.id.player_winnings_percentage)).setTextColor(percentage > wins ? getResources().getColor(R.color.color_button_cancel) : getResources().getColor(R.color.color_button_accept));

            return view1;
        }
    }

    /**
     * Supplies exactly three chart pages; BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the
     * visible page resumed.
     */
    private static class DeepStatsPagerAdapter extends FragmentPagerAdapter {

        DeepStatsPagerAdapter(FragmentManager fragmentManager, int behavior) {
            super(fragmentManager, behavior);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 create the chart for that index, and any other position falls back
            // to chart 0.
            switch (position) {
                case 0:
                case 1:
                case 2:
                    return DeepStatsChartFragment.newInstance(position);
            }
            return DeepStatsChartFragment.newInstance(0);
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
