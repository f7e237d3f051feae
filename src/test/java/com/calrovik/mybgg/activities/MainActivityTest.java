/*
 * Checks the start screen with no user logged in: the drawer shows its logged-out rows and the hot
 * games grid fills. Going back from a second drawer screen pops to the first one instead of
 * leaving the activity. AppHost.startServices runs before each test and stopServices after.
 */
package com.calrovik.mybgg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;

import com.calrovik.mybgg.AppHost;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.database.entities.HotGameEntity;
import com.calrovik.mybgg.elements.ListViewRow;
import com.calrovik.mybgg.utilities.GamerUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startServices() throws Exception {
        AppHost.startServices();
    }

    @After
    public void stopServices() {
        AppHost.stopServices();
    }

    @Test
    public void startsLoggedOutWithItsDrawerRowsAndListsTheHotGames() throws Exception {
        final MainActivity activity = AppHost.startApp().get();
        assertFalse(GamerUtilities.getInstance().isUserLogged());

        // Eleven rows while logged out; MainJobsTest expects 18 after a log in, with Profile at
        // position 7 in place of Log in.
        final ListView drawer = activity.findViewById(R.id.left_drawer);
        assertEquals(11, drawer.getAdapter().getCount());
        assertEquals("Log in", ((ListViewRow) drawer.getAdapter().getItem(7)).getPrimaryText());
        assertEquals("Hot games", activity.getTitle().toString());

        final GridView hotGames = activity.findViewById(R.id.hot_games_grid_view);
        AppHost.idleUntil(() -> hotGames.getAdapter().getCount() == 5);
        assertEquals("Harbor Lights", ((HotGameEntity) hotGames.getAdapter().getItem(0)).getName());
    }

    @Test
    public void backFromASecondDrawerScreenReturnsToTheFirst() throws Exception {
        final MainActivity activity = AppHost.startApp().get();
        final ListView drawer = activity.findViewById(R.id.left_drawer);
        // Drawer position 2 opens a second screen. The wait needs two back stack entries and a
        // filled top games list, so the back press acts on a loaded screen.
        shadowOf(drawer).performItemClick(2);
        AppHost.idleUntil(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 2
                && ((ListView) activity.findViewById(R.id.top_games_list_view)).getAdapter().getCount() > 0);

        // Back pops one entry rather than finishing: the stack drops to 1, the title returns to
        // Hot games and the activity is not finishing.
        activity.onBackPressed();
        AppHost.idleUntil(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 1);
        assertEquals("Hot games", activity.getTitle().toString());
        assertFalse(activity.isFinishing());
    }
}
