/*
 * Exercises the plays screen against the services AppHost starts: listing games by play count with
 * a bar chart, narrowing plays by chart bar and date spinners, reopening the screen, sorting,
 * importing a play from a scanned code and opening a game's plays. Setup logs in, opens drawer row
 * 9 and waits until the plays list has rows. The sum of each row's play count serves as the signal
 * that a filter has taken effect, so waits check for an expected total. The scanner test reaches
 * the code scanner through reflection and hands it a decoded result directly, so no camera is
 * involved.
 */
package com.calrovik.mybgg.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.budiyev.android.codescanner.DecodeCallback;
import com.calrovik.mybgg.AppHost;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.activities.MainActivity;
import com.calrovik.mybgg.activities.MyPlaysByGameActivity;
import com.calrovik.mybgg.database.entities.PlaysSearch;
import com.github.mikephil.charting.charts.BarChart;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyPlaysJobsTest {

    /** A play as the play screen exports it in its QR code. */
    static final String EXPORTED_PLAY = "{\"title\":\"Pebble Duel\",\"quantity\":\"1\",\"date\":1765000000000,\"minutes\":20,"
            + "\"hours\":0,\"location\":\"Home\",\"comments\":\"Rematch\",\"objecttype\":\"thing\",\"objectid\":300105,"
            + "\"playdate\":\"2026-12-01\",\"length\":20,\"incomplete\":false,\"nowinstats\":false,\"players\":[{\"name\":\"Alice\","
            + "\"username\":\"alice\",\"userid\":1001,\"avatarfile\":null,\"avatar\":0,\"selected\":0,\"win\":1,\"playerNew\":0,"
            + "\"color\":\"\",\"position\":\"\",\"score\":\"30\",\"rating\":\"\"}]}";

    private MainActivity activity;
    private ListView list;

    @Before
    public void openMyPlays() throws Exception {
        AppHost.startServices();
        activity = AppHost.startApp().get();
        AppHost.logIn(activity, "alice", "meeple123");
        shadowOf((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(9);
        // The list view is only looked up once it exists, then the test waits for its rows.
        AppHost.idleUntil(() -> activity.findViewById(R.id.my_plays_list_view) != null);
        list = activity.findViewById(R.id.my_plays_list_view);
        AppHost.idleUntil(() -> list.getAdapter().getCount() > 0);
    }

    @After
    public void stopServices() {
        AppHost.stopServices();
    }

    private PlaysSearch row(int position) {
        return (PlaysSearch) list.getAdapter().getItem(position);
    }

    /**
     * Adds up the play counts of all listed rows; on the unfiltered list it is 116.
     */
    private int totalPlays() {
        int total = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            total += row(i).getTotalPlays();
        }
        return total;
    }

    /**
     * Changes a date spinner and waits for the list total to match, so the assertion that follows
     * reads the filtered list.
     */
    private void select(int spinner, int position, int expectedTotal) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        AppHost.idleUntil(() -> totalPlays() == expectedTotal);
    }

    private BarChart chart() {
        return activity.findViewById(R.id.my_plays_barchart);
    }

    @Test
    public void myPlaysListsGamesByPlaysWithABarPerYear() {
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Harbor Lights", row(0).getName());
        // The five listed games hold 116 plays between them.
        assertEquals(116, totalPlays());
        AppHost.idleUntil(() -> chart().getData() != null);
        // The chart starts with two bars, one per year.
        assertEquals(2, chart().getData().getEntryCount());
    }

    @Test
    public void aTappedYearBarThenAMonthAndADayNarrowThePlays() {
        AppHost.idleUntil(() -> chart().getData() != null);
        final BarChart chart = chart();
        final long now = SystemClock.uptimeMillis();
        // With two bars, a tap at a quarter of the width lands on the first bar; only the up event
        // is sent.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, chart.getWidth() / 4f, chart.getHeight() / 2f, 0));
        AppHost.idleUntil(() -> totalPlays() == 53);
        assertEquals("2025", ((Spinner) activity.findViewById(R.id.button_year)).getSelectedItem());
        // After picking a year the chart switches to twelve bars, one per month.
        assertEquals(12, chart.getData().getEntryCount());

        // Month index 3 narrows the 53 plays to 10, and day index 5 narrows those to 1.
        select(R.id.button_month, 3, 10);
        select(R.id.button_day, 5, 1);
        assertEquals("Harbor Lights", row(0).getName());
    }

    @Test
    public void myPlaysOpenedAgainListEachYearOnce() {
        // The year spinner's count is recorded before leaving the screen and coming back.
        final int years = ((Spinner) activity.findViewById(R.id.button_year)).getCount();
        shadowOf((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(1);
        shadowOf((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(9);
        AppHost.idleUntil(() -> activity.findViewById(R.id.button_year) != null);
        // Reopening must not add the years again: the count stays the same.
        assertEquals(years, ((Spinner) activity.findViewById(R.id.button_year)).getCount());
    }

    @Test
    public void sortByFewestPlaysPutsTheLeastPlayedFirst() {
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) dialog.findViewById(R.id.radio_plays_asc)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait ends once the most-played game is no longer first; the least-played game has 11
        // plays.
        AppHost.idleUntil(() -> !"Harbor Lights".equals(row(0).getName()));
        assertEquals(11, row(0).getTotalPlays());
    }

    @Test
    public void aPlayImportedFromAQrCodeIsSavedAndListed() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_import);
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The scanner is a private field of the scanner view, read by reflection.
        final Object scanner = field(dialog.findViewById(R.id.scanner_view), "codeScanner");
        ((DecodeCallback) field(scanner, "decodeCallback")).onDecoded(new Result(EXPORTED_PLAY, null, null, BarcodeFormat.QR_CODE));
        AppHost.idleUntil(() -> true);
        // Before saving, the dialog shows the decoded play, including its title.
        assertTrue(((TextView) dialog.findViewById(R.id.play_info)).getText().toString().contains("Pebble Duel"));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Saving adds one play: the total goes from 116 to 117.
        AppHost.idleUntil(() -> totalPlays() == 117);
    }

    @Test
    public void tappingAGameOpensItsPlays() {
        shadowOf(list).performItemClick(0);
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPlaysByGameActivity.class.getName(), intent.getComponent().getClassName());
        // The game id and name travel to the plays-by-game screen as intent extras.
        assertEquals(300101L, intent.getLongExtra("gameId", 0));
        assertEquals("Harbor Lights", intent.getStringExtra("gameName"));
    }

    private static Object field(Object target, String name) throws ReflectiveOperationException {
        // Looks only at fields declared on the target's own runtime class; a field declared in a
        // superclass throws NoSuchFieldException.
        final Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
