/*
 * Checks the screens that work without a login: hot games, top games, search, forums with their
 * threads and posts, news, and the error shown when loading fails. Each test starts the services,
 * opens a fresh MainActivity through open or search, and taps a drawer row by its position. Item
 * taps go through the adapter's own views, so the screen's click listener runs. Started activities
 * are checked through the intent the shadow recorded, and where the next screen matters it is
 * built from that intent with Robolectric. aFailedRequestIsShownAsAnError stops the services
 * before the app starts, to reach the failure path.
 */
package com.calrovik.mybgg.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovik.mybgg.AppHost;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.activities.GameForumThreadsActivity;
import com.calrovik.mybgg.activities.GameInfoActivity;
import com.calrovik.mybgg.activities.GameThreadPostsActivity;
import com.calrovik.mybgg.activities.MainActivity;
import com.calrovik.mybgg.activities.WebViewActivity;
import com.calrovik.mybgg.database.entities.HotGameEntity;
import com.calrovik.mybgg.database.entities.NewsEntity;
import com.calrovik.mybgg.database.entities.TopGameEntity;
import com.calrovik.mybgg.payloads.responses.SearchGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublicScreensTest {

    private MainActivity activity;

    /**
     * Unlike the other test classes, the app is not started here, because the failure test must
     * start it with the services down.
     */
    @Before
    public void startServices() throws Exception {
        AppHost.startServices();
    }

    @After
    public void stopServices() {
        AppHost.stopServices();
    }

    /** Opens a drawer row and waits until the list of that screen holds at least one row. */
    private AdapterView<?> open(int row, int listId) throws Exception {
        activity = AppHost.startApp().get();
        shadowOf((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(row);
        // The list is looked up again inside the condition because the screen's view is created
        // only after the click is handled.
        AppHost.idleUntil(() -> activity.findViewById(listId) != null && ((AdapterView<?>) activity.findViewById(listId)).getAdapter().getCount() > 0);
        return activity.findViewById(listId);
    }

    /**
     * Builds the row view with getView and passes the position as both position and id, so the
     * listener gets the same arguments as a real tap without any layout pass.
     */
    private static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void tappingAHotGameOpensItsDetails() throws Exception {
        final AdapterView<?> hot = open(1, R.id.hot_games_grid_view);
        tap(hot, 0);

        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameInfoActivity.class.getName(), started.getComponent().getClassName());
        // The gameId extra must carry the tapped entity's id. The default of 0 makes a missing
        // extra fail.
        assertEquals(((HotGameEntity) hot.getAdapter().getItem(0)).getId(), started.getLongExtra("gameId", 0));
    }

    @Test
    public void topGamesAreListedByRankAndOpenTheirDetails() throws Exception {
        final AdapterView<?> top = open(2, R.id.top_games_list_view);
        final TopGameEntity first = (TopGameEntity) top.getAdapter().getItem(0);
        // Ascending rank: the first entry has the smaller number.
        assertTrue(first.getRank() < ((TopGameEntity) top.getAdapter().getItem(1)).getRank());
        tap(top, 0);

        assertEquals(first.getId(), shadowOf(activity).getNextStartedActivity().getLongExtra("gameId", 0));
    }

    /**
     * Drawer row 3 opens the search dialog. The looper is idled so the dialog exists before
     * getLatestAlertDialog reads it. The wait ends either on real rows beyond the footer, which
     * getCount includes, or on the empty view's no-results text.
     */
    private ListView search(String name) throws Exception {
        activity = AppHost.startApp().get();
        shadowOf((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(3);
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.search_param_game_name)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final ListView list = activity.findViewById(R.id.search_list_view);
        AppHost.idleUntil(() -> list.getAdapter().getCount() > list.getFooterViewsCount() || ((TextView) list.getEmptyView()
                .findViewById(R.id.empty_text_subtitle)).getText().toString().equals("No games found."));
        return list;
    }

    @Test
    public void searchByNameListsTheMatchingGames() throws Exception {
        final ListView list = search("crypt");
        // Two games match once the footer row is left out of the count.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("Crypt Crawlers", ((SearchGame) list.getAdapter().getItem(0)).getName());
        tap(list, 0);
        assertEquals(GameInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptySearchSaysNoGamesFound() throws Exception {
        final ListView list = search("no such game");
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("No games found.", ((TextView) list.getEmptyView().findViewById(R.id.empty_text_subtitle)).getText().toString());
    }

    @Test
    public void aSearchMadeBeforeTheLastOneAnsweredListsOnlyItsOwnGames() throws Exception {
        // The first search leaves an empty list. Then a matching search and a non-matching one are
        // sent back to back from the menu, without waiting. The list must end empty, which is the
        // answer to the last search, whichever answer arrives later.
        search("no such game");
        for (String name : new String[] {"crypt", "no such game"}) {
            shadowOf(activity).clickMenuItem(R.id.action_search);
            final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.search_param_game_name)).setText(name);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Both answers have come within a second on loopback.
        final long answered = System.currentTimeMillis() + 1000;
        // A fixed wait is used because the expected final state is the same empty list the first
        // search left, so no condition could tell that the answers have arrived.
        AppHost.idleUntil(() -> System.currentTimeMillis() > answered);
        final ListView list = activity.findViewById(R.id.search_list_view);
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void aForumOpensItsThreadsAndAThreadItsPosts() throws Exception {
        // Drawer row 4 lists the general forums. Item 1 is the forum with id 800001.
        final AdapterView<?> forums = open(4, R.id.general_forums);
        tap(forums, 1);
        final Intent toThreads = shadowOf(activity).getNextStartedActivity();
        assertEquals(800001, toThreads.getLongExtra("itemForumId", 0));

        // The threads screen built from that intent loads 2 threads. The first thread leads to the
        // posts screen for thread 810001, which loads 3 posts.
        final GameForumThreadsActivity threads = Robolectric.buildActivity(GameForumThreadsActivity.class, toThreads).setup().get();
        final ListView threadList = threads.findViewById(R.id.game_forum_threads);
        AppHost.idleUntil(() -> threadList.getAdapter().getCount() == 2);
        tap(threadList, 0);
        final Intent toPosts = shadowOf(threads).getNextStartedActivity();
        assertEquals(810001, toPosts.getLongExtra("itemThreadId", 0));

        final GameThreadPostsActivity posts = Robolectric.buildActivity(GameThreadPostsActivity.class, toPosts).setup().get();
        final ListView postList = posts.findViewById(R.id.game_thread_posts);
        AppHost.idleUntil(() -> postList.getAdapter().getCount() == 3);
        assertEquals("carol", firstPoster(postList));
    }

    /**
     * Builds row 0 with getView and reads its username, so the result follows the adapter's
     * current order.
     */
    private static String firstPoster(ListView list) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.post_username)).getText().toString();
    }

    @Test
    public void threadPostsSortBothWaysAndShareOpensTheThreadPage() throws Exception {
        // Opens the posts screen directly with only the thread id extra, without going through the
        // forums.
        final GameThreadPostsActivity posts = Robolectric.buildActivity(GameThreadPostsActivity.class,
                new Intent().putExtra("itemThreadId", 810001L)).setup().get();
        final ListView postList = posts.findViewById(R.id.game_thread_posts);
        AppHost.idleUntil(() -> postList.getAdapter().getCount() == 3);
        final String first = firstPoster(postList);

        // The sort action goes through onOptionsItemSelected with a RoboMenuItem. Row 0 must then
        // show a different poster than before.
        posts.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort));
        assertNotEquals(first, firstPoster(postList));

        // Share starts WebViewActivity with the thread's page address, built from the thread id.
        posts.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        final Intent web = shadowOf(posts).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://boardgamegeek.com/thread/810001", web.getStringExtra("url"));
    }

    @Test
    public void tappingANewsItemOpensItsPage() throws Exception {
        // Drawer row 5 lists the news. The url extra must equal the tapped entity's link.
        final AdapterView<?> news = open(5, R.id.news_list_view);
        tap(news, 0);

        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(((NewsEntity) news.getAdapter().getItem(0)).getLink(), started.getStringExtra("url"));
    }

    @Test
    public void aFailedRequestIsShownAsAnError() throws Exception {
        // With the services stopped, the hot games load at app start fails. The wait ends as soon
        // as any toast appears.
        AppHost.stopServices();
        activity = AppHost.startApp().get();
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Could not load the hot games.", ShadowToast.getTextOfLatestToast());
    }
}
