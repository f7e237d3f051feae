/*
 * Drives the game details screen and the screens it opens. Each test starts the app, taps a hot
 * game by name, then walks the details list by section index to reach image and video strips,
 * galleries, credits, expansions, versions, market listings, comments and forums. openGame yields
 * a GameInfoActivity, and row finds a section header and offsets from it. openSection and follow
 * turn the next started intent into a live activity, and shown waits until an adapter holds an
 * expected count. The race tests bracket two requests with AppHost.holdAnswers and releaseAnswers,
 * then check which result is left on screen.
 */
package com.calrovik.mybgg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrovik.mybgg.AppHost;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.database.entities.HotGameEntity;
import com.calrovik.mybgg.elements.ListViewRow;
import com.calrovik.mybgg.elements.interfaces.ListViewItem;
import com.calrovik.mybgg.payloads.responses.ItemForum;
import com.calrovik.mybgg.payloads.responses.MarketData;
import com.calrovik.mybgg.payloads.responses.ThingCommentData;
import com.calrovik.mybgg.payloads.responses.gallery.ImageGalleryData;
import com.calrovik.mybgg.payloads.responses.gallery.VideoGalleryData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameMediaJobsTest {

    /**
     * Runs before every test; the waits below on hot games, strips and lists expect these services
     * to be running.
     */
    @Before
    public void startServices() throws Exception {
        AppHost.startServices();
    }

    /**
     * Runs after every test, including aFailedPageOfCommentsKeepsTheLoadedOnes, which stops the
     * services partway through on purpose.
     */
    @After
    public void stopServices() {
        AppHost.stopServices();
    }

    /** Taps the hot game of that name on the start screen and opens the details screen MainActivity started. */
    private static GameInfoActivity openGame(String name) throws Exception {
        // Waits for exactly five hot games, then checks all five by name and clicks each match; if
        // none matches, nothing is started and the test fails inside follow.
        final MainActivity main = AppHost.startApp().get();
        final GridView hotGames = main.findViewById(R.id.hot_games_grid_view);
        AppHost.idleUntil(() -> hotGames.getAdapter().getCount() == 5);
        for (int i = 0; i < 5; i++) {
            if (name.equals(((HotGameEntity) hotGames.getAdapter().getItem(i)).getName())) {
                shadowOf(hotGames).performItemClick(i);
            }
        }
        final GameInfoActivity game = follow(main, GameInfoActivity.class);
        // The wait ends once R.id.item_data can be found, so callers can read the details list as
        // soon as this returns.
        AppHost.idleUntil(() -> game.findViewById(R.id.item_data) != null);
        return game;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the next queued intent, so each follow must match one
        // earlier click, in click order. The intent's class is checked before setup drives the new
        // activity through create, start and resume.
        final Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The details row at offset from the header of a section (0 description ... 5 images, 6 videos ... 10 market). */
    private static View row(GameInfoActivity game, int section, int offset) {
        final ListView list = game.findViewById(R.id.item_data);
        // i walks adapter positions and n counts the section headers seen, starting at -1 so the
        // first header brings it to 0. Because of &&, ++n runs only on header rows. For section 5,
        // the sixth header's position plus offset is the row that gets rendered.
        for (int i = 0, n = -1; ; i++) {
            if (((ListViewItem) list.getAdapter().getItem(i)).isSection() && ++n == section) {
                return list.getAdapter().getView(i + offset, null, list);
            }
        }
    }

    private static <T extends Activity> T openSection(GameInfoActivity game, int section, Class<T> type) {
        // Offset 0 is the header row itself, whose section button starts that section's own
        // screen.
        row(game, section, 0).findViewById(R.id.item_info_section_button).performClick();
        return follow(game, type);
    }

    /** Taps the first item of a strip once it holds that many. */
    private static void tapStrip(GameInfoActivity game, int section, int id, int count) {
        // Offset 1 is the row just under the header, which holds the horizontal strip.
        final RecyclerView strip = row(game, section, 1).findViewById(id);
        AppHost.idleUntil(() -> strip.getAdapter().getItemCount() == count);
        // A RecyclerView lays out no children until it is measured and laid out. Giving it an
        // exact 1000 by 200 size makes child 0 exist, and without this getChildAt(0) would return
        // null.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1000, 200);
        strip.getChildAt(0).performClick();
    }

    /** The list or grid once it is on screen with that many rows (a footer counts). */
    private static <T extends AdapterView<?>> T shown(Activity activity, int id, int count) {
        // The condition finds the view again on each check, because the screen may swap it. Only
        // an exact count ends the wait, so a list still showing old contents keeps it waiting.
        AppHost.idleUntil(() -> activity.findViewById(id) instanceof AdapterView && ((AdapterView<?>) activity.findViewById(id)).getAdapter() != null
                && ((AdapterView<?>) activity.findViewById(id)).getAdapter().getCount() == count);
        return activity.findViewById(id);
    }

    /** Picks "hot" (or "rating") in the sort dialog the menu opened and accepts it. */
    private static void sortByHot(Activity activity) {
        sortBy(activity, R.id.radio_hot);
    }

    /** Picks that sort in the dialog the menu opened and accepts it. */
    private static void sortBy(Activity activity, int radio) {
        // Opens the sort dialog from the options menu, picks the radio button in the latest
        // AlertDialog and presses OK. Idling the main looper afterwards lets work posted by the
        // accept run before the caller reads the list.
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(radio).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imagesStripOpensTheFullScreenViewAndItsHeaderTheGallery() throws Exception {
        final GameInfoActivity game = openGame("Harbor Lights");
        // Section 5 is the images section; its strip must hold five images before the first one is
        // tapped, and the full screen pager then holds all five.
        tapStrip(game, 5, R.id.images_view, 5);
        final ViewPager pager = follow(game, FullScreenViewActivity.class).findViewById(R.id.activity_fullscreen_view);
        assertEquals(5, pager.getAdapter().getCount());

        // follow has already consumed the pager's intent, so the header button's intent here is
        // the next one and opens the gallery.
        shown(openSection(game, 5, ImagesGalleryActivity.class), R.id.gallery_grid_view, 5);
    }

    @Test
    public void videosStripPlaysAVideoAndItsHeaderOpensTheGallery() throws Exception {
        final GameInfoActivity game = openGame("Crypt Crawlers");
        // The strip waits for 15 videos while the gallery below waits for 16. Tapping a video
        // starts a VIEW intent to a web URL rather than an app screen, so the intent is read
        // directly instead of through follow.
        tapStrip(game, 6, R.id.videos_view, 15);
        final Intent video = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertTrue(video.getDataString().startsWith("https://www.youtube.com/watch?v="));

        shown(openSection(game, 6, VideosGalleryActivity.class), R.id.gallery_grid_view, 16);
    }

    @Test
    public void creditsListNamesAndPeople() throws Exception {
        final ListView list = openSection(openGame("Harbor Lights"), 7, CreditsActivity.class).findViewById(R.id.credits_listview);
        // Positions 3 and 7 are fixed rows of the credits adapter; any row added above them shifts
        // what these checks read.
        assertEquals("Hafenlichter", ((ListViewRow) list.getAdapter().getItem(3)).getPrimaryText());
        assertEquals("Ines Varga", ((ListViewRow) list.getAdapter().getItem(7)).getPrimaryText());
    }

    @Test
    public void expansionsListTheLinkedItems() throws Exception {
        // Exactly one expansion is expected, and position 0 is rendered through getView so its
        // title text can be read.
        final ListView list = shown(openSection(openGame("Harbor Lights"), 8, ExpansionsActivity.class), R.id.expansions_listview, 1);
        assertEquals("Harbor Lights: Night Market", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.expansion_title)).getText().toString());
    }

    @Test
    public void versionRowShowsTheVersion() throws Exception {
        final GameInfoActivity game = openGame("Harbor Lights");
        // The version screen is reached by clicking the row under section 9's header, not a header
        // button as in openSection.
        row(game, 9, 1).performClick();
        final ListView list = follow(game, VersionActivity.class).findViewById(R.id.version_listview);
        assertEquals("English edition", ((ListViewRow) list.getAdapter().getItem(3)).getPrimaryText());
    }

    @Test
    public void marketListsTheListingsNewestFirst() throws Exception {
        final ListView list = shown(openSection(openGame("Harbor Lights"), 10, MarketDataActivity.class), R.id.market_data_listview, 3);
        // Three listings, and the first must be the one priced 52.00.
        assertEquals("52.00", ((MarketData) list.getAdapter().getItem(0)).getPrice());
    }

    @Test
    public void imagesGalleryFiltersAndSorts() throws Exception {
        final ImagesGalleryActivity gallery = openSection(openGame("Harbor Lights"), 5, ImagesGalleryActivity.class);
        // Unfiltered, five images with a known first caption. Spinner position 1 narrows the grid
        // to three, and sorting those by hot puts a different caption first, so both the filter
        // and the sort order are checked.
        assertEquals("Game night at the club", ((ImageGalleryData) shown(gallery, R.id.gallery_grid_view, 5).getAdapter().getItem(0)).getCaption());
        ((Spinner) gallery.findViewById(R.id.button_gallery)).setSelection(1);
        shown(gallery, R.id.gallery_grid_view, 3);
        sortByHot(gallery);
        assertEquals("Box front", ((ImageGalleryData) shown(gallery, R.id.gallery_grid_view, 3).getAdapter().getItem(0)).getCaption());
    }

    @Test
    public void aSortAcceptedWhileAnotherLoadsShowsOnlyItsOwnImages() throws Exception {
        final ImagesGalleryActivity gallery = openSection(openGame("Harbor Lights"), 5, ImagesGalleryActivity.class);
        shown(gallery, R.id.gallery_grid_view, 5);
        // With answers held, hot and then recent are accepted back to back. After release, the
        // grid must show five items headed by the default order's first caption, so the reply for
        // the earlier hot sort must not be what remains.
        AppHost.holdAnswers();
        sortByHot(gallery);
        sortBy(gallery, R.id.radio_recent);
        AppHost.releaseAnswers();
        assertEquals("Game night at the club", ((ImageGalleryData) shown(gallery, R.id.gallery_grid_view, 5).getAdapter().getItem(0)).getCaption());
    }

    @Test
    public void videosGalleryFiltersAndSorts() throws Exception {
        final VideosGalleryActivity gallery = openSection(openGame("Crypt Crawlers"), 6, VideosGalleryActivity.class);
        shown(gallery, R.id.gallery_grid_view, 16);
        sortByHot(gallery);
        // Sorting by hot puts Review 15 first; the spinner at position 3 then filters down to a
        // single playthrough video.
        assertEquals("Review 15", ((VideoGalleryData) shown(gallery, R.id.gallery_grid_view, 16).getAdapter().getItem(0)).getTitle());
        ((Spinner) gallery.findViewById(R.id.button_gallery)).setSelection(3);
        assertEquals("Crypt Crawlers playthrough", ((VideoGalleryData) shown(gallery, R.id.gallery_grid_view, 1).getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void aSortAcceptedWhileAnotherLoadsShowsOnlyItsOwnVideos() throws Exception {
        final VideosGalleryActivity gallery = openSection(openGame("Crypt Crawlers"), 6, VideosGalleryActivity.class);
        // The first title in the default order is captured here, so the check after the race does
        // not depend on a literal.
        final String newest = ((VideoGalleryData) shown(gallery, R.id.gallery_grid_view, 16).getAdapter().getItem(0)).getTitle();
        AppHost.holdAnswers();
        sortByHot(gallery);
        sortBy(gallery, R.id.radio_recent);
        AppHost.releaseAnswers();
        assertEquals(newest, ((VideoGalleryData) shown(gallery, R.id.gallery_grid_view, 16).getAdapter().getItem(0)).getTitle());
    }

    /**
     * Switches the details pager to page 1 and waits until the comments list there reaches count.
     */
    private static ListView commentsTab(GameInfoActivity game, int count) {
        ((ViewPager) game.findViewById(R.id.game_info_pager)).setCurrentItem(1);
        return shown(game, R.id.item_comments, count);
    }

    private static String commenter(ListView list, int position) {
        // Reads the user name of the comment at that position, used to check the order comments
        // are shown in.
        return ((ThingCommentData) list.getAdapter().getItem(position)).getUser().getUsername();
    }

    @Test
    public void commentsTabSortsByRatingAndFilters() throws Exception {
        final GameInfoActivity game = openGame("Harbor Lights");
        commentsTab(game, 3);
        // By rating, the order is alice, carol, bob. Rating spinner position 3 leaves only alice,
        // the clear button brings back all three, and status position 3 then leaves only bob, so
        // the second filter works on the cleared list.
        sortByHot(game);
        final ListView list = shown(game, R.id.item_comments, 3);
        assertEquals("alice carol bob", commenter(list, 0) + " " + commenter(list, 1) + " " + commenter(list, 2));
        ((Spinner) game.findViewById(R.id.button_rating)).setSelection(3);
        assertEquals("alice", commenter(shown(game, R.id.item_comments, 1), 0));
        game.findViewById(R.id.button_clear).performClick();
        shown(game, R.id.item_comments, 3);
        ((Spinner) game.findViewById(R.id.button_status)).setSelection(3);
        assertEquals("bob", commenter(shown(game, R.id.item_comments, 1), 0));
    }

    /** Scrolls the list to its end (the footer), as a user's fling stops there. */
    private static void scrollToEnd(ListView list) {
        // setSelection alone reports no scroll state change here. After the last position is
        // visible, the list's own scroll listener is called with SCROLL_STATE_IDLE, which the
        // next-page tests rely on to get more comments.
        list.setSelection(list.getAdapter().getCount() - 1);
        AppHost.idleUntil(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void commentsTabLoadsTheNextPageAtTheEnd() throws Exception {
        final GameInfoActivity game = openGame("Crypt Crawlers");
        // The first page gives 51 rows, and after the scroll to the footer the count must reach
        // 55.
        scrollToEnd(commentsTab(game, 51));
        shown(game, R.id.item_comments, 55);
    }

    @Test
    public void aFilterPickedWhileTheNextPageLoadsShowsOnlyItsOwnComments() throws Exception {
        final GameInfoActivity game = openGame("Crypt Crawlers");
        final ListView list = commentsTab(game, 51);
        // Answers are held while the list is scrolled to its end, so a next-page request is
        // pending when rating position 3 is picked. setSelection(3, false) selects without
        // animation, and idleUntil with a true condition just runs pending work once.
        AppHost.holdAnswers();
        scrollToEnd(list);
        ((Spinner) game.findViewById(R.id.button_rating)).setSelection(3, false);
        AppHost.idleUntil(() -> true);
        AppHost.releaseAnswers();
        // The wait first lets the filtered results arrive. The second of extra idling below then
        // gives a late reply for the old page time to append, which would push the count past 5.
        AppHost.idleUntil(() -> list.getAdapter().getCount() >= 5);
        // Both answers have come within a second on loopback.
        final long answered = System.currentTimeMillis() + 1000;
        AppHost.idleUntil(() -> System.currentTimeMillis() > answered);
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void aFailedPageOfCommentsKeepsTheLoadedOnes() throws Exception {
        final GameInfoActivity game = openGame("Crypt Crawlers");
        final ListView list = commentsTab(game, 51);
        // Stopping the services before the scroll makes the next page fail. The wait ends when the
        // first footer view goes GONE, and the 51 rows loaded before must still be there.
        AppHost.stopServices();
        scrollToEnd(list);
        final View progress = shadowOf(list).getFooterViews().get(0);
        AppHost.idleUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals(51, list.getAdapter().getCount());
    }

    @Test
    public void forumsTabOpensTheThreadsOfAForum() throws Exception {
        final GameInfoActivity game = openGame("Harbor Lights");
        ((ViewPager) game.findViewById(R.id.game_info_pager)).setCurrentItem(2);
        // Page 2 of the pager holds two forums. Clicking the first must start a screen whose
        // itemForumId extra equals that forum's id, with 0 read when the extra is missing.
        final ListView list = shown(game, R.id.game_forums, 2);
        final ItemForum forum = (ItemForum) list.getAdapter().getItem(0);
        shadowOf(list).performItemClick(0);
        assertEquals(forum.getId(), shadowOf(game).getNextStartedActivity().getLongExtra("itemForumId", 0));
    }
}
