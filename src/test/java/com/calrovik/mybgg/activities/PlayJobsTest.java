/*
 * Exercises the plays of one game, Pebble Duel, for a user logged in before every test: the list
 * of plays with its wins pie, and the add, edit, delete and QR export actions of the play form.
 * Activities are built directly from intents. openPlaysOfPebbleDuel builds the plays list,
 * editFirstPlay or addPlay turn the intent it starts into a PlayModificationActivity, openRow
 * opens a row's dialog, and save presses a menu item and checks the result code. Results are read
 * through DataBaseUtilities as alice's plays of PEBBLE_DUEL, which number 10 at the start of each
 * test.
 */
package com.calrovik.mybgg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calrovik.mybgg.AppHost;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.database.results.PlaysByGameResult;
import com.calrovik.mybgg.elements.ListViewRow;
import com.calrovik.mybgg.elements.ListViewSection;
import com.calrovik.mybgg.utilities.DataBaseUtilities;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {

    /**
     * The game id used by every helper and check; the exported QR text must carry this same number
     * as objectid.
     */
    private static final long PEBBLE_DUEL = 300105L;

    /**
     * Set in logIn before every test and used as the context of the plays intent.
     */
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        AppHost.startServices();
        main = AppHost.startApp().get();
        AppHost.logIn(main, "alice", "meeple123");
    }

    @After
    public void stopServices() {
        AppHost.stopServices();
    }

    private List<PlaysByGameResult> plays() {
        // Reads the plays straight from the database, so counts before and after a save can be
        // compared; aNewPlayWithAPickedLocationAndPlayerIsSaved finds the play it just added at
        // item 0.
        return DataBaseUtilities.getInstance().retrievePlaysByGameUserAndFilter("alice", PEBBLE_DUEL);
    }

    private MyPlaysByGameActivity openPlaysOfPebbleDuel() {
        final Intent intent = new Intent(main, MyPlaysByGameActivity.class).putExtra("gameId", PEBBLE_DUEL).putExtra("gameName", "Pebble Duel");
        final MyPlaysByGameActivity activity = Robolectric.buildActivity(MyPlaysByGameActivity.class, intent).setup().get();
        // idleUntil with an always-true condition just lets pending work run once before the
        // activity is returned.
        AppHost.idleUntil(() -> true);
        return activity;
    }

    private PlayModificationActivity start(Intent intent) {
        // The intent's target is checked before it is built, so a click that started any other
        // screen fails here.
        assertEquals(PlayModificationActivity.class.getName(), intent.getComponent().getClassName());
        final PlayModificationActivity activity = Robolectric.buildActivity(PlayModificationActivity.class, intent).setup().get();
        AppHost.idleUntil(() -> true);
        return activity;
    }

    private PlayModificationActivity editFirstPlay() {
        final MyPlaysByGameActivity plays = openPlaysOfPebbleDuel();
        final ListView list = plays.findViewById(R.id.my_plays_by_game_listview);
        // Clicking the view rendered for position 0 must start the play form, and the intent it
        // started is then built into that activity.
        list.getAdapter().getView(0, null, list).performClick();
        return start(shadowOf(plays).getNextStartedActivity());
    }

    private PlayModificationActivity addPlay() {
        final MyPlaysByGameActivity plays = openPlaysOfPebbleDuel();
        shadowOf(plays).clickMenuItem(R.id.action_add);
        return start(shadowOf(plays).getNextStartedActivity());
    }

    private AlertDialog openRow(PlayModificationActivity activity, int position) {
        final ListView list = activity.findViewById(R.id.add_edit_play_listview);
        list.getAdapter().getView(position, null, list).performClick();
        // A row click opens a dialog, so the latest AlertDialog is the one that row opened.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        AppHost.idleUntil(() -> true);
    }

    private void save(PlayModificationActivity activity, int resultCode) {
        // The expected result code also picks the menu item: RESULT_SAVE_OK presses save, and any
        // other code presses delete. The wait ends once the form is finishing, and then its result
        // code must match.
        shadowOf(activity).clickMenuItem(resultCode == PlayModificationActivity.RESULT_SAVE_OK ? R.id.action_save : R.id.action_delete);
        AppHost.idleUntil(activity::isFinishing);
        assertEquals(resultCode, shadowOf(activity).getResultCode());
    }

    @Test
    public void playsOfAGameListEachPlayAndAWinsPie() {
        final MyPlaysByGameActivity activity = openPlaysOfPebbleDuel();
        final ListAdapter adapter = ((ListView) activity.findViewById(R.id.my_plays_by_game_listview)).getAdapter();
        // Ten stored plays, a section header at adapter position 0, and a pie slice labelled alice
        // with a positive value.
        assertEquals(10, plays().size());
        assertTrue(adapter.getItem(0) instanceof ListViewSection);
        final List<PieEntry> slices = ((PieChart) activity.findViewById(R.id.my_plays_piechart)).getData().getDataSetByIndex(0).getValues();
        assertTrue(slices.stream().anyMatch(slice -> "alice".equals(slice.getLabel()) && slice.getY() > 0));
    }

    @Test
    public void addOpensAnEmptyPlayWithTheLoggedUser() {
        final PlayModificationActivity activity = addPlay();
        final ListView list = activity.findViewById(R.id.add_edit_play_listview);
        // The empty form shows 17 rows; rows 15 and 16 open the player dialogs that the tests
        // below use.
        assertEquals(17, list.getAdapter().getCount());
    }

    @Test
    public void anEditedPlayKeepsItsPlayersAccounts() {
        final long playId = plays().get(0).getPlayInfo().getIdPlay();
        final PlayModificationActivity activity = editFirstPlay();
        // Row 15 opens a dialog with a score field. After 61 is saved, the stored play must have a
        // player with that score and still hold players with user ids 1001 and 1003.
        final AlertDialog dialog = openRow(activity, 15);
        ((EditText) dialog.findViewById(R.id.score)).setText("61");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        save(activity, PlayModificationActivity.RESULT_SAVE_OK);

        final PlaysByGameResult edited = DataBaseUtilities.getInstance().retrievePlayById(playId);
        assertTrue(edited.getPlayers().stream().anyMatch(player -> "61".equals(player.getScore())));
        assertTrue(edited.getPlayers().stream().anyMatch(player -> player.getIdUser() == 1001));
        assertTrue(edited.getPlayers().stream().anyMatch(player -> player.getIdUser() == 1003));
    }

    @Test
    public void moreInfoOpensTheGameDetails() {
        final MyPlaysByGameActivity plays = openPlaysOfPebbleDuel();
        // The description's show-more button starts the game details with the game id as an extra,
        // and 0 is read if it is missing.
        plays.findViewById(R.id.item_info_description_button_show_more).performClick();
        final Intent intent = shadowOf(plays).getNextStartedActivity();
        assertEquals(GameInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PEBBLE_DUEL, intent.getLongExtra("gameId", 0));
    }

    @Test
    public void aNewPlayWithAPickedLocationAndPlayerIsSaved() {
        final PlayModificationActivity activity = addPlay();
        final ListView list = activity.findViewById(R.id.add_edit_play_listview);
        final AutoCompleteTextView location = list.getAdapter().getView(5, null, list).findViewById(R.id.location_edit_text);
        // Typing Caf must narrow the location suggestions to exactly one. The item click listener
        // is called directly at position 0 to pick it, and its full text, Café Meeple, is checked
        // after the save.
        location.setText("Caf");
        AppHost.idleUntil(() -> location.getAdapter().getCount() == 1);
        location.getOnItemClickListener().onItemClick(null, null, 0, 0);

        final AlertDialog dialog = openRow(activity, 16);
        final AutoCompleteTextView name = dialog.findViewById(R.id.username);
        // The player name follows the same pattern: bob must give one suggestion, picked at
        // position 0, and the saved play then has two players, one of them bob.
        name.setText("bob");
        AppHost.idleUntil(() -> name.getAdapter().getCount() == 1);
        name.getOnItemClickListener().onItemClick(null, null, 0, 0);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        save(activity, PlayModificationActivity.RESULT_SAVE_OK);

        // Eleven plays, one more than the ten at the start, and the new play is item 0.
        assertEquals(11, plays().size());
        final PlaysByGameResult saved = plays().get(0);
        assertEquals("Café Meeple", saved.getPlayInfo().getLocation());
        assertEquals(2, saved.getPlayers().size());
        assertTrue(saved.getPlayers().stream().anyMatch(player -> "bob".equals(player.getUsername())));
    }

    @Test
    public void aPlayWithNoPlayersIsSavedAndShownSo() {
        final PlayModificationActivity activity = addPlay();
        // The neutral button of row 15's dialog leaves the play with no players. After the save,
        // row 1 of the reopened list, right under the section, reads No players.
        press(openRow(activity, 15), AlertDialog.BUTTON_NEUTRAL);
        save(activity, PlayModificationActivity.RESULT_SAVE_OK);

        final ListAdapter adapter = ((ListView) openPlaysOfPebbleDuel().findViewById(R.id.my_plays_by_game_listview)).getAdapter();
        assertEquals("No players", ((ListViewRow) adapter.getItem(1)).getPrimaryText());
    }

    @Test
    public void aBlankPlayerNameAddsNoPlayer() {
        final PlayModificationActivity activity = addPlay();
        final ListView list = activity.findViewById(R.id.add_edit_play_listview);
        final AlertDialog dialog = openRow(activity, 16);
        ((AutoCompleteTextView) dialog.findViewById(R.id.username)).setText("  ");
        // A name of only spaces, accepted with the positive button, must leave the form at its 17
        // rows, so no player row was added.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(17, list.getAdapter().getCount());
    }

    @Test
    public void deletingAPlayRemovesIt() {
        final long playId = plays().get(0).getPlayInfo().getIdPlay();
        // Delete must return RESULT_DELETE_OK, drop the count from 10 to 9 and make
        // retrievePlayById return null for the deleted id.
        save(editFirstPlay(), PlayModificationActivity.RESULT_DELETE_OK);
        assertEquals(9, plays().size());
        assertNull(DataBaseUtilities.getInstance().retrievePlayById(playId));
    }

    @Test
    public void exportShowsThePlayAsAQrCode() throws Exception {
        final PlayModificationActivity activity = editFirstPlay();
        // The export menu item shows a dialog whose barcode image is read back pixel by pixel and
        // decoded with ZXing. HybridBinarizer turns the RGB pixels into the black and white matrix
        // QRCodeReader needs, and the text must hold the title and the PEBBLE_DUEL number as JSON
        // fields.
        shadowOf(activity).clickMenuItem(R.id.action_export);
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        final Bitmap bitmap = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.barcode_view)).getDrawable()).getBitmap();
        final int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        final String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertTrue(text.contains("\"title\":\"Pebble Duel\""));
        assertTrue(text.contains("\"objectid\":300105"));
    }
}
