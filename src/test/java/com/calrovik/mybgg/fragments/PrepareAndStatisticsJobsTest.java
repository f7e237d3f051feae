package com.calrovik.mybgg.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.calrovik.mybgg.AppHost;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.activities.MainActivity;
import com.calrovik.mybgg.database.entities.CollectionGameEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PrepareAndStatisticsJobsTest {

    private MainActivity activity;

    @Before
    public void startServices() throws Exception {
        AppHost.startServices();
        activity = AppHost.startApp().get();
        AppHost.logIn(activity, "alice", "meeple123");
    }

    @After
    public void stopServices() {
        AppHost.stopServices();
    }

    private void openDrawerRow(int row) {
        shadowOf((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(row);
        AppHost.idleUntil(() -> true);
    }

    @Test
    public void preparesAPlayWithMyOwnedGamesForPlayersMinutesAndFamily() {
        openDrawerRow(10);
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.prepare_your_play_num_players)).setText("4");
        ((EditText) dialog.findViewById(R.id.prepare_your_play_duration)).setText("120");
        ((Spinner) dialog.findViewById(R.id.subdomain_dropdown)).setSelection(6);
        AppHost.idleUntil(() -> true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> true);

        final ListView list = activity.findViewById(R.id.search_list_view);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Harbor Lights", ((CollectionGameEntity) list.getAdapter().getItem(0)).getName());
    }
}
