/*
 * Static helpers shared across the app; most read or write flags and timestamps in the
 * application's shared preferences, so they need MyBGGApplication.getInstance() to be available.
 * The three cache helpers work as a set: setCacheForKey stores the current time in milliseconds
 * under a key, cacheControlWithTTL measures how old that time is, and removeCacheForKey writes
 * zero so the next check sees the epoch and fails. The remaining helpers convert dates and JSON,
 * returning null when that fails, build a progress HUD, and show a rating dialog whose buttons set
 * preference flags that keep it from showing again.
 */
package com.calrovik.mybgg.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.LinearLayout;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GlobalUtilities {

    /**
     * One Jackson mapper serves all three JSON helpers below.
     */
    static final ObjectMapper mapper = new ObjectMapper();

    public static boolean checkInternetConnection(Context context) {
        // A missing active network, for example with no connection at all, yields false, as does a
        // network that is neither connected nor connecting.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Returns true when the time stored under key is within ttlSeconds of now. A missing key reads
     * as 0, the epoch, so an unset or cleared entry is decades old in seconds and the check fails.
     * Example: stored 1000 ms ago with a TTL of 60 gives diff 1, so true; stored 61000 ms ago
     * gives 61, so false.
     */
    static boolean cacheControlWithTTL(String key, int ttlSeconds) {
        Date pastDate = new Date(MyBGGApplication.getInstance().getSharedPreferences().getLong(key, 0));
        Date now = new Date();

        // Math.abs lets a stored time in the future count by its distance as well. Integer
        // division truncates to whole seconds, so 60999 ms counts as 60 and still passes a
        // 60-second TTL.
        long diff = Math.abs(now.getTime() - pastDate.getTime()) / 1000;
        return diff <= ttlSeconds;
    }

    static void setCacheForKey(String key) {
        Date now = new Date();
        // Starts a fresh validity window for cacheControlWithTTL at the current moment.
        MyBGGApplication.getInstance().getSharedPreferences().edit().putLong(key, now.getTime()).apply();
    }

    public static void removeCacheForKey(String key) {
        // Writing 0 instead of removing the key has the same effect on cacheControlWithTTL, whose
        // default is also 0.
        MyBGGApplication.getInstance().getSharedPreferences().edit().putLong(key, 0).apply();
    }

    public static Date parseStringToDate(String dateAsString, String format) {
        // The US locale makes month and day names in the pattern match English text on any device.
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        try {
            return dateFormat.parse(dateAsString);
        } catch (ParseException e) {
            // Text that does not fit the pattern yields null instead of an exception.
            return null;
        }
    }

    public static String parseDateToString(Date date, String format) {
        if (date == null) return null;
        // Unlike the parser, this formats with the device's default locale, so names come out
        // localized.
        SimpleDateFormat simpleFormat = new SimpleDateFormat(format, Locale.getDefault());
        return simpleFormat.format(date);
    }

    public static boolean isSoundActivated() {
        return true;
    }

    public static void setSoundActivated(boolean isActivated) {
        MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("sound_activated", isActivated).apply();
    }


    public static int getScreenOnStart() {
        // Reads 0 when no start screen has been saved.
        return MyBGGApplication.getInstance().getSharedPreferences().getInt("initial_view", 0);
    }

    public static void setScreenOnStart(int screenOnStart) {
        MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("initial_view", screenOnStart).apply();
    }

    public static boolean isPremiumPurchased() {
        return MyBGGApplication.getInstance().getSharedPreferences().getBoolean("premium_purchased", false);
    }

    public static void setPremiumPurchased(boolean purchased) {
        MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("premium_purchased", purchased).apply();
    }

    public static boolean isCodeRedeemed() {
        return MyBGGApplication.getInstance().getSharedPreferences().getBoolean("code_redeemed", false);
    }

    public static void setCodeRedeemed(boolean redeemed) {
        MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("code_redeemed", redeemed).apply();
    }

    public static boolean shouldShowPremiumContent() {
        MyBGGApplication application = MyBGGApplication.getInstance();
        // Returns false before touching preferences when the application instance is not available
        // yet.
        if (application == null) return false;

        return isCodeRedeemed() || isPremiumPurchased();
    }

    public static int getLayoutForScreen(int screenId) {
        // The key is built per screen; for example, screenId 2 gives "Layout_2". Screens that were
        // never set read 0.
        String key = String.format(Locale.getDefault(), "Layout_%1$d", screenId);
        return MyBGGApplication.getInstance().getSharedPreferences().getInt(key, 0);
    }

    public static void setLayoutForScreen(int screenId, int layout) {
        String key = String.format(Locale.getDefault(), "Layout_%1$d", screenId);
        MyBGGApplication.getInstance().getSharedPreferences().edit().putInt(key, layout).apply();
    }

    /**
     * Builds and configures the HUD but does not show it; the caller must call show() and later
     * dismiss it.
     */
    public static KProgressHUD showHUDProgress(Context context, String label, String details) {
        KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        hud.setLabel(label);
        hud.setDetailsLabel(details);
        return hud;
    }

    public static String objectToJsonString(Object object) {
        try {
            return mapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            // Serialization failures become null, so callers must handle a null string.
            return null;
        }
    }

    /**
     * Returns null on malformed JSON or a type mismatch, because Jackson's parse and mapping
     * exceptions are IOExceptions.
     */
    public static <T> T jsonStringToObject(String jsonString, Class<T> clazz) {
        try {
            return mapper.readValue(jsonString, clazz);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The TypeReference overload keeps generic type information, such as a List of a model class,
     * that a Class argument loses through erasure.
     */
    public static <T> T jsonStringToObject(String jsonString, TypeReference<T> reference) {
        try {
            return mapper.readValue(jsonString, reference);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isObjectInCollectionSavedInServer(String collectionId) {
        // Returns false only for ids that are exactly ten characters long and begin with "999999";
        // any other id, such as "12345", counts as saved on the server. A null id throws.
        return !(collectionId.startsWith("999999") && (collectionId.length() == 10));
    }

    public static void showAppRatingDialog(Activity activity) {
        boolean userAlreadyRated = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("USER_ALREADY_RATED", false);
        boolean userHasSentMail = MyBGGApplication.getInstance().getSharedPreferences().getBoolean("USER_HAS_SENT_MAIL_1.3.1", false);

        // Both flags are set by the dialog's own buttons, so a user who rated or sent mail never
        // sees it again. Cancel sets neither flag.
        if (userAlreadyRated || userHasSentMail) return;

        AlertDialog popupDialog = createAppRatingDialog(activity);
        popupDialog.show();
        // AlertDialog buttons exist only after show(), which is why the coloring comes after it;
        // before that, getButton returns null.
        popupDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_button_cancel));
        popupDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_button_accept));
        popupDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(activity.getResources().getColor(R.color.color_button_neutral));

        Window window = popupDialog.getWindow();
        // The window can be null, so the background and fixed width are applied only when it
        // exists.
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.gradient_pop_up);
            window.setLayout((int) activity.getResources().getDimension(R.dimen.overlay_normal_width), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    public static boolean isDeviceVersionEqualsOrGreaterThan(int apiVersion) {
        // Compares the running device's API level with the given one; equal levels count as true.
        return Build.VERSION.SDK_INT >= apiVersion;
    }

    /**
     * Builds the rating dialog from a custom layout. The positive button opens the store listing,
     * the neutral button opens an email app and logs an analytics event, and the negative button
     * only dismisses.
     */
    private static AlertDialog createAppRatingDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(inflater.inflate(R.layout.overlay_rate_app, null))
                // Add action buttons
                .setPositiveButton(R.string.RATE_SCREEN_GREAT, (dialog, id) -> {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.calrovik.mybgg"));
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        // Runs when no app handles the market scheme, and falls back to a browser
                        // page.
                        viewInBrowser(activity, "https://play.google.com/store/apps/details?id=com.calrovik.mybgg");
                    }

                    // The rated flag is set even when neither the store nor the browser could be
                    // opened.
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("USER_ALREADY_RATED", true).apply();
                })
                .setNeutralButton(R.string.RATE_SCREEN_NOT_SO_GREAT, (dialog, id) -> {
                    MyBGGApplication.getInstance().playSound(0);

                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:feedback@studio.example")); // only email apps should handle this

                    // This check keeps startActivity from throwing ActivityNotFoundException on
                    // devices with no app for mailto links.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }

                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                    firebaseAnalytics.logEvent("Mail Sent", null);
                    // The mail flag and the analytics event are recorded even when no email app
                    // was found.
                    MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("USER_HAS_SENT_MAIL_1.3.1", true).apply();
                })
                .setNegativeButton(R.string.BTN_CANCEL, (dialog, id) -> {
                    // Do Nothing
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    private static void viewInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Does nothing when no installed app can open the URL.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

}
