/*
 * Shows the signed-in user's plays grouped by game in a list and in a bar chart, narrowed by year,
 * month and day spinners whose selected indices are stored in shared preferences. A filter change,
 * a sort change or a return from a game's plays screen starts a worker thread that runs the
 * adapter's onMyPlaysRetrievedSuccessful. That method reads the stored indices, posts the list
 * query to the UI thread, then builds chart entries and posts them to the chart as well. Index 0
 * in each spinner means that filter is off, and year index i stands for the current year minus i
 * plus one. Tapping a bar drills down one level by writing the next spinner's index. On Android N
 * or later, an import option scans a QR code, turns its JSON into an AddPlayRequest and saves it,
 * with this fragment receiving the save result.
 */
package com.calrovik.mybgg.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.activities.MyPlaysByGameActivity;
import com.calrovik.mybgg.activities.PlayModificationActivity;
import com.calrovik.mybgg.database.converters.DateConverter;
import com.calrovik.mybgg.database.entities.PlaysSearch;
import com.calrovik.mybgg.database.entities.ProfileEntity;
import com.calrovik.mybgg.elements.interfaces.AddPlayCallback;
import com.calrovik.mybgg.elements.interfaces.MyPlaysCallback;
import com.calrovik.mybgg.payloads.requests.AddPlayPlayerRequest;
import com.calrovik.mybgg.payloads.requests.AddPlayRequest;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.calrovik.mybgg.utilities.Constants;
import com.calrovik.mybgg.utilities.GamerUtilities;
import com.calrovik.mybgg.utilities.GlobalUtilities;
import com.fasterxml.jackson.core.type.TypeReference;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Lists the plays of the logged user grouped by game, with a bar chart
 * filtered by year, month and day.
 */
public class MyPlaysFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, IValueFormatter, AddPlayCallback {

    /**
     * The logged user is read once, when the fragment is constructed, and its nickname is used by
     * every list and chart query below.
     */
    private final ProfileEntity user = GamerUtilities.getInstance().getLoggedUser();
    /**
     * Rows for the list, one per game. The list is replaced only inside a Runnable posted to the
     * list view, so it changes on the UI thread where getCount, getView and onItemClick read it.
     * It stays null until the first refresh, and getCount treats that as empty.
     */
    private List<PlaysSearch> mGridItems;
    /**
     * Format strings loaded in onCreateView; getView fills LAST_PLAY with a formatted date and
     * TOTAL_PLAYS with a play count.
     */
    private String LAST_PLAY;
    private String TOTAL_PLAYS;

    private View view;
    private ListView listview;
    private Spinner yearsSpinner;
    private Spinner monthsSpinner;
    private Spinner daysSpinner;

    /**
     * Backing lists for the three spinners. Index 0 of each holds the "all" label, so a stored
     * index of 0 means that filter is off.
     */
    private final List<String> yearsToShow = new ArrayList<>();
    private final List<String> monthsToShow = new ArrayList<>();
    private final List<String> daysToShow = new ArrayList<>();

    private BarChart chart;
    /**
     * Set while a bar tap is being handled, so any selection fired during that handling is ignored
     * instead of starting a second drill-down.
     */
    private boolean alreadyClickedInBar;

    /**
     * importDialog is kept so the scanner callbacks can reveal its accept button and the accept
     * handler can dismiss it. request holds the play decoded from the last successful scan and is
     * reset each time the dialog opens.
     */
    private AlertDialog importDialog;
    private AddPlayRequest request;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        final Resources res = getResources();
        LAST_PLAY = res.getString(R.string.LAST_PLAY);
        TOTAL_PLAYS = res.getString(R.string.TOTAL_NUM_PLAYS);

        view = inflater.inflate(R.layout.my_plays_layout, container, false);

        yearsSpinner = view.findViewById(R.id.button_year);
        monthsSpinner = view.findViewById(R.id.button_month);
        daysSpinner = view.findViewById(R.id.button_day);

        // Only the year spinner is built here. generateMonthsSpinner runs from onItemSelected when
        // a year is chosen, and generateDaysSpinner runs when a month is chosen.
        generateYearsSpinner();

        // The empty view is inflated on its own and starts hidden. It is added to the list's
        // parent below so that ListView.setEmptyView can show it in place of the list whenever the
        // adapter's getCount returns 0.
        final View emptyView = inflater.inflate(R.layout.empty_view, container, false);
        final ImageView emptyImageView = emptyView.findViewById(R.id.empty_image);
        emptyImageView.setImageResource(R.mipmap.menu_plays_icon);
        emptyView.setVisibility(View.GONE);

        generateChart();

        listview = view.findViewById(R.id.my_plays_list_view);
        // The adapter starts with no rows. It is filled only through onMyPlaysRetrievedSuccessful,
        // which onItemSelected, the sort dialog and onActivityResult start.
        final GameAdapter adapter = new GameAdapter(requireActivity(), emptyView);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);

        ((ViewGroup) listview.getParent()).addView(emptyView);

        listview.setEmptyView(emptyView);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_my_plays, menu);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);

        final MenuItem sortMenuItem = menu.findItem(R.id.action_sort);
        // This sort type is shared with createSortMyPlaysDialog and with every list query.
        // PLAYS_DESC is used when nothing is stored.
        final String sort = MyBGGApplication.getInstance().getSharedPreferences().getString("my-plays-sort-type", "PLAYS_DESC");
        final Drawable iconSort = getResources().getDrawable(R.mipmap.descending_icon);

        // The icon gets the plain color only for alphabetical order and the selected color for any
        // other stored value. The icon therefore shows when a count or date ordering is active.
        if ("ALPHABETICAL".equals(sort)) {
            iconSort.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
        } else {
            iconSort.setColorFilter(getResources().getColor(R.color.color_icons_selected), PorterDuff.Mode.SRC_IN);
        }

        sortMenuItem.setIcon(iconSort);

        final MenuItem importMenuItem = menu.findItem(R.id.action_import);
        final Drawable iconImport = getResources().getDrawable(R.mipmap.import_icon);
        iconImport.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
        importMenuItem.setIcon(iconImport);

        // Import is hidden below Android N, so showImportMyPlaysDialog can only be reached from
        // this menu on N or later.
        if (!GlobalUtilities.isDeviceVersionEqualsOrGreaterThan(Build.VERSION_CODES.N)) {
            importMenuItem.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        // Both handled items return true to consume the click. Any other item falls through to the
        // superclass.
        if (id == R.id.action_sort) {
            showSortMyPlaysDialog();
            return true;
        } else if (id == R.id.action_import) {
            showImportMyPlaysDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
        // Nothing to do
    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int i, final long l) {
        // Each branch first stores the chosen index in shared preferences, because the spinner
        // builders and the refresh below read the filter only from there. Choosing a year rebuilds
        // the month spinner and choosing a month rebuilds the day spinner, so a change cascades
        // downward. The day spinner has no dependent.
        switch (adapterView.getId()) {
            case R.id.button_year:
                MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("myPlaysYearSelected", i).apply();
                if (i != 0) {
                    // getChildAt(0) is the view the spinner shows for its current choice. It is
                    // recolored only when a real value is chosen, not the "all" entry at index 0.
                    final TextView myTextView = (TextView) adapterView.getChildAt(0);
                    myTextView.setTextColor(getResources().getColor(R.color.color_filter_view_text_selected_color));
                }

                generateMonthsSpinner();
                break;
            case R.id.button_month:
                MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("myPlaysMonthSelected", i).apply();
                if (i != 0) {
                    final TextView myTextView = (TextView) adapterView.getChildAt(0);
                    myTextView.setTextColor(getResources().getColor(R.color.color_filter_view_text_selected_color));
                }

                generateDaysSpinner();
                break;
            case R.id.button_day:
                MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("myPlaysDaySelected", i).apply();
                if (i != 0) {
                    final TextView myTextView = (TextView) adapterView.getChildAt(0);
                    myTextView.setTextColor(getResources().getColor(R.color.color_filter_view_text_selected_color));
                }
                break;
            default:
                break;
        }

        // The refresh runs on a new thread. The chart queries in retrieveChartData execute on it,
        // while the list query and all view updates are posted back to the UI thread.
        new Thread(() -> ((GameAdapter) listview.getAdapter()).onMyPlaysRetrievedSuccessful()).start();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final Intent intent = new Intent(requireActivity(), MyPlaysByGameActivity.class);
        // position indexes mGridItems directly, the same as getItem, so the tapped row and the
        // game passed to the next screen always match.
        intent.putExtra("gameId", mGridItems.get(position).getIdGame());
        intent.putExtra("gameName", mGridItems.get(position).getName());
        // Request code 4002 is matched in onActivityResult. onPlaySavedSuccessful also calls
        // onActivityResult with this same code.
        startActivityForResult(intent, 4002);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4002) { // From MyPlaysByGameActivity
            // RESULT_SAVE_OK is also the code used after an imported play is saved.
            if (resultCode == PlayModificationActivity.RESULT_SAVE_OK || resultCode == Activity.RESULT_OK || resultCode == PlayModificationActivity.RESULT_DELETE_OK) {
                new Thread(() -> ((GameAdapter) listview.getAdapter()).onMyPlaysRetrievedSuccessful()).start();
            }
        }
    }

    /**
     * Adapter over mGridItems, and also the MyPlaysCallback whose success method performs the
     * whole refresh of list and chart. When there are no rows, it fills in the texts of the shared
     * empty view.
     */
    private class GameAdapter extends BaseAdapter implements MyPlaysCallback {

        private final LayoutInflater mInflater;
        private final View empty;

        GameAdapter(final Context context, final View emptyView) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            empty = emptyView;
        }

        @Override
        public void onMyPlaysRetrievedSuccessful() {
            // Cal el any
            final int year = Calendar.getInstance().get(Calendar.YEAR);
            // The three filter indices are read here on the calling thread and captured by the
            // posted Runnable. retrieveChartData reads them again on its own.
            final int yearSelected = MyBGGApplication.getInstance().getSharedPreferences().getInt("myPlaysYearSelected", 0);
            final int month = MyBGGApplication.getInstance().getSharedPreferences().getInt("myPlaysMonthSelected", 0);
            final int day = MyBGGApplication.getInstance().getSharedPreferences().getInt("myPlaysDaySelected", 0);
            // Converts the year spinner index into a calendar year. With current year Y, index 1
            // gives Y and index 3 gives Y - 2. The value is computed even for index 0, where no
            // query uses it.
            final int realYearDiff = year - yearSelected + 1;

            // The database query and the assignment to mGridItems both run in this posted Runnable
            // on the UI thread, where the adapter methods also read the list.
            listview.post(() -> {
                final String sortCriteria = MyBGGApplication.getInstance().getSharedPreferences().getString("my-plays-sort-type", "PLAYS_DESC");
                // The most specific filter that is set picks the query. With no year it returns
                // all plays; with a year only, it filters by year; then by month; a day is used
                // only when year and month are both set. A stored month or day is ignored while a
                // coarser filter is 0.
                if (yearSelected == 0) {
                    mGridItems = MyBGGApplication.getInstance().getDataBase().playActions().getSearchPlaysByUser(user.getNickname(), sortCriteria);
                } else if (month == 0) {
                    mGridItems = MyBGGApplication.getInstance().getDataBase().playActions().getSearchPlaysByUser(user.getNickname(), realYearDiff, sortCriteria);
                } else if (day == 0) {
                    mGridItems = MyBGGApplication.getInstance().getDataBase().playActions().getSearchPlaysByUser(user.getNickname(), realYearDiff, month, sortCriteria);
                } else {
                    mGridItems = MyBGGApplication.getInstance().getDataBase().playActions().getSearchPlaysByUser(user.getNickname(), realYearDiff, month, day, sortCriteria);
                }

                // Makes the ListView call getCount and getView again, which also shows or hides
                // the empty view.
                notifyDataSetChanged();
            });

            // Runs on the calling thread, so its database reads happen there; only the chart
            // changes are posted to the UI thread.
            retrieveChartData();
        }

        @Override
        public void onMyPlaysRetrievedFailed() {
        }

        @Override
        public int getCount() {
            // A null list, before the first refresh, and an empty list give the same result: 0
            // rows and the "no plays yet" texts in the empty view, which the ListView then shows.
            if (mGridItems == null) {
                ((TextView) empty.findViewById(R.id.empty_text_title)).setText(R.string.NO_PLAYS_YET_EMPTY_TABLE_TITLE);
                ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.YOUR_PLAYS_EMPTY_TABLE_TITLE);

                return 0;
            } else if (mGridItems.size() == 0) {
                ((TextView) empty.findViewById(R.id.empty_text_title)).setText(R.string.NO_PLAYS_YET_EMPTY_TABLE_TITLE);
                ((TextView) empty.findViewById(R.id.empty_text_subtitle)).setText(R.string.YOUR_PLAYS_EMPTY_TABLE_TITLE);

                return 0;
            } else {
                return mGridItems.size();
            }
        }

        @Override
        public Object getItem(final int position) {
            return mGridItems.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // The row position is used as the id, since no other key is read from PlaysSearch
            // here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // If we weren't given a view, inflate one
            if (convertView == null) {
                // Rows are recycled. The image is set on both paths below, so a reused row shows
                // nothing left over from its previous game.
                convertView = mInflater.inflate(R.layout.my_plays_list_row, parent, false);
                convertView.setTag("MyPlaysCell");
            }

            final PlaysSearch search = mGridItems.get(position);
            final String imgUrl = GamerUtilities.getInstance().retrieveImageUrl(search.getIdGame());
            // A blank or missing URL takes the placeholder path.
            if (StringUtils.isNotBlank(imgUrl)) {
                ((ImageView) convertView.findViewById(R.id.my_plays_cell_image_view)).setColorFilter(Color.TRANSPARENT);
                Picasso.get().load(imgUrl).centerCrop().fit().into(((ImageView) convertView.findViewById(R.id.my_plays_cell_image_view)));
            } else {
                // Cancelling any pending Picasso load into this ImageView stops a request started
                // for the row's previous game from replacing the placeholder later.
                Picasso.get().cancelRequest((ImageView) convertView.findViewById(R.id.my_plays_cell_image_view));
                ((ImageView) convertView.findViewById(R.id.my_plays_cell_image_view)).setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_icons_global), PorterDuff.Mode.MULTIPLY);
                ((ImageView) convertView.findViewById(R.id.my_plays_cell_image_view)).setImageResource(R.mipmap.no_image);
            }
            ((TextView) convertView.findViewById(R.id.my_plays_cell_game_name)).setText(search.getName());

            // The latest play time arrives as a string holding a timestamp number. DateConverter
            // turns it into a Date, which is formatted in the device's medium date style. A
            // non-numeric string makes Long.parseLong throw here.
            final Date maxDate = DateConverter.fromTimestamp(Long.parseLong(search.getMaxDate()));
            final DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
            final String dateText = df.format(maxDate);
            ((TextView) convertView.findViewById(R.id.my_plays_cell_last_time)).setText(String.format(LAST_PLAY, dateText));

            // TOTAL_PLAYS receives the game's total play count for the current filter as its
            // format argument.
            final String textTotalPlays = String.format(TOTAL_PLAYS, search.getTotalPlays());
            ((TextView) convertView.findViewById(R.id.my_plays_cell_total_plays)).setText(textTotalPlays);

            return convertView;
        }

    }

    /**
     * Function that generates the spinner with the data for the years.
     */
    private void generateYearsSpinner() {
        // Builds "all" plus one entry per year, from the current year down to 1979. Index i
        // therefore stands for the current year minus i plus one, the same mapping used by the
        // refresh, the chart and the bar-tap handler.
        yearsToShow.clear();
        yearsToShow.add(getResources().getString(R.string.MY_GAMES_FILTER_ALL_YEARS));
        final Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);
        while (year >= 1979) {
            yearsToShow.add(String.valueOf(year));
            year--;
        }

        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(requireActivity(), R.layout.spinner_item, yearsToShow);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        yearsSpinner.setAdapter(dataAdapter);
        yearsSpinner.setOnItemSelectedListener(this);

        // A stored index past the end of the list falls back to 0, meaning all years.
        final int sel = MyBGGApplication.getInstance().getSharedPreferences().getInt("myPlaysYearSelected", 0);

        final int y = sel >= yearsToShow.size() ? 0 : sel;

        yearsSpinner.setSelection(y, false);
    }

    /**
     * Function that generates the spinner with the data for the months.
     */
    private void generateMonthsSpinner() {
        monthsToShow.clear();
        monthsToShow.add(getResources().getString(R.string.MY_GAMES_FILTER_ALL_MONTHS));
        // getMonths can end with an empty name, used for calendars with a thirteenth month.
        // Dropping empty names keeps indices 1 to 12 equal to January to December, and the queries
        // and GregorianCalendar code use that index as the month number.
        final String[] months = new DateFormatSymbols().getMonths();
        for (String month : months) {
            if (!month.isEmpty()) {
                monthsToShow.add(month.toUpperCase());
            }
        }

        // This reads the year index, not the month index, because the month spinner is usable only
        // once a year is chosen.
        final int sel = MyBGGApplication.getInstance().getSharedPreferences().getInt("myPlaysYearSelected", 0);

        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(requireActivity(), R.layout.spinner_item, monthsToShow);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        monthsSpinner.setAdapter(dataAdapter);
        monthsSpinner.setOnItemSelectedListener(this);

        // Without a year, the month spinner is shown at "all", disabled and dimmed to 40 percent.
        if (sel == 0) {
            monthsSpinner.setSelection(0, false);
            monthsSpinner.setEnabled(false);
            monthsSpinner.setAlpha(0.4f);
        } else {
            // With a year chosen, the stored month index is restored and the spinner is enabled
            // again.
            monthsSpinner.setSelection(MyBGGApplication.getInstance().getSharedPreferences().getInt("myPlaysMonthSelected", 0));
            monthsSpinner.setEnabled(true);
            monthsSpinner.setAlpha(1f);
        }
    }

    /**
     * Function that generates the spinner with the data for the days of the month.
     */
    private void generateDaysSpinner() {
        // Real days are listed only for a concrete year and month. Otherwise only "all" is offered
        // and the spinner is disabled.
        daysToShow.clear();
        daysToShow.add(getResources().getString(R.string.MY_GAMES_FILTER_ALL_DAYS));
        final Calendar c = Calendar.getInstance();
        final int mYear = c.get(Calendar.YEAR);

        final int year = MyBGGApplication.getInstance().getSharedPreferences().getInt("myPlaysYearSelected", 0);
        final int month = MyBGGApplication.getInstance().getSharedPreferences().getInt("myPlaysMonthSelected", 0);

        if ((month != 0) && (year != 0)) {
            // Example: month index 2 becomes Calendar month 1 (February). In a leap year
            // getActualMaximum returns 29, so entries 1 to 29 follow "all" and each day index
            // equals its day of the month.
            final int realYearDiff = mYear - year + 1;
            final int monthActual = month - 1;
            final GregorianCalendar gregorianCalendar = new GregorianCalendar(realYearDiff, monthActual, 1);
            final int daysTotal = gregorianCalendar.getActualMaximum(Calendar.DATE);

            int i = 1;
            while (i <= daysTotal) {
                daysToShow.add(String.valueOf(i));
                i++;
            }
            daysSpinner.setEnabled(true);
            daysSpinner.setAlpha(1f);
        } else {
            daysSpinner.setEnabled(false);
            daysSpinner.setAlpha(0.4f);
        }

        // Unlike the month spinner, no stored day index is restored here.
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(requireActivity(), R.layout.spinner_item, daysToShow);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        daysSpinner.setAdapter(dataAdapter);
        daysSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Function that generates the chart object.
     */
    private void generateChart() {
        // Configures the chart once, in onCreateView. Data is supplied later by retrieveChartData.
        chart = view.findViewById(R.id.my_plays_barchart);
        chart.setNoDataText(getResources().getString(R.string.MY_GAMES_CHART_NO_DATA));
        chart.setNoDataTextColor(getResources().getColor(R.color.color_global_labels));
        // The legend is hidden, so the data set label passed in retrieveChartData is never shown.
        chart.getLegend().setEnabled(false);
        chart.getLegend().setTextColor(R.color.color_global_labels);
        chart.setDescription(null);
        chart.setAutoScaleMinMaxEnabled(true);
        chart.setDrawValueAboveBar(true);

        // X axis
        final XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(getResources().getColor(R.color.color_global_labels));
        xAxis.setDrawGridLines(false);
        // A granularity of 1 on the X axis keeps labels on whole year, month or day values.
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        final YAxis rightAxis = chart.getAxisRight();
        // The right axis draws no labels but shares the left axis's zero minimum and unit steps,
        // so both scales stay aligned.
        rightAxis.setDrawLabels(false);
        rightAxis.setSpaceBottom(0);
        rightAxis.setGranularity(1f);
        rightAxis.setAxisMinimum(0);

        final YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.color_global_labels));
        leftAxis.setSpaceBottom(0);
        leftAxis.setGranularity(1f);
        // Play counts are never negative, so both Y axes start at 0 with no space below.
        leftAxis.setAxisMinimum(0);

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(final Entry e, final Highlight h) {
                // Ignore re-entrant selections while one is being handled
                if (alreadyClickedInBar) {
                    return;
                }
                alreadyClickedInBar = true;

                // x is the bar's category. It is a day number in the month view, a month number in
                // the year view, and a calendar year in the all-years view, matching how
                // retrieveChartData builds its entries.
                final float x = e.getX();
                // cas dia
                if (daysSpinner.isEnabled()) {
                    daysSpinner.setSelection((int) x, false);
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("myPlaysDaySelected", (int) x).apply();
                }
                // cas mes
                else if (monthsSpinner.isEnabled()) {
                    monthsSpinner.setSelection((int) x, false);
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("myPlaysMonthSelected", (int) x).apply();

                    generateDaysSpinner();
                }
                // cas any
                if (!monthsSpinner.isEnabled()) {
                    // Cal el any
                    final Calendar c = Calendar.getInstance();
                    final int aux = c.get(Calendar.YEAR);
                    // Turns the tapped calendar year back into a spinner index. With current year
                    // Y, a bar at Y - 2 gives index 3. The variable named year therefore holds an
                    // index.
                    final int year = (int) (aux - x + 1);
                    // An index past the end of the year list is ignored, leaving the filters
                    // unchanged.
                    if (year < yearsToShow.size()) {
                        yearsSpinner.setSelection(year, false);
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("myPlaysYearSelected", year).apply();

                        // The index is stored and the month spinner rebuilt right here, so the
                        // drill-down does not wait for the spinner's own listener.
                        generateMonthsSpinner();
                    }
                }

                // Cleared on every exit path except the early return, so the next tap is accepted.
                alreadyClickedInBar = false;
            }

            @Override
            public void onNothingSelected() {
                // nothing to do here
            }
        });
    }

    /**
     * Function that retrieves the data from the database and render in the graphic.
     */
    private void retrieveChartData() {
        // When called from onMyPlaysRetrievedSuccessful this runs off the UI thread. The entries
        // built here reach the chart only inside posted Runnables.
        List<PlaysSearch> searchs = new ArrayList<>();
        final ArrayList<BarEntry> yValues = new ArrayList<>();

        // Cal el any
        final Calendar c = Calendar.getInstance();
        final int year = c.get(Calendar.YEAR);

        final int y = MyBGGApplication.getInstance().getSharedPreferences().getInt("myPlaysYearSelected", 0);
        // Same index-to-year conversion as in the adapter. It is used only when a year is set.
        final int year2 = year - y + 1;

        final int m = MyBGGApplication.getInstance().getSharedPreferences().getInt("myPlaysMonthSelected", 0);
        final int d = MyBGGApplication.getInstance().getSharedPreferences().getInt("myPlaysDaySelected", 0);

        // Generate the chart data.
        // Case all years.
        if (y == 0) {
            searchs.addAll(MyBGGApplication.getInstance().getDataBase().playActions().getSearchPlaysByUserForChart(user.getNickname()));
            if (searchs.size() == 0) {
                // no player info is processed...
            } else {
                for (final PlaysSearch item : searchs) {
                    yValues.add(new BarEntry(item.getYear(), item.getTotalPlays()));
                }
            }
        }
        // Case one year.
        else if (m == 0) {
            searchs.addAll(MyBGGApplication.getInstance().getDataBase().playActions().getSearchPlaysByUserForChart(user.getNickname(), year2));
            if (searchs.size() == 0) {
                // no player info is processed...
            } else {
                // Months without plays get zero-height bars, so the axis always runs from 1 to 12.
                // Example: rows for months 3 and 7 give entries 1 and 2 at 0, then 3, then 4 to 6
                // at 0, then 7, then 8 to 12 at 0, twelve in all. The gap fill assumes rows arrive
                // in ascending month order.
                int mes = 1;
                for (final PlaysSearch item : searchs) {
                    while (mes < item.getMonth()) {
                        yValues.add(new BarEntry(mes, 0f));
                        mes++;
                    }
                    yValues.add(new BarEntry(item.getMonth(), item.getTotalPlays()));
                    mes = item.getMonth() + 1;
                }
                while (mes <= 12) {
                    yValues.add(new BarEntry(mes, 0f));
                    mes++;
                }
            }
        }
        // Case one month.
        else if (d == 0) {
            // The month length comes from GregorianCalendar, so the trailing zero fill stops at
            // the month's real last day, which is 28 to 31.
            final GregorianCalendar gregorianCalendar = new GregorianCalendar(year2, m - 1, 1);
            final int daysTotal = gregorianCalendar.getActualMaximum(Calendar.DATE);

            searchs.addAll(MyBGGApplication.getInstance().getDataBase().playActions().getSearchPlaysByUserForChart(user.getNickname(), year2, m));
            if (searchs.size() == 0) {
                // no player info is processed...
            } else {
                // Same padding as the month case, but per day. Days without plays become zero bars
                // up to daysTotal.
                int dia = 1;
                for (final PlaysSearch item : searchs) {
                    while (dia < item.getDay()) {
                        yValues.add(new BarEntry(dia, 0f));
                        dia++;
                    }
                    yValues.add(new BarEntry(item.getDay(), item.getTotalPlays()));
                    dia = item.getDay() + 1;
                }
                while (dia <= daysTotal) {
                    yValues.add(new BarEntry(dia, 0f));
                    dia++;
                }
            }
        }

        // An existing data set is reused, so the colors and value formatter set when it was first
        // created carry over; only its values and text style are refreshed. When a day is
        // selected, none of the branches above runs, so yValues stays empty and both paths clear
        // the chart.
        if ((chart.getData() != null) && (chart.getData().getDataSetCount() > 0)) {
            final BarDataSet barDataSet = (BarDataSet) chart.getData().getDataSetByIndex(0);
            // Chart changes are posted to the chart's UI thread because this method may be running
            // on a worker thread.
            chart.post(new Runnable() {
                @Override
                public void run() {
                    barDataSet.setHighLightAlpha(0);
                    barDataSet.setValues(yValues);
                    barDataSet.setValueTextSize(10f);
                    barDataSet.setValueTextColor(getResources().getColor(R.color.color_global_labels));
                    // Empty entries set null data instead of an empty set, so the chart draws its
                    // no-data text.
                    if (yValues.size() == 0) {
                        chart.setData(null);
                    } else {
                        final ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                        dataSets.add(barDataSet);

                        final BarData data = new BarData(dataSets);

                        chart.setData(data);
                        // notifyDataChanged recomputes the BarData bounds; the chart-level notify
                        // that follows recomputes the axes before invalidate redraws.
                        chart.getData().notifyDataChanged();
                    }

                    chart.notifyDataSetChanged();
                    chart.invalidate();

                    // Animation
                    chart.animateY(250, Easing.EaseOutQuad);

                    // Refresh the graphic.
                    chart.getXAxis().setLabelCount(yValues.size());
                    // The label count follows the number of bars. Above 12 entries, which only the
                    // day view produces, the label text shrinks from 10 to 6.
                    chart.getXAxis().setTextSize(yValues.size() > 12 ? 6f : 10f);
                }
            });
        } else {
            // First build of the data set. The empty label is fine because the legend is hidden,
            // and the value formatter is this fragment's getFormattedValue.
            final BarDataSet barDataSet = new BarDataSet(yValues, "");
            barDataSet.setHighLightAlpha(0);
            barDataSet.setValueTextSize(10f);
            barDataSet.setDrawIcons(false);
            barDataSet.setColors(Constants.COLORS_CHART);
            barDataSet.setValueTextColor(chart.getResources().getColor(R.color.color_global_labels));
            barDataSet.setValueFormatter(this);
            chart.post(new Runnable() {
                @Override
                public void run() {
                    if (yValues.size() == 0) {
                        chart.setData(null);
                    } else {
                        final ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                        dataSets.add(barDataSet);

                        final BarData data = new BarData(dataSets);

                        chart.setData(data);
                        chart.getData().notifyDataChanged();
                    }

                    chart.notifyDataSetChanged();
                    chart.invalidate();

                    // Animation
                    chart.animateY(250, Easing.EaseOutQuad);

                    // Refresh the graphic.
                    chart.getXAxis().setLabelCount(yValues.size());
                    chart.getXAxis().setTextSize(yValues.size() > 12 ? 6f : 10f);
                }
            });
        }
    }

    @Override
    public String getFormattedValue(final float value, final Entry entry, final int dataSetIndex, final ViewPortHandler viewPortHandler) {
        // Bar values are float counts, and casting to long prints them as whole numbers. For
        // example, 3.0 is shown as "3".
        return String.format(Locale.getDefault(), "%d", (long) value);
    }

    /**
     * Process to show the Overlay with the sort options.
     */
    private void showSortMyPlaysDialog() {
        // The dialog is shown before its buttons are styled, because AlertDialog creates its
        // buttons during show and getButton has nothing to return before that.
        final AlertDialog dialog = createSortMyPlaysDialog();
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_button_cancel));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_button_accept));
        if (dialog.getWindow() != null) {
            // Sets the background and size of the dialog.
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.gradient_pop_up);
            final int w = (int) getResources().getDimension(R.dimen.overlay_small_width);
            final int h = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(w, h);
        }
    }

    /**
     * Process to show the Overlay with the import options.
     */
    private void showImportMyPlaysDialog() {
        // Clears any play from an earlier scan, so it cannot be carried into the new dialog.
        request = null;
        importDialog = createImportMyPlaysDialog();
        importDialog.show();

        importDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_button_cancel));
        importDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_button_accept));
        // The accept button stays hidden until a scan decodes into a request.
        importDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
        if (importDialog.getWindow() != null) {
            // Sets the background and size of the dialog.
            importDialog.getWindow().setBackgroundDrawableResource(R.drawable.gradient_pop_up);
            final int w = (int) getResources().getDimension(R.dimen.overlay_normal_width);
            final int h = WindowManager.LayoutParams.WRAP_CONTENT;
            importDialog.getWindow().setLayout(w, h);
        }
    }

    /**
     * Customize the Dialog with the view holding the sort options.
     *
     * @return AlertDialog created with the specific design
     */
    private AlertDialog createSortMyPlaysDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        final LayoutInflater inflater = getLayoutInflater();
        // Dialog to sort.
        final View view = inflater.inflate(R.layout.overlay_my_plays_sort, null);

        // Checks the radio that matches the stored sort. An unknown value leaves every radio
        // unchecked.
        final String sort = MyBGGApplication.getInstance().getSharedPreferences().getString("my-plays-sort-type", "PLAYS_DESC");

        switch (sort) {
            case "ALPHABETICAL":
                ((RadioButton) view.findViewById(R.id.radio_alphabetical)).setChecked(true);
                break;
            case "PLAYS_DESC":
                ((RadioButton) view.findViewById(R.id.radio_plays_desc)).setChecked(true);
                break;
            case "PLAYS_ASC":
                ((RadioButton) view.findViewById(R.id.radio_plays_asc)).setChecked(true);
                break;
            case "DATE_DESC":
                ((RadioButton) view.findViewById(R.id.radio_date_desc)).setChecked(true);
                break;
            case "DATE_ASC":
                ((RadioButton) view.findViewById(R.id.radio_date_asc)).setChecked(true);
                break;
            default:
                break;
        }

        builder.setView(view)
                // Add action buttons
                .setPositiveButton(R.string.BTN_SORT, (dialog, id) -> {
                    if (((RadioButton) view.findViewById(R.id.radio_alphabetical)).isChecked()) {
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("my-plays-sort-type", "ALPHABETICAL").apply();
                    } else if (((RadioButton) view.findViewById(R.id.radio_plays_asc)).isChecked()) {
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("my-plays-sort-type", "PLAYS_ASC").apply();
                    } else if (((RadioButton) view.findViewById(R.id.radio_plays_desc)).isChecked()) {
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("my-plays-sort-type", "PLAYS_DESC").apply();
                    } else if (((RadioButton) view.findViewById(R.id.radio_date_asc)).isChecked()) {
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("my-plays-sort-type", "DATE_ASC").apply();
                    } else if (((RadioButton) view.findViewById(R.id.radio_date_desc)).isChecked()) {
                        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("my-plays-sort-type", "DATE_DESC").apply();
                    }

                    // Sort the element with the new filter options.
                    new Thread(() -> ((GameAdapter) listview.getAdapter()).onMyPlaysRetrievedSuccessful()).start();
                    // Re-runs onPrepareOptionsMenu so the sort icon is retinted for the new sort
                    // type.
                    requireActivity().invalidateOptionsMenu();
                })
                .setNegativeButton(R.string.BTN_CANCEL, (dialog, id) -> {
                    // No action is needed.
                });

        return builder.create();
    }

    private AlertDialog createImportMyPlaysDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        final LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") final View view = inflater.inflate(R.layout.overlay_my_plays_import, null);
        final CodeScannerView scannerView = view.findViewById(R.id.scanner_view);
        // The scanner draws into the dialog's own view. Its decode and error callbacks switch to
        // the UI thread with runOnUiThread before touching views.
        final CodeScanner mCodeScanner = new CodeScanner(requireActivity(), scannerView);
        mCodeScanner.setDecodeCallback(result -> requireActivity().runOnUiThread(() -> {
            // The scanned text is parsed as a JSON object into a map. A null result leaves the
            // dialog unchanged, with the accept button still hidden.
            final Map<String, Object> readedPlay = GlobalUtilities.jsonStringToObject(result.toString(), new TypeReference<HashMap<String, Object>>() {
            });
            if (readedPlay != null) {
                try {
                    request = generateRequestFromImportedPlay(readedPlay);
                } catch (final NumberFormatException | NullPointerException e) {
                    request = null;
                    return;
                }

                ((TextView) view.findViewById(R.id.play_info)).setText(String.format(Locale.getDefault(),
                        getString(R.string.IMPORT_PLAY_SCREEN_TEXT),
                        request.getNameGame(),
                        DateFormat.getDateInstance(DateFormat.SHORT).format(request.getDate()),
                        request.getPlayers().size()));

                // Show the button
                importDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
            }
        }));
        // A scanner error shows a one-second toast and stops the camera preview. The dialog stays
        // open until the user closes it.
        mCodeScanner.setErrorCallback(error -> requireActivity().runOnUiThread(() -> {
            KToast.errorToast(requireActivity(), getResources().getString(R.string.MY_GAMES_IMPORT_ERROR_TEXT), Gravity.TOP, 1000);
            mCodeScanner.stopPreview();
        }));
        // The camera preview starts while the dialog is built. Cancel, accept and the error
        // callback stop it, and closing the dialog in any way releases the camera.
        mCodeScanner.startPreview();

        // Any dismissal, whether by a button or by back, releases the scanner's camera resources.
        builder.setOnDismissListener(dialog -> mCodeScanner.releaseResources());

        builder.setView(view)
                // Add action buttons
                .setNegativeButton(R.string.BTN_CANCEL, (dialog, id) -> mCodeScanner.stopPreview())
                .setPositiveButton(R.string.BTN_ACCEPT, (dialog, id) -> {
                    // Sends the scanned request through BGGApiUtilities. This fragment, as the
                    // AddPlayCallback, receives the outcome in onPlaySavedSuccessful or
                    // onPlaySavedFailed.
                    BGGApiUtilities.getInstance().savePlay(request, this);
                    mCodeScanner.stopPreview();
                    // The dialog is dismissed explicitly after the camera preview is stopped,
                    // which also fires the release listener above.
                    if (importDialog != null) {
                        importDialog.dismiss();
                    }
                });

        return builder.create();
    }

    /**
     * Converts the scanned JSON map into an AddPlayRequest. Every player field goes through
     * String.valueOf before parsing, so a missing key becomes the text "null". Integer.parseInt
     * then throws NumberFormatException, while text fields keep the text "null".
     */
    private AddPlayRequest generateRequestFromImportedPlay(final Map<String, Object> readedPlay) {
        // Create all the players for the list.
        final List<AddPlayPlayerRequest> players = new ArrayList<>();
        // An absent or empty players list produces a request with no players, which the
        // confirmation text reports as a count of 0.
        final List<Map> savedPlayer = (List<Map>) readedPlay.get("players");
        if (CollectionUtils.isNotEmpty(savedPlayer)) {
            for (final Map<String, Object> player : savedPlayer) {
                final AddPlayPlayerRequest request = AddPlayPlayerRequest.builder()
                        .userid(Long.parseLong(String.valueOf(player.get("userid"))))
                        .playerNew(Integer.parseInt(String.valueOf(player.get("playerNew"))))
                        .avatar(Integer.parseInt(String.valueOf(player.get("avatar"))))
                        .color(String.valueOf(player.get("color")))
                        .position(String.valueOf(player.get("position")))
                        .score(String.valueOf(player.get("score")))
                        .win(Integer.parseInt(String.valueOf(player.get("win"))))
                        .username(String.valueOf(player.get("username")))
                        .selected(Integer.parseInt(String.valueOf(player.get("selected"))))
                        .rating(String.valueOf(player.get("rating")))
                        .name(String.valueOf(player.get("name")))
                        .build();

                players.add(request);
            }
        }

        // The two flags are sent as 1 or 0. A missing key unboxes null and throws
        // NullPointerException, which createImportMyPlaysDialog catches.
        final int incomplete = (boolean) readedPlay.get("incomplete") ? 1 : 0;
        final int nowinstats = (boolean) readedPlay.get("nowinstats") ? 1 : 0;

        // Save all the attributtes.
        return AddPlayRequest.builder()
                .nameGame(String.valueOf(readedPlay.get("title")))
                .quantity(String.valueOf(readedPlay.get("quantity")))
                .playid(null)
                .date(new Date().getTime())
                .minutes((Integer) readedPlay.get("minutes"))
                .hours((Integer) readedPlay.get("hours"))
                .location(String.valueOf(readedPlay.get("location")))
                .comments(String.valueOf(readedPlay.get("comments")))
                .objecttype("thing")
                .objectid(Integer.parseInt(String.valueOf(readedPlay.get("objectid"))))
                .playdate(String.valueOf(readedPlay.get("playdate")))
                .length((Integer) readedPlay.get("length"))
                .ajax(1)
                .action("save")
                .incomplete(incomplete)
                .nowinstats(nowinstats)
                .players(players)
                .build();
    }

    @Override
    public void onPlaySavedSuccessful() {
        // Shows a one-second success toast, then reuses the activity-result path with request code
        // 4002 and RESULT_SAVE_OK to refresh the list and chart.
        KToast.successToast(requireActivity(), getString(R.string.PLAY_SAVED_OK), Gravity.TOP, 1000);
        onActivityResult(4002, PlayModificationActivity.RESULT_SAVE_OK, null);
    }

    @Override
    public void onPlaySavedFailed(final String message) {
        // Only shows an error toast. The list and chart are not refreshed, because nothing was
        // saved.
        KToast.errorToast(requireActivity(), getString(R.string.PLAY_SAVED_KO), Gravity.TOP, 1000);
    }
}
