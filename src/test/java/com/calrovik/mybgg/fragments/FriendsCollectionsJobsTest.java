/*
 * Drives the friends' collections screens end to end against the services that AppHost starts:
 * importing a friend's collection, viewing and filtering it, opening the friend's web page,
 * deleting it, and using it to prepare a play. Setup logs in and opens the drawer screen that
 * holds the collections grid; helpers then click menu items, fill in the latest alert dialog and
 * press its positive button. Activities started by a click are not run by Robolectric, so tests
 * read the recorded intent and build the next activity from it. Waits go through AppHost.idleUntil
 * with a condition on the screen.
 */
package com.calrovik.mybgg.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrovik.mybgg.AppHost;
import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.activities.FriendCollectionActivity;
import com.calrovik.mybgg.activities.MainActivity;
import com.calrovik.mybgg.activities.WebViewActivity;
import com.calrovik.mybgg.database.entities.CollectionGameEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendsCollectionsJobsTest {

    private MainActivity activity;
    /**
     * Intent of the friend's collection activity, kept so the delete test can hand a result back
     * to the main activity for that same request.
     */
    private Intent opened;

    @Before
    public void startServices() throws Exception {
        AppHost.startServices();
        activity = AppHost.startApp().get();
        AppHost.logIn(activity, "alice", "meeple123");
        // Drawer row 12 is the one whose screen contains the collections grid; setup waits until
        // that grid exists before any test runs.
        shadowOf((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(12);
        AppHost.idleUntil(() -> collections() != null);
    }

    @After
    public void stopServices() {
        AppHost.stopServices();
    }

    private GridView collections() {
        return activity.findViewById(R.id.collections_grid_view);
    }

    /**
     * Does not wait: callers choose what to wait for, a new grid cell on success or a toast on
     * failure.
     */
    private void importCollection(String friend) {
        shadowOf(activity).clickMenuItem(R.id.action_add);
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((AutoCompleteTextView) dialog.findViewById(R.id.username)).setText(friend);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private FriendCollectionActivity openBobsCollection() {
        importCollection("bob");
        // Needs exactly one collection in the grid before clicking its first cell.
        AppHost.idleUntil(() -> collections().getAdapter().getCount() == 1);
        shadowOf(collections()).performItemClick(0);
        opened = shadowOf(activity).getNextStartedActivity();
        // The started activity is only recorded, so it is built here from that intent and taken
        // through its lifecycle by setup().
        final FriendCollectionActivity friend = Robolectric.buildActivity(FriendCollectionActivity.class, opened).setup().get();
        AppHost.idleUntil(() -> true);
        return friend;
    }

    private static GridView games(FriendCollectionActivity friend) {
        return friend.findViewById(R.id.friend_collection_grid);
    }

    private static String name(GridView games, int position) {
        return ((CollectionGameEntity) games.getAdapter().getItem(position)).getName();
    }

    /**
     * Opens a fresh filter dialog on each call, ticks the given status box and sets the name text
     * before applying it.
     */
    private void filter(FriendCollectionActivity friend, int checkBox, String name) {
        shadowOf(friend).clickMenuItem(R.id.action_filter);
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(checkBox)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.my_games_filter_name)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> true);
    }

    @Test
    public void friendsCollectionsStartEmptyAndTellHowToAddOne() {
        final TextView empty = activity.findViewById(R.id.empty_text_subtitle);
        // The subtitle text is set by the screen, so the test waits for it rather than reading it
        // at once.
        AppHost.idleUntil(() -> "Tap + to add a friend's collection.".equals(empty.getText().toString()));
        assertEquals(0, collections().getAdapter().getCount());
    }

    @Test
    public void importsAFriendsCollection() {
        importCollection("bob");
        AppHost.idleUntil(() -> collections().getAdapter().getCount() == 1);
        // The collection cell shows the count reported for the friend's collection.
        assertEquals("3 games", ((TextView) collections().getAdapter().getView(0, null, collections()).findViewById(R.id.collections_cell_text_num_games)).getText().toString());
        // The imported rows are stored under the logged-in user, with the friend's name on each
        // row.
        assertEquals("bob", MyBGGApplication.getInstance().getDataBase().collectionGameActions().getFriendsCollection("alice").get(0).getFriendName());
    }

    @Test
    public void importingAFriendTheServiceDoesNotKnowAddsNothing() {
        importCollection("nobody");
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // A failed import shows this toast and leaves the grid empty.
        assertEquals("Could not load the collection.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, collections().getAdapter().getCount());
    }

    @Test
    public void viewsAFriendsCollection() {
        final GridView games = games(openBobsCollection());
        // The friend's screen lists four games, ordered so that index 0 and index 3 hold the names
        // checked below.
        assertEquals(4, games.getAdapter().getCount());
        assertEquals("Crypt Crawlers", name(games, 0));
        assertEquals("Starlane Traders", name(games, 3));
    }

    @Test
    public void filtersAFriendsCollectionByStatusAndName() {
        final FriendCollectionActivity friend = openBobsCollection();
        filter(friend, R.id.switch_own, "");
        // Only owned games pass the status filter: four games narrow to three.
        assertEquals(3, games(friend).getAdapter().getCount());
        assertEquals("Harbor Lights", name(games(friend), 0));
        // The name text and the status box combine: of the three owned games, only the one whose
        // name contains the text is left.
        filter(friend, R.id.switch_own, "Lights");
        assertEquals(1, games(friend).getAdapter().getCount());
    }

    @Test
    public void filtersThatExcludeEverythingShowTheEmptyView() {
        final FriendCollectionActivity friend = openBobsCollection();
        filter(friend, R.id.switch_wishlist, "");
        assertEquals(0, games(friend).getAdapter().getCount());
        // When a filter leaves no games, the subtitle of the empty view reports it.
        assertEquals("No games to show.", ((TextView) friend.findViewById(R.id.empty_text_subtitle)).getText().toString());
    }

    @Test
    public void opensTheFriendsPage() {
        final FriendCollectionActivity friend = openBobsCollection();
        shadowOf(friend).clickMenuItem(R.id.action_share);
        final Intent page = shadowOf(friend).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        final WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // The web activity's view is the WebView, the first child of the content frame.
        final WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        // The friend's page is the URL extra, ending with that friend's user path.
        assertTrue(page.getStringExtra("url").endsWith("/user/bob"));
    }

    @Test
    public void deletesAFriendsCollection() {
        final FriendCollectionActivity friend = openBobsCollection();
        shadowOf(friend).clickMenuItem(R.id.action_delete);
        // Delete finishes the friend's screen and has already emptied the stored collection before
        // this check runs.
        assertTrue(friend.isFinishing());
        assertEquals(0, MyBGGApplication.getInstance().getDataBase().collectionGameActions().getFriendsCollection("alice").size());
        // The main screen refreshes only when it receives the result for the saved request, after
        // which the grid drops to zero cells.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, null);
        AppHost.idleUntil(() -> collections().getAdapter().getCount() == 0);
    }

    @Test
    public void preparesAPlayWithAFriendsOwnedGames() {
        importCollection("bob");
        AppHost.idleUntil(() -> collections().getAdapter().getCount() == 1);
        // Drawer row 10 opens a dialog for preparing a play.
        shadowOf((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(10);
        AppHost.idleUntil(() -> true);
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.prepare_your_play_num_players)).setText("2");
        ((Spinner) dialog.findViewById(R.id.collection_dropdown)).setSelection(1);
        // The spinner selection is processed before the dialog is confirmed, so the chosen
        // collection is the one used.
        AppHost.idleUntil(() -> true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> true);
        final ListView games = activity.findViewById(R.id.search_list_view);
        // The search list shows the games from that collection that fit two players.
        assertEquals(3, games.getAdapter().getCount());
        assertEquals("Pebble Duel", ((CollectionGameEntity) games.getAdapter().getItem(1)).getName());
    }
}
