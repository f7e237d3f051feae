/*
 * Covers the account and purchase jobs started from the main drawer: logging in with a right or
 * wrong password, logging out, a failing Twitter connect, an upgrade with no store, and a code
 * redeemed from About us through settings. Each test starts the app through AppHost and acts
 * through drawer positions and dialogs. It checks toasts, drawer rows and, through count, table
 * rows in the app database. Drawer positions depend on the login state, since the drawer has 11
 * rows logged out and 18 logged in.
 */
package com.calrovik.mybgg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovik.mybgg.AppHost;
import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.utilities.GamerUtilities;
import com.calrovik.mybgg.utilities.GlobalUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    @Before
    public void startServices() throws Exception {
        AppHost.startServices();
    }

    @After
    public void stopServices() {
        AppHost.stopServices();
    }

    private static int count(String table) {
        // Runs a raw COUNT(*) through the database's open helper and returns the single value. The
        // table name is concatenated into the SQL, so only the fixed names used here go in, and
        // try-with-resources closes the cursor.
        try (Cursor cursor = MyBGGApplication.getInstance().getDataBase().getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM " + table)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private static String row(ListView drawer, int position) {
        // Renders the drawer row and reads its text view, so rows are compared by the text the
        // user sees.
        return ((TextView) drawer.getAdapter().getView(position, null, drawer).findViewById(R.id.drawer_row_text)).getText().toString();
    }

    @Test
    public void logInStoresProfileCollectionAndPlaysAndShowsTheLoggedInDrawer() throws Exception {
        final MainActivity activity = AppHost.startApp().get();
        // After the log in, 7 collection games and 104 plays must be stored, so the login job also
        // fetched the collection and the plays.
        AppHost.logIn(activity, "alice", "meeple123");

        final ListView drawer = activity.findViewById(R.id.left_drawer);
        assertEquals(18, drawer.getAdapter().getCount());
        assertEquals("Profile", row(drawer, 7));
        assertEquals("alice", ((TextView) activity.findViewById(R.id.drawer_header_title)).getText().toString());
        assertEquals(7, count("COLLECTION_GAME"));
        assertEquals(104, count("PLAY"));
    }

    @Test
    public void aWrongPasswordIsRefusedWithAnErrorToast() throws Exception {
        final MainActivity activity = AppHost.startApp().get();
        AppHost.logIn(activity, "alice", "wrong");

        // The refusal shows as a toast, and the drawer keeps its 11 logged-out rows.
        assertEquals("Wrong user name or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(GamerUtilities.getInstance().isUserLogged());
        assertEquals(11, ((ListView) activity.findViewById(R.id.left_drawer)).getAdapter().getCount());
    }

    @Test
    public void logOutClearsTheUsersDataAndShowsTheLoggedOutDrawer() throws Exception {
        final MainActivity activity = AppHost.startApp().get();
        AppHost.logIn(activity, "alice", "meeple123");
        final ListView drawer = activity.findViewById(R.id.left_drawer);
        // Logged-in position 14 asks for confirmation, and the positive button starts the log out.
        // The wait ends when the drawer is back to 11 rows.
        shadowOf(drawer).performItemClick(14);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> drawer.getAdapter().getCount() == 11);

        assertEquals("Log in", row(drawer, 7));
        assertNull(GamerUtilities.getInstance().getLoggedUser());
        assertEquals(0, count("COLLECTION_GAME"));
        assertEquals(0, count("PLAY"));
        // getLong returns the default 0 when the key is absent, so this passes whether the
        // retrieveMyPlaysalice preference was removed or set to 0.
        assertEquals(0, MyBGGApplication.getInstance().getSharedPreferences().getLong("retrieveMyPlaysalice", 0));
        // Logged out from the hot games, the start screen: they are shown again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.hot_games_grid_view));
    }

    @Test
    public void twitterSignInFailsWithAnErrorToast() throws Exception {
        final MainActivity activity = AppHost.startApp().get();
        AppHost.logIn(activity, "alice", "meeple123");
        final ListView drawer = activity.findViewById(R.id.left_drawer);
        // Logged-in position 13 is the Twitter row; after the error toast it must still read
        // Connect Twitter.
        shadowOf(drawer).performItemClick(13);

        assertEquals("Twitter error: Twitter sign-in is not available", ShadowToast.getTextOfLatestToast());
        assertEquals("Connect Twitter", row(drawer, 13));
    }

    @Test
    public void upgradeAnswersUnpaidWithNoStore() throws Exception {
        final MainActivity activity = AppHost.startApp().get();
        final ListView drawer = activity.findViewById(R.id.left_drawer);
        // Logged out, position 10 is Upgrade. After the dialog is confirmed and the looper idled,
        // the store toast shows, premium content stays hidden and the row still reads Upgrade.
        shadowOf(drawer).performItemClick(10);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("The store is not available right now.", ShadowToast.getTextOfLatestToast());
        assertFalse(GlobalUtilities.shouldShowPremiumContent());
        assertEquals("Upgrade", row(drawer, 10));
    }

    @Test
    public void aboutUsFromSettingsRefusesARedeemedCode() throws Exception {
        final MainActivity activity = AppHost.startApp().get();
        // Position 9 opens the settings list, whose row 8 starts About us for a result with
        // request code 4001. That same intent is then built into the activity, so its result can
        // be read back.
        shadowOf((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(9);
        AppHost.idleUntil(() -> activity.findViewById(R.id.settings_listview) != null);
        shadowOf((ListView) activity.findViewById(R.id.settings_listview)).performItemClick(8);
        final ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4001, started.requestCode);

        final AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, started.intent).setup().get();
        ((EditText) about.findViewById(R.id.about_us_code)).setText("FREE-PREMIUM");
        about.findViewById(R.id.about_us_redeem).performClick();
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("The code could not be redeemed.", ShadowToast.getTextOfLatestToast());
        assertFalse(GlobalUtilities.shouldShowPremiumContent());
        // The default of true means a missing extra fails the check; it passes only if the
        // activity set has_been_code_redeemed to false.
        assertFalse(shadowOf(about).getResultIntent().getBooleanExtra("has_been_code_redeemed", true));
    }
}
