/*
 * Drives the main screen through Robolectric to check the play preparation dialog and the
 * statistics screens, which are built from the logged-in account's collection and plays. Each test
 * starts the services and then takes a fresh MainActivity from AppHost. openDrawerRow logs in once
 * per test before it taps a drawer row. openStatistics waits until the statistics list has the
 * expected number of rows and then returns its pager. The game, player and location tests tap a
 * statistics row, read the intent the main activity recorded, and build that activity from it by
 * hand, because Robolectric only records started activities and does not launch them. The expected
 * counts and names depend on the data the services return for the account.
 */
package com.calrovik.mybgg.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calrovik.mybgg.AppHost;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.activities.GameStatsActivity;
import com.calrovik.mybgg.activities.LocationStatsActivity;
import com.calrovik.mybgg.activities.MainActivity;
import com.calrovik.mybgg.activities.PlayerStatsActivity;
import com.calrovik.mybgg.activities.StatisticsListActivity;
import com.calrovik.mybgg.database.entities.CollectionGameEntity;
import com.calrovik.mybgg.elements.ListViewRow;
import com.calrovik.mybgg.elements.ListViewSection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrepareAndStatisticsJobsTest {

    private MainActivity activity;
    /**
     * Guards against a second login within one test. The empty-statistics test sets this flag
     * itself after logging in another account, so that openDrawerRow does not log the default
     * account in over it. JUnit creates a new instance for each test, so the flag starts false
     * every time.
     */
    private boolean loggedIn;

    /**
     * The services come up first, then a fresh MainActivity is taken for this test.
     */
    @Before
    public void startServices() throws Exception {
        AppHost.startServices();
        activity = AppHost.startApp().get();
    }

    @After
    public void stopServices() {
        AppHost.stopServices();
    }

    /**
     * Logs in with the default account on first use, then clicks a drawer row by its position. The
     * positions follow the drawer's order: here 10 opens the play preparation dialog, 11 the
     * statistics and 1 another screen. The always-true condition only asks that idleUntil run once
     * after the click.
     */
    private void openDrawerRow(int row) {
        if (!loggedIn) {
            loggedIn = true;
            AppHost.logIn(activity, "alice", "meeple123");
        }
        shadowOf((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(row);
        AppHost.idleUntil(() -> true);
    }

    @Test
    public void preparesAPlayWithMyOwnedGamesForPlayersMinutesAndFamily() {
        // Drawer row 10 opens the preparation dialog, which becomes the latest AlertDialog.
        openDrawerRow(10);
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.prepare_your_play_num_players)).setText("4");
        ((EditText) dialog.findViewById(R.id.prepare_your_play_duration)).setText("120");
        ((Spinner) dialog.findViewById(R.id.subdomain_dropdown)).setSelection(6);
        // Lets the spinner selection be handled before the positive button reads the three fields.
        AppHost.idleUntil(() -> true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> true);

        // After submitting, the search list holds only the owned games that fit 4 players, 120
        // minutes and the chosen family; exactly one game matches.
        final ListView list = activity.findViewById(R.id.search_list_view);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Harbor Lights", ((CollectionGameEntity) list.getAdapter().getItem(0)).getName());
    }

    /**
     * The list is filled in the background, so the method waits for its adapter to exist and to
     * reach the given count. That count is 16 for the default account and 3 for an account with no
     * plays. It returns the pager, which holds both the list and the info views that the callers
     * read.
     */
    private View openStatistics(int rows) {
        openDrawerRow(11);
        AppHost.idleUntil(() -> activity.findViewById(R.id.statistics_list) != null
                && ((ListView) activity.findViewById(R.id.statistics_list)).getAdapter() != null
                && ((ListView) activity.findViewById(R.id.statistics_list)).getAdapter().getCount() == rows);
        return activity.findViewById(R.id.statistics_info_pager);
    }

    @Test
    public void generalStatisticsShowTheLastPlayAndTheTopGamesPlayersAndLocations() {
        // Of the 16 rows, positions 2, 10 and 12 hold the first game, player and location entries
        // checked below. Position 6 holds a button that opens the full players list.
        final View pager = openStatistics(16);
        assertEquals("Crypt Crawlers", ((TextView) pager.findViewById(R.id.stats_info_title_text)).getText().toString());
        assertEquals("Last play at Home on Dec 9, 2026", ((TextView) pager.findViewById(R.id.stats_info_last_play)).getText().toString());
        final ListView list = pager.findViewById(R.id.statistics_list);
        assertEquals(16, list.getAdapter().getCount());
        assertRow(list, 2, "Harbor Lights", "Plays: 34");
        assertRow(list, 10, "Dario", "Plays: 51");
        assertRow(list, 12, "Home", "Plays: 59");
    }

    /**
     * Casts the adapter item to ListViewRow and compares its primary text (the name) and its
     * tertiary text (the plays line).
     */
    private static void assertRow(ListView list, int position, String name, String plays) {
        final ListViewRow row = (ListViewRow) list.getAdapter().getItem(position);
        assertEquals(name, row.getPrimaryText());
        assertEquals(plays, row.getTertiaryText());
    }

    @Test
    public void deepStatisticsNarrowToAYearAMonthAndADay() {
        ((ViewPager) openStatistics(16)).setCurrentItem(1);
        // Page 1 of the pager holds the deep statistics. Its views exist only once that page has
        // been created, so the test waits for num_plays to appear.
        AppHost.idleUntil(() -> activity.findViewById(R.id.num_plays) != null);
        final TextView plays = activity.findViewById(R.id.num_plays);
        // The years spinner's first selection starts a second reload, which empties the figures as the first one shows them.
        AppHost.idleUntil(() -> plays.getText().length() > 0 && !plays.getText().toString().contains("null"));
        // This is the total across all years.
        assertEquals("Plays: 116", plays.getText().toString());
        // The years count back from this one: the position of 2026, the year of the plays below, moves with the date.
        @SuppressWarnings("unchecked")
        final int year2026 = ((ArrayAdapter<String>) ((Spinner) activity.findViewById(R.id.button_year)).getAdapter()).getPosition("2026");
        // Each pick narrows the total further: 116 plays overall, then 63 for that year, 11 for
        // month position 8, and 2 for day position 5.
        assertEquals("Plays: 63", pick(R.id.button_year, year2026, plays));
        assertEquals("Plays: 11", pick(R.id.button_month, 8, plays));
        assertEquals("Plays: 2", pick(R.id.button_day, 5, plays));
    }

    @Test
    public void deepStatisticsOpenedAgainListEachYearOnce() {
        ((ViewPager) openStatistics(16)).setCurrentItem(1);
        AppHost.idleUntil(() -> activity.findViewById(R.id.button_year) != null);
        // Records the year count before leaving. Opening drawer row 1 and coming back rebuilds the
        // deep statistics page, and the count must stay the same; a rebuild that appended the
        // years again would fail here.
        final int years = ((Spinner) activity.findViewById(R.id.button_year)).getCount();
        openDrawerRow(1);
        ((ViewPager) openStatistics(16)).setCurrentItem(1);
        AppHost.idleUntil(() -> activity.findViewById(R.id.button_year) != null);
        assertEquals(years, ((Spinner) activity.findViewById(R.id.button_year)).getCount());
    }

    /**
     * Selects the position in the given spinner, then returns the plays text once the deep view is
     * visible. The "null" check matters because the view can be visible while the figures are
     * still unset.
     */
    private String pick(int spinner, int position, TextView plays) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // The figures are worked out in the background: wait until they are shown.
        AppHost.idleUntil(() -> activity.findViewById(R.id.deep_stats_view).getVisibility() == View.VISIBLE
                && !plays.getText().toString().contains("null"));
        return plays.getText().toString();
    }

    /**
     * Returns the intent the main activity recorded for the tapped row, so the caller can build
     * the detail activity from it.
     */
    private Intent tapStatisticsRow(int position) {
        final ListView list = openStatistics(16).findViewById(R.id.statistics_list);
        shadowOf(list).performItemClick(position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void fullListsSortThePlayersByPlays() {
        final ListView list = openStatistics(16).findViewById(R.id.statistics_list);
        // Builds row 6 through getView to reach its section button, which starts the full list
        // screen.
        list.getAdapter().getView(6, null, list).findViewById(R.id.section_button).performClick();
        final StatisticsListActivity players = Robolectric.buildActivity(StatisticsListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        final ListView playersList = players.findViewById(R.id.stats_data_listview);
        // The full list shows four players, with the first one in the default order.
        assertEquals(4, playersList.getAdapter().getCount());
        assertEquals("Bob Lenoir", ((Map<?, ?>) playersList.getAdapter().getItem(0)).get("name"));

        // The sort menu opens a dialog. Choosing plays descending and confirming reorders the same
        // adapter, so item 0 changes.
        shadowOf(players).clickMenuItem(R.id.action_sort);
        final AlertDialog sort = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) sort.findViewById(R.id.radio_plays_desc)).setChecked(true);
        sort.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> true);
        assertEquals("Carol Nguyen", ((Map<?, ?>) playersList.getAdapter().getItem(0)).get("name"));
    }

    @Test
    public void gameStatisticsShowPlaysPlayersFirstAndLastPlayAndEachPlayersWins() {
        // Row 2 is the first game. Its screen shows 34 plays, 5 players, the first and last play
        // dates, and a wins list whose first player has 14 wins.
        final GameStatsActivity game = Robolectric.buildActivity(GameStatsActivity.class, tapStatisticsRow(2)).setup().get();
        AppHost.idleUntil(() -> game.findViewById(R.id.game_stats_view).getVisibility() == View.VISIBLE);
        assertEquals("34", ((TextView) game.findViewById(R.id.plays_subtitle)).getText().toString());
        assertEquals("5", ((TextView) game.findViewById(R.id.players_subtitle)).getText().toString());
        assertEquals("Feb 21, 2025", ((TextView) game.findViewById(R.id.first_play_subtitle)).getText().toString());
        assertEquals("Dec 5, 2026", ((TextView) game.findViewById(R.id.last_play_subtitle)).getText().toString());
        final Map<?, ?> first = (Map<?, ?>) ((ListView) game.findViewById(R.id.statistics_list)).getAdapter().getItem(0);
        assertEquals("Alice Moreau", first.get("name"));
        assertEquals(14, ((Number) first.get("wins")).intValue());
    }

    @Test
    public void playerStatisticsShowThePlaysAndTheGamesOfAPlayer() {
        // Row 10 is the first player, with 51 plays, 26 wins and 5 games in the list.
        final PlayerStatsActivity player = Robolectric.buildActivity(PlayerStatsActivity.class, tapStatisticsRow(10)).setup().get();
        AppHost.idleUntil(() -> player.findViewById(R.id.game_stats_view).getVisibility() == View.VISIBLE);
        assertEquals("Plays: 51", ((TextView) player.findViewById(R.id.plays)).getText().toString());
        assertEquals("Wins: 26", ((TextView) player.findViewById(R.id.wins)).getText().toString());
        assertEquals(5, ((ListView) player.findViewById(R.id.statistics_list)).getAdapter().getCount());
    }

    @Test
    public void playerStatisticsOfTheLoggedUserCountTheirWins() {
        final GameStatsActivity game = Robolectric.buildActivity(GameStatsActivity.class, tapStatisticsRow(2)).setup().get();
        AppHost.idleUntil(() -> game.findViewById(R.id.game_stats_view).getVisibility() == View.VISIBLE);
        // Taps the first entry of the game's wins list. That player's screen must count wins
        // across all their games, 46, not only the 14 from this game.
        shadowOf((ListView) game.findViewById(R.id.statistics_list)).performItemClick(0);
        final PlayerStatsActivity player = Robolectric.buildActivity(PlayerStatsActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        AppHost.idleUntil(() -> player.findViewById(R.id.game_stats_view).getVisibility() == View.VISIBLE);
        assertEquals("Wins: 46", ((TextView) player.findViewById(R.id.wins)).getText().toString());
    }

    @Test
    public void locationStatisticsListThePlaysAtALocation() {
        // Row 12 is the first location. The title is built from its name, and item 0 is a section
        // whose text is a game name.
        final LocationStatsActivity location = Robolectric.buildActivity(LocationStatsActivity.class, tapStatisticsRow(12)).setup().get();
        AppHost.idleUntil(() -> location.findViewById(R.id.location_stats_listview).getVisibility() == View.VISIBLE);
        assertEquals("Plays at Home", location.getTitle().toString());
        final ListViewSection last = (ListViewSection) ((ListView) location.findViewById(R.id.location_stats_listview)).getAdapter().getItem(0);
        assertEquals("Crypt Crawlers", last.getText());
    }

    @Test
    public void statisticsOfAUserWithNoPlaysShowOnlyTheEmptySections() {
        // Logs in an account with no plays before any drawer click. loggedIn is then set so
        // openDrawerRow does not log the default account in instead.
        AppHost.logIn(activity, "carol", "tiles789");
        loggedIn = true;
        // With no plays, only 3 rows remain, and the players line shows N/A.
        final View pager = openStatistics(3);
        assertEquals(3, ((ListView) pager.findViewById(R.id.statistics_list)).getAdapter().getCount());
        assertEquals("With N/A", ((TextView) pager.findViewById(R.id.stats_info_players)).getText().toString());
    }
}
