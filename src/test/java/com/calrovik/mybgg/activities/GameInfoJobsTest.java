/*
 * Drives the game details screen end to end under Robolectric against the stub web services. Each
 * test starts the app, logs in for some tests, taps a hot game, and builds the GameInfoActivity
 * from the intent that MainActivity recorded. The tests then check the views, what the stub
 * services now answer, and what the local database stores. The helpers share one pattern: find a
 * row of the details list by the text it shows, click its button, and wait on the main looper
 * until the asynchronous answer has been handled. Server-side changes are checked by reading the
 * stub's XML over plain HTTP.
 */
package com.calrovik.mybgg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovik.mybgg.AppHost;
import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.utilities.DataBaseUtilities;
import com.willy.ratingbar.ScaleRatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Robolectric gives each test method its own application, and AppHost resets the singletons, so
 * every test starts logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class GameInfoJobsTest {

    /**
     * Runs before every test, so changes a test makes to a user's collection or plays start again
     * from fresh data in the next test.
     */
    @Before
    public void startServices() throws Exception {
        AppHost.startServices();
    }

    /**
     * Clears the server reference, so the next startServices begins a new server on the same port.
     */
    @After
    public void stopServices() {
        AppHost.stopServices();
    }

    /**
     * A null user skips the log-in. logIn returns only after the user's plays are stored or an
     * error toast appears, so callers see logged-in rows.
     */
    private static MainActivity start(String user, String password) throws Exception {
        final MainActivity main = AppHost.startApp().get();
        if (user != null) {
            AppHost.logIn(main, user, password);
        }
        return main;
    }

    /** Taps a hot game on the start screen and opens the screen MainActivity started. */
    private static GameInfoActivity openHotGame(MainActivity main, int position) {
        final GridView hotGames = main.findViewById(R.id.hot_games_grid_view);
        // Hot games arrive on another thread; clicking before the adapter holds the row would
        // fail. For example, position 1 needs a count of at least 2.
        AppHost.idleUntil(() -> hotGames.getAdapter().getCount() > position);
        shadowOf(hotGames).performItemClick(position);
        // Robolectric only records started activities, so the test builds the screen from the
        // recorded intent; getNextStartedActivity takes that intent off the queue.
        final GameInfoActivity game = Robolectric.buildActivity(GameInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The details load asynchronously, so the title view is awaited before any test reads it.
        AppHost.idleUntil(() -> game.findViewById(R.id.game_info_title_text) != null);
        return game;
    }

    /** The first row of the details list whose view with the id shows text starting with the given text. */
    private static View row(GameInfoActivity game, int id, String text) {
        final ListView list = game.findViewById(R.id.item_data);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null builds every row fresh, so rows that would sit off screen are also
            // searched.
            final View row = list.getAdapter().getView(i, null, list);
            // Rows without a TextView of that id are skipped. startsWith lets "Owned" match a row
            // showing "Owned, For trade".
            if (row.findViewById(id) instanceof TextView && ((TextView) row.findViewById(id)).getText().toString().startsWith(text)) {
                return row;
            }
        }
        // Fails the test here instead of returning null, so a missing row is reported by its text.
        throw new AssertionError("no row shows " + text);
    }

    private static AlertDialog openCollectionDialog(GameInfoActivity game, String button) {
        // The button's own text identifies the action, for example "Add to collection" or "Edit
        // collection entry"; the click opens the dialog that is read back as the latest one.
        row(game, R.id.item_info_button_add, button).findViewById(R.id.item_info_button_add).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The dialog closes only after the request has been handled, so waiting for that makes
        // server and database checks see the change.
        AppHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** What the stand-in web services answer to a GET of the path. */
    private static String standIn(String path) throws Exception {
        // This is the base address that startServices wrote, so these reads reach the same server
        // the app talks to.
        final String base = MyBGGApplication.getInstance().getSharedPreferences().getString("bgg_base_url", "");
        // A plain GET outside the app, read whole and decoded as UTF-8.
        try (InputStream in = new URL(base + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The stand-in's collection item of the game for the user, or null. */
    private static String collectionItem(String user, long gameId) throws Exception {
        // The reluctant .*? stops at the first closing tag after the object id, so the match never
        // swallows the next item.
        final Matcher item = Pattern.compile("<item objectid=\"" + gameId + "\".*?</item>")
                .matcher(standIn("xmlapi2/collection?stats=1&username=" + user));
        // Only the first match is used; null lets the removal test assert that the item is gone.
        return item.find() ? item.group() : null;
    }

    @Test
    public void showsAndStoresTheDetailsOfATappedHotGame() throws Exception {
        final GameInfoActivity game = openHotGame(start(null, null), 0);
        assertEquals("Harbor Lights (2019)", ((TextView) game.findViewById(R.id.game_info_title_text)).getText().toString());
        assertEquals("7.8", ((TextView) game.findViewById(R.id.rating_text)).getText().toString());
        assertTrue(((TextView) game.findViewById(R.id.game_info_ranks)).getText().toString().contains("Board Game Rank: 12"));
        // Opening the screen stores the fetched information in the database as well as showing it.
        assertNotNull(DataBaseUtilities.getInstance().retrieveInfoForItem(300101));
    }

    @Test
    public void opensThePollsOfTheGame() throws Exception {
        final GameInfoActivity game = openHotGame(start(null, null), 0);
        game.findViewById(R.id.game_info_text).performClick();
        final PollsInformationActivity polls = Robolectric.buildActivity(PollsInformationActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        final ListView list = polls.findViewById(R.id.polls_listview);
        // Row 1 of the polls list is checked against fixed stub data: one player, with 4 votes as
        // best, which is 11.43% of the votes.
        final View row = list.getAdapter().getView(1, null, list);
        assertEquals("1", ((TextView) row.findViewById(R.id.poll_result)).getText().toString());
        assertEquals("4 (11.43%)", ((TextView) row.findViewById(R.id.poll_result_best)).getText().toString());
    }

    @Test
    public void sharesTheLinkOfTheGame() throws Exception {
        final GameInfoActivity game = openHotGame(start(null, null), 0);
        shadowOf(game).clickMenuItem(R.id.action_share);
        final Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The link sits in the text extra of the intent wrapped by the chooser, not in the chooser
        // itself.
        assertEquals("https://boardgamegeek.com/boardgame/300101",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void opensTheWebPageOfTheGame() throws Exception {
        final GameInfoActivity game = openHotGame(start(null, null), 0);
        shadowOf(game).clickMenuItem(R.id.action_web);
        final WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The web screen's content view has the WebView as its first child.
        final WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://boardgamegeek.com/boardgame/300101", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void showsMyLastPlaysAndOpensAllMyPlaysOfTheGame() throws Exception {
        final GameInfoActivity game = openHotGame(start("alice", "meeple123"), 0);
        assertNotNull(row(game, R.id.play_game_name, "Harbor Lights"));
        final ListView list = game.findViewById(R.id.item_data);
        // The section button for all plays is expected on row 2 of the details list, so reordering
        // the rows breaks this test.
        list.getAdapter().getView(2, null, list).findViewById(R.id.item_info_section_button).performClick();
        final MyPlaysByGameActivity plays = Robolectric.buildActivity(MyPlaysByGameActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals("Harbor Lights", ((TextView) plays.findViewById(R.id.game_info_title_text)).getText().toString());
        assertTrue(((ListView) plays.findViewById(R.id.my_plays_by_game_listview)).getAdapter().getCount() > 0);
    }

    @Test
    public void addsAPlayOfTheGame() throws Exception {
        final GameInfoActivity game = openHotGame(start("alice", "meeple123"), 0);
        // Read before saving: the stub's total going from 104 to 105 proves that exactly one play
        // reached the service.
        final String before = standIn("xmlapi2/plays?username=alice");
        row(game, R.id.item_info_button_add, "Add a play").findViewById(R.id.item_info_button_add).performClick();
        final Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(300101, intent.getLongExtra("gameId", 0));
        final PlayModificationActivity play = Robolectric.buildActivity(PlayModificationActivity.class, intent).setup().get();
        shadowOf(play).clickMenuItem(R.id.action_save);
        // The play screen finishes itself once the save has been answered.
        AppHost.idleUntil(play::isFinishing);
        assertTrue(before.contains("total=\"104\""));
        assertTrue(standIn("xmlapi2/plays?username=alice").contains("total=\"105\""));
        // Results are not delivered automatically under Robolectric; feeding the play screen's
        // result code back makes the game screen show its toast.
        shadowOf(game).receiveResult(intent, shadowOf(play).getResultCode(), null);
        assertEquals(game.getString(R.string.PLAY_SAVED_OK), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editsThenRemovesTheGameInMyCollection() throws Exception {
        final GameInfoActivity game = openHotGame(start("alice", "meeple123"), 0);
        AlertDialog dialog = openCollectionDialog(game, "Edit collection entry");
        // Toggling for trade on a game already owned should show both states in the details row
        // after saving.
        dialog.findViewById(R.id.switch_for_trade).performClick();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(collectionItem("alice", 300101).contains("fortrade=\"1\""));
        assertEquals("Owned, For trade", ((TextView) row(game, R.id.item_info_centered_text, "Owned").findViewById(R.id.item_info_centered_text)).getText().toString());

        dialog = openCollectionDialog(game, "Edit collection entry");
        // The neutral button removes the entry. The test then checks the service, the local
        // database and the row, which reverts to "Add to collection".
        press(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertNull(collectionItem("alice", 300101));
        assertNull(DataBaseUtilities.getInstance().retrieveGameInCollection(300101, "alice"));
        assertNotNull(row(game, R.id.item_info_button_add, "Add to collection"));
    }

    @Test
    public void showsMyPrivateInfoOfTheGame() throws Exception {
        final GameInfoActivity game = openHotGame(start("alice", "meeple123"), 0);
        final TextView info = row(game, R.id.item_info_description, "Comment: ").findViewById(R.id.item_info_description);
        // The private fields are joined into one text, one per line, in the order comment,
        // location, price.
        assertTrue(info.getText().toString().startsWith("Comment: Signed by the designer\nLocation: Living room\nPrice paid: 59.90 EUR"));
    }

    @Test
    public void aGameTheServiceDoesNotKnowClosesWithAnError() {
        // Started directly with an id the stub services do not know, without MainActivity or a
        // log-in.
        final Intent intent = new Intent(MyBGGApplication.getInstance(), GameInfoActivity.class).putExtra("gameId", 399999L);
        final GameInfoActivity game = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
        AppHost.idleUntil(game::isFinishing);
        assertEquals("Could not load the game details.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRatingTypedOutOfRangeIsSavedAsTen() throws Exception {
        final GameInfoActivity game = openHotGame(start("alice", "meeple123"), 0);
        final AlertDialog dialog = openCollectionDialog(game, "Edit collection entry");
        ((EditText) dialog.findViewById(R.id.modify_collection_rating)).setText("12");
        // Typing 12 already sets the bar to the 10 maximum before saving, and the service then
        // stores 10.0.
        assertEquals(10f, ((ScaleRatingBar) dialog.findViewById(R.id.rating_bar)).getRating(), 0f);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(collectionItem("alice", 300101).contains("<rating value=\"10.0\""));
    }

    @Test
    public void aClearedRatingIsSavedAsNone() throws Exception {
        final GameInfoActivity game = openHotGame(start("alice", "meeple123"), 0);
        final AlertDialog dialog = openCollectionDialog(game, "Edit collection entry");
        ((EditText) dialog.findViewById(R.id.modify_collection_rating)).setText("");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(collectionItem("alice", 300101).contains("<rating value=\"N/A\""));
    }

    @Test
    public void aGameAddedHereCannotBeChangedUntilItIsOnTheService() throws Exception {
        // Bob's game at position 1 is not in his collection. After adding it, the edit dialog
        // shows the unable message and hides its save and remove buttons.
        final GameInfoActivity game = openHotGame(start("bob", "dice456"), 1);
        AlertDialog dialog = openCollectionDialog(game, "Add to collection");
        dialog.findViewById(R.id.switch_own).performClick();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(collectionItem("bob", 300103).contains("own=\"1\""));

        dialog = openCollectionDialog(game, "Edit collection entry");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.modify_collection_unable).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
    }
}
