/*
 * Covers the logged-in user's own collection screens against the services AppHost starts: syncing
 * and listing games, sorting, filtering, lending games, returning a loan and showing the profile.
 * Helpers open drawer rows, click options menu items to get the latest alert dialog and confirm it
 * with the positive button. Lending goes through the collection fragment's ViewPager and the
 * borrowed-games child fragment, whose grid is then read separately from the main games grid. Loan
 * checks also read the database history directly.
 */
package com.calrovik.mybgg.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.widget.TextView;

import com.calrovik.mybgg.AppHost;
import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.activities.MainActivity;
import com.calrovik.mybgg.database.entities.CollectionGameEntity;
import com.calrovik.mybgg.database.entities.LentGameEntity;
import com.calrovik.mybgg.elements.ListViewRow;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionJobsTest {

    private MainActivity activity;

    @Before
    public void logIn() throws Exception {
        AppHost.startServices();
        activity = AppHost.startApp().get();
        AppHost.logIn(activity, "alice", "meeple123");
    }

    @After
    public void stopServices() {
        AppHost.stopServices();
    }

    /**
     * Drawer positions pick screens by index: 8 opens the games grid and 7 the profile.
     */
    private void openDrawerRow(int position) {
        shadowOf((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(position);
        AppHost.idleUntil(() -> true);
    }

    private GridView openMyGames() {
        openDrawerRow(8);
        final GridView grid = activity.findViewById(R.id.my_games_grid_view);
        // The grid fills after syncing, so callers receive it only once it has at least one game.
        AppHost.idleUntil(() -> grid.getAdapter().getCount() > 0);
        return grid;
    }

    private String gameName(GridView grid, int position) {
        return ((CollectionGameEntity) grid.getAdapter().getItem(position)).getName();
    }

    private AlertDialog menuDialog(int menuId) {
        shadowOf(activity).clickMenuItem(menuId);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> true);
    }

    @Test
    public void myGamesSyncsAndListsTheCollection() {
        final GridView grid = openMyGames();
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("Crypt Crawlers", gameName(grid, 0));
        // Counts the five shown games against the collection total of seven.
        assertEquals("5 of 7 games", ((TextView) activity.findViewById(R.id.my_games_total_games_text)).getText().toString());
    }

    @Test
    public void sortByMyRatingPutsTheBestRatedFirst() {
        final GridView grid = openMyGames();
        final AlertDialog dialog = menuDialog(R.id.action_sort);
        ((RadioButton) dialog.findViewById(R.id.radio_user_rate_desc)).setChecked(true);
        press(dialog);
        // With the sort by the user's rating, descending, the highest-rated game moves to index 0.
        assertEquals("Harbor Lights", gameName(grid, 0));
    }

    @Test
    public void filtersKeepOwnedGamesOrNothing() {
        final GridView grid = openMyGames();
        AlertDialog dialog = menuDialog(R.id.action_filter);
        ((CheckBox) dialog.findViewById(R.id.switch_own)).setChecked(true);
        press(dialog);
        // Owned only: five games narrow to three.
        assertEquals(3, grid.getAdapter().getCount());

        // A new dialog on the same screen; only the name text is set this time.
        dialog = menuDialog(R.id.action_filter);
        ((EditText) dialog.findViewById(R.id.my_games_filter_name)).setText("no such game");
        press(dialog);
        assertEquals(0, grid.getAdapter().getCount());
        // With no matching game the grid's empty view becomes visible.
        assertEquals(View.VISIBLE, grid.getEmptyView().getVisibility());
    }

    private GridView lendASecondGameToBob() {
        openMyGames();
        // The collection fragment fills the content frame; its pager holds the sub-screens.
        final MyCollectionFragment collection = (MyCollectionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ((ViewPager) collection.getView().findViewById(R.id.my_games_info_pager)).setCurrentItem(1);
        AppHost.idleUntil(() -> true);
        // The borrowed-games fragment is a child of the collection fragment, found by type rather
        // than by tag or position.
        final Fragment borrowed = collection.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyBorrowedGamesFragment).findFirst().get();
        final AlertDialog dialog = menuDialog(R.id.action_add);
        ((Spinner) dialog.findViewById(R.id.game_dropdown)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.lent_game_player)).setText("Bob");
        press(dialog);
        // The borrowed fragment reuses the my_games_grid_view id, so the lookup is scoped to that
        // fragment's view instead of the activity.
        return borrowed.getView().findViewById(R.id.my_games_grid_view);
    }

    private List<LentGameEntity> lentGames() {
        // Reads the full lending history, so a returned loan still shows here with its end set.
        return MyBGGApplication.getInstance().getDataBase().lentGamesActions().getHistoricalLentGames("alice");
    }

    @Test
    public void lendAGameListsItAsLent() {
        final GridView grid = lendASecondGameToBob();
        // Exactly one loan is listed, with the chosen game and the borrower's name typed in the
        // dialog.
        assertEquals(1, grid.getAdapter().getCount());
        final LentGameEntity lent = (LentGameEntity) grid.getAdapter().getItem(0);
        assertEquals("Harbor Lights", lent.getName());
        assertEquals("Bob", lent.getTo());
        assertEquals(1, lentGames().size());
    }

    @Test
    public void lendingTheLastFreeGameHidesAdd() {
        lendASecondGameToBob();
        // One game is already lent; the loop keeps lending the first free game while Add is
        // visible, capped at ten rounds so a menu that keeps Add visible cannot loop forever.
        for (int lent = 1; lent < 10 && shadowOf(activity).getOptionsMenu().findItem(R.id.action_add).isVisible(); lent++) {
            final AlertDialog dialog = menuDialog(R.id.action_add);
            ((Spinner) dialog.findViewById(R.id.game_dropdown)).setSelection(0);
            // The pick is laid out before Add: the lent game then leaves the list that the spinner shows.
            AppHost.idleUntil(() -> true);
            press(dialog);
        }
        // Once no free game is left, Add is hidden from the options menu.
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_add).isVisible());
    }

    @Test
    public void aLoanShowsItsOwnDateAndMarkingItReturnedClosesIt() {
        // A date picked in an earlier dialog: the loan starts then, not today.
        MyBGGApplication.getInstance().getSharedPreferences().edit()
                .putLong("add_lent_game_date", new GregorianCalendar(2026, Calendar.NOVEMBER, 3).getTimeInMillis()).commit();
        // The stored preference is in place before the lend dialog is pressed.
        final GridView grid = lendASecondGameToBob();
        // Tapping a loan opens its dialog, which shows the loan's own start date.
        shadowOf(grid).performItemClick(0);
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("11/3/26", ((EditText) dialog.findViewById(R.id.calendar_edit_text)).getText().toString());
        // The neutral button marks the loan returned.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppHost.idleUntil(() -> true);
        // A returned loan leaves the current list, while the history keeps it with an end date.
        assertEquals(0, grid.getAdapter().getCount());
        assertNotNull(lentGames().get(0).getEndsAt());
    }

    @Test
    public void profileShowsTheLoggedUser() {
        openDrawerRow(7);
        // The profile shows the logged-in nickname.
        assertEquals("alice", ((TextView) activity.findViewById(R.id.profile_nickname)).getText().toString());
        final ListView list = activity.findViewById(R.id.profile_info_list_view);
        // Profile rows hold pairs of values joined by a bar in their secondary text, at positions
        // 1 and 4.
        assertEquals("Alice|2015", ((ListViewRow) list.getAdapter().getItem(1)).getSecondaryText());
        assertEquals("Brittany|France", ((ListViewRow) list.getAdapter().getItem(4)).getSecondaryText());
    }
}
