/*
 * Checks settings screens reached from the drawer: the start screen choice, the hot games layout,
 * the sync of collection and plays, and the way from about to special thanks. Each test starts the
 * services and takes a fresh MainActivity from AppHost. openSettings clicks a drawer row and idles
 * the main looper, so the settings list exists before it is read. The tests open settings at
 * drawer row 9 without a login and at row 16 after one.
 */
package com.calrovik.mybgg.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import com.calrovik.mybgg.AppHost;
import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.activities.AboutUsActivity;
import com.calrovik.mybgg.activities.MainActivity;
import com.calrovik.mybgg.activities.SpecialThanksActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void startServices() throws Exception {
        AppHost.startServices();
    }

    @After
    public void stopServices() {
        AppHost.stopServices();
    }

    /**
     * The click is handled on the main looper, so it is idled before settings_listview is looked
     * up.
     */
    private static ListView openSettings(MainActivity activity, int row) {
        shadowOf((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.settings_listview);
    }

    @Test
    public void theChosenStartScreenOpensOnTheNextStart() throws Exception {
        final ListView settings = openSettings(AppHost.startApp().get(), 9);
        // Settings row 1 holds a dropdown. Clicking it shows a ListPopupWindow, and item 1 of that
        // popup is chosen.
        settings.getAdapter().getView(1, null, settings).findViewById(R.id.dropdownview).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);

        // A second MainActivity built from scratch must open on the chosen screen, so the choice
        // outlives the first activity.
        final MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Top games", restarted.getTitle().toString());
    }

    @Test
    public void theHotGamesLayoutSwitchesFromGridToList() throws Exception {
        final MainActivity activity = AppHost.startApp().get();
        final ListView settings = openSettings(activity, 9);
        // Settings row 3 switches the layout. Drawer row 1 then has to show hot_games_list_view
        // instead of the grid, filled with 5 games.
        shadowOf(settings).performItemClick(3);

        shadowOf((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        final ListView hot = activity.findViewById(R.id.hot_games_list_view);
        assertNotNull(hot);
        AppHost.idleUntil(() -> hot.getAdapter().getCount() == 5);
    }

    @Test
    public void syncFetchesTheCollectionAndPlaysAgain() throws Exception {
        final MainActivity activity = AppHost.startApp().get();
        AppHost.logIn(activity, "alice", "meeple123");
        // Clears the stored plays first, so the count afterwards comes only from the sync.
        MyBGGApplication.getInstance().getDataBase().playActions().deleteAll();
        final ListView settings = openSettings(activity, 16);
        // Settings row 7 starts the sync, which shows a dialog. The wait ends once the latest
        // dialog is no longer showing.
        shadowOf(settings).performItemClick(7);
        AppHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Counts the PLAY table directly through Room's open helper. The sync must have stored 104
        // plays.
        try (Cursor cursor = MyBGGApplication.getInstance().getDataBase().getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM PLAY")) {
            cursor.moveToFirst();
            assertEquals(104, cursor.getInt(0));
        }
    }

    @Test
    public void aboutUsLeadsToTheSpecialThanks() throws Exception {
        final MainActivity activity = AppHost.startApp().get();
        // Settings row 8 starts AboutUsActivity, which is built from the recorded intent.
        shadowOf(openSettings(activity, 9)).performItemClick(8);
        final Intent toAbout = shadowOf(activity).getNextStartedActivity();
        final AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, toAbout).setup().get();
        about.findViewById(R.id.about_us_special_thanks).performClick();

        assertEquals(SpecialThanksActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
