/*
 * Calls the API utility singleton directly, with no screens, and checks both the callbacks it
 * fires and what it stores, read back through DataBaseUtilities and GamerUtilities. A single
 * Recorder stands in for every callback interface and appends one event name per callback in
 * arrival order. That lets await wait for an exact number of callbacks. The counts given to await
 * add up over a test: a login gives 1, and three more requests make 4.
 */
package com.calrovik.mybgg.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrovik.mybgg.AppHost;
import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.database.entities.PlayEntity;
import com.calrovik.mybgg.database.results.ItemInfoResult;
import com.calrovik.mybgg.elements.interfaces.AddPlayCallback;
import com.calrovik.mybgg.elements.interfaces.DeletePlayCallback;
import com.calrovik.mybgg.elements.interfaces.HotGamesCallback;
import com.calrovik.mybgg.elements.interfaces.ItemInfoCallback;
import com.calrovik.mybgg.elements.interfaces.LoginCallback;
import com.calrovik.mybgg.elements.interfaces.MyCollectionCallback;
import com.calrovik.mybgg.elements.interfaces.MyPlaysCallback;
import com.calrovik.mybgg.elements.interfaces.NewsCallback;
import com.calrovik.mybgg.elements.interfaces.ProfileDataCallback;
import com.calrovik.mybgg.payloads.requests.AddPlayRequest;
import com.calrovik.mybgg.payloads.requests.DeletePlayRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BGGApiUtilitiesTest {

    /**
     * JUnit creates a new test instance for each test, so the events list starts empty every time.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void pointAtStandIn() throws Exception {
        AppHost.startServices();
    }

    @After
    public void stopStandIn() {
        AppHost.stopServices();
    }

    @Test
    public void loginStoresProfileCollectionAndPlays() {
        logIn("alice", "meeple123");
        assertEquals("[loginOk]", recorder.events.toString());
        // Profile, collection and plays are requested together. await(4) also counts the earlier
        // login event.
        BGGApiUtilities.getInstance().retrieveUserInfo("alice", "meeple123", recorder);
        BGGApiUtilities.getInstance().retrieveUserCollection("alice", recorder, false);
        BGGApiUtilities.getInstance().retrieveUserPlays("alice", recorder);
        await(4);
        assertEquals("alice", GamerUtilities.getInstance().getLoggedUser().getNickname());
        assertFalse(DataBaseUtilities.getInstance().retrieveCollectionByUser("alice").isEmpty());
        assertEquals(34, DataBaseUtilities.getInstance().retrieveNumberPlaysByGameAndUser(300101, "alice"));
    }

    @Test
    public void loginWithWrongPasswordFails() {
        logIn("alice", "wrong");
        assertEquals("[loginFailed]", recorder.events.toString());
        // A rejected login must leave no logged user behind.
        assertNull(GamerUtilities.getInstance().getLoggedUser());
    }

    @Test
    public void savedAndDeletedPlaysChangeStoredPlays() {
        logIn("alice", "meeple123");
        BGGApiUtilities.getInstance().retrieveUserInfo("alice", "meeple123", recorder);
        BGGApiUtilities.getInstance().retrieveUserPlays("alice", recorder);
        // Login, profile and plays give 3 events. Game 300104 then has 11 stored plays.
        await(3);
        assertEquals(11, DataBaseUtilities.getInstance().retrieveNumberPlaysByGameAndUser(300104, "alice"));
        BGGApiUtilities.getInstance().savePlay(AddPlayRequest.builder().objectid(300104).objecttype("thing").playdate("2026-12-01")
                .quantity("1").length(30).location("Home").ajax(1).action("save").players(new ArrayList<>()).build(), recorder);
        // The save is the fourth event, and it raises the stored count to 12.
        await(4);
        assertEquals(12, DataBaseUtilities.getInstance().retrieveNumberPlaysByGameAndUser(300104, "alice"));
        // Takes the largest stored play id for this game as the play just saved.
        long saved = 0;
        for (PlayEntity play : DataBaseUtilities.getInstance().retrievePlaysByGameAndUser(300104, "alice")) {
            saved = Math.max(saved, play.getIdPlay());
        }
        BGGApiUtilities.getInstance().deletePlay(DeletePlayRequest.builder().playid(saved).ajax(1).action("delete").finalize(1).build(), recorder);
        // The delete is the fifth event. containsAll checks that the save and the delete took
        // their success paths, since the failure callbacks would also count toward five.
        await(5);
        assertTrue(recorder.events.containsAll(List.of("playSaved", "playDeleted")));
        assertEquals(11, DataBaseUtilities.getInstance().retrieveNumberPlaysByGameAndUser(300104, "alice"));
    }

    @Test
    public void hotGamesNewsAndGameInformationAreStored() {
        BGGApiUtilities.getInstance().retrieveHotGames(recorder);
        BGGApiUtilities.getInstance().retrieveNews(recorder);
        // The three requests can answer in any order, so the checks below use contains and the
        // stored data rather than an exact event list.
        BGGApiUtilities.getInstance().retrieveInfoThing(300101, recorder);
        await(3);
        assertFalse(MyBGGApplication.getInstance().getDataBase().hotGamesActions().getAll().isEmpty());
        assertEquals("Designer diary: lighting the harbor", MyBGGApplication.getInstance().getDataBase().newsActions().getAll().get(0).getTitle());
        // The game's names come from the result that the info callback handed to the recorder.
        assertEquals("Harbor Lights", recorder.info.getNames().get(0).getValue());
        assertTrue(recorder.events.contains("hotOk") && recorder.events.contains("newsOk"));
    }

    /**
     * Waits for exactly one callback, so the login outcome is in events before the caller asserts
     * on it.
     */
    private void logIn(String user, String password) {
        BGGApiUtilities.getInstance().loginUser(user, password, recorder);
        await(1);
    }

    /** Runs the main looper until the given number of callbacks arrived, for at most ten seconds. */
    private void await(int callbacks) {
        // At most 500 rounds of idling plus a 20 ms sleep, which gives the ten second bound.
        // Idling the main looper lets callbacks queued there run, and the sleep gives work on
        // other threads time to finish.
        for (int i = 0; i < 500 && recorder.events.size() < callbacks; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle catches a callback queued after the final check. The equality then fails on
        // too many callbacks as well as too few.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(callbacks, recorder.events.size());
    }

    /**
     * Each success and failure callback adds its own name, so a test can tell which path ran.
     */
    private static class Recorder implements LoginCallback, ProfileDataCallback, MyCollectionCallback, MyPlaysCallback,
            AddPlayCallback, DeletePlayCallback, HotGamesCallback, NewsCallback, ItemInfoCallback {
        final List<String> events = new ArrayList<>();
        /**
         * Stays null until the info success callback stores its result.
         */
        ItemInfoResult info;

        public void onLoginSuccesfull(String user, String password) { events.add("loginOk"); }
        public void onLoginFailed() { events.add("loginFailed"); }
        public void onProfileRetrievedSuccess() { events.add("profileOk"); }
        public void onProfileRetrievedFailed() { events.add("profileFailed"); }
        public void onMyCollectionRetrievedSuccessful() { events.add("collectionOk"); }
        public void onMyCollectionRetrievedFailed() { events.add("collectionFailed"); }
        public void onMyPlaysRetrievedSuccessful() { events.add("playsOk"); }
        public void onMyPlaysRetrievedFailed() { events.add("playsFailed"); }
        public void onPlaySavedSuccessful() { events.add("playSaved"); }
        public void onPlaySavedFailed(String message) { events.add("playNotSaved"); }
        public void onPlayDeletedSuccessful() { events.add("playDeleted"); }
        public void onPlayDeletedFailed(String message) { events.add("playNotDeleted"); }
        public void onHotGamesRetrievedSuccessful() { events.add("hotOk"); }
        public void onHotGamesRetrievedFailed() { events.add("hotFailed"); }
        public void onNewsRetrievedSuccessful() { events.add("newsOk"); }
        public void onNewsRetrievedFailed() { events.add("newsFailed"); }
        public void onItemInformationRetrievedSuccesfull(ItemInfoResult result) { events.add("infoOk"); info = result; }
        public void onItemInformationRetrievedFailed() { events.add("infoFailed"); }
    }
}
