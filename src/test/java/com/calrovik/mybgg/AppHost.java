package com.calrovik.mybgg;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.calrovik.mybgg.activities.MainActivity;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.calrovik.mybgg.utilities.GamerUtilities;
import com.calrovik.mybgg.utilities.StatisticsUtilities;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part, for the start and the tests: the stand-in web services on loopback with fresh data, the
 * settings pointing at them, and MainActivity created as Android creates it.
 */
public final class AppHost {

    private static int port = 0;
    private static StubServer server;

    private AppHost() {
    }

    /** Starts the stand-in web services (always on the same port in one run) and points the settings at them. */
    public static void startServices() throws IOException {
        stopServices();
        server = StubServer.start(port);
        port = server.port();
        final String base = "http://127.0.0.1:" + port + "/";
        MyBGGApplication.getInstance().getSharedPreferences().edit().clear()
                .putString("bgg_base_url", base)
                .putString("geekdo_base_url", base + "geekdo/api/")
                .putString("calrovik_base_url", base)
                .commit();
        // Each test is a fresh start of the app: no singleton keeps the clients or the log-in state of an earlier one.
        setField(BGGApiUtilities.class, null, "instance", null);
        setField(GamerUtilities.class, GamerUtilities.getInstance(), "userLogged", null);
        // Statistics of an earlier test still being generated end first, then the figures are dropped.
        final Field[] statisticsFields = StatisticsUtilities.class.getDeclaredFields();
        idleUntil(() -> Arrays.stream(statisticsFields).noneMatch(field -> field.getType() == boolean.class
                && Boolean.TRUE.equals(getField(field, StatisticsUtilities.getInstance()))));
        for (Field field : statisticsFields) {
            if (!Modifier.isStatic(field.getModifiers())) {
                setField(StatisticsUtilities.class, StatisticsUtilities.getInstance(), field.getName(), field.getType() == boolean.class ? false : null);
            }
        }
    }

    private static void setField(Class<?> type, Object target, String name, Object value) {
        try {
            final Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object getField(Field field, Object target) {
        try {
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps every request to the stand-in web services in flight until releaseAnswers. */
    public static void holdAnswers() {
        server.hold();
    }

    public static void releaseAnswers() {
        server.release();
    }

    public static void stopServices() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Creates the content providers of the manifest, as Android does before the first screen, then MainActivity. */
    @SuppressWarnings("unchecked")
    public static ActivityController<MainActivity> startApp() throws Exception {
        final Context context = MyBGGApplication.getInstance();
        for (ProviderInfo provider : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Logs in through the drawer's log-in row and its dialog, then waits until the user's data has arrived. */
    public static void logIn(MainActivity activity, String user, String password) {
        shadowOf((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(7);
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.username)).setText(user);
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Until every dialog is closed and the answer has come: the user's plays stored, or the error toast.
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)
                && (GamerUtilities.getInstance().isUserLogged()
                ? MyBGGApplication.getInstance().getSharedPreferences().contains("retrieveMyPlays" + user)
                : ShadowToast.getLatestToast() != null));
    }

    /** Runs the main looper until the condition holds: answers of the web services arrive on other threads. */
    public static void idleUntil(BooleanSupplier condition) {
        final long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out waiting for the screen");
    }
}
