/*
 * Hosts the app's main screen: a navigation drawer whose rows either swap a cached content
 * fragment into the content frame or open a dialog (log in, log out, Twitter link, premium
 * purchase). A row's ListView position is the key throughout: the position constants, the
 * highlighted row, the saved state, and the stack of earlier positions that mirrors the fragment
 * back stack. The logged-in and logged-out drawers share positions 1 to 5 but differ after that,
 * so the mappings first check whether a user is logged in. Login, profile, collection, plays and
 * purchase callbacks decrement one shared action counter, which closes the progress HUD and
 * reports any collected errors once it reaches zero.
 */
package com.calrovik.mybgg.activities;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.database.entities.ProfileEntity;
import com.calrovik.mybgg.elements.ListViewRow;
import com.calrovik.mybgg.elements.ListViewSection;
import com.calrovik.mybgg.elements.adapters.MainDrawerAdapter;
import com.calrovik.mybgg.elements.interfaces.ListViewItem;
import com.calrovik.mybgg.elements.interfaces.LoginCallback;
import com.calrovik.mybgg.elements.interfaces.MyCollectionCallback;
import com.calrovik.mybgg.elements.interfaces.MyPlaysCallback;
import com.calrovik.mybgg.elements.interfaces.ProfileDataCallback;
import com.calrovik.mybgg.elements.interfaces.PurchasesCallback;
import com.calrovik.mybgg.fragments.CollectionsFragment;
import com.calrovik.mybgg.fragments.ForumsFragment;
import com.calrovik.mybgg.fragments.HotGamesFragment;
import com.calrovik.mybgg.fragments.MyCollectionFragment;
import com.calrovik.mybgg.fragments.MyPlaysFragment;
import com.calrovik.mybgg.fragments.NewsFragment;
import com.calrovik.mybgg.fragments.PrepareYourPlayFragment;
import com.calrovik.mybgg.fragments.ProfileFragment;
import com.calrovik.mybgg.fragments.SearchFragment;
import com.calrovik.mybgg.fragments.SettingsFragment;
import com.calrovik.mybgg.fragments.StatisticsFragment;
import com.calrovik.mybgg.fragments.TopGamesFragment;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.calrovik.mybgg.utilities.DataBaseUtilities;
import com.calrovik.mybgg.utilities.GamerUtilities;
import com.calrovik.mybgg.utilities.GlobalUtilities;
import com.calrovik.mybgg.utilities.InAppBillingUtilities;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.collections4.CollectionUtils;

/**
 * The activity implements the five callback interfaces itself, so the API, login and billing
 * helpers receive this activity and report back into the HUD counter or the menu rebuild.
 */
public class MainActivity extends FragmentActivity implements LoginCallback, ProfileDataCallback, MyCollectionCallback, MyPlaysCallback, PurchasesCallback {
    /**
     * Bundle keys for the stack of earlier positions and for the selected drawer position, written
     * in onSaveInstanceState and read back in onCreate.
     */
    private static final String FRAGMENTS_INDEX_STACK = "FRAGMENTS_INDEX_STACK";
    private static final String FRAGMENT_VISIBLE = "FRAGMENT_VISIBLE";

    /**
     * Drawer ListView positions for the logged-out layout, counting section header rows, so they
     * must follow the lengths of the drawer string arrays. Positions 1 to 5 equal their logged-in
     * counterparts, and onBackPressed and the logout reset rely on that.
     */
    private static final int FRAGMENT_NO_LOGGED_HOT_GAMES = 1;
    private static final int FRAGMENT_NO_LOGGED_BGG_GAMES = 2;
    private static final int FRAGMENT_NO_LOGGED_BGG_SEARCH = 3;
    private static final int FRAGMENT_NO_LOGGED_BGG_FORUM = 4;
    private static final int FRAGMENT_NO_LOGGED_BGG_NEWS = 5;
    private static final int FRAGMENT_NO_LOGGED_BGG_LOG_IN = 7;
    private static final int FRAGMENT_NO_LOGGED_BGG_SETTINGS = 9;
    private static final int FRAGMENT_NO_LOGGED_BGG_UPGRADE = 10;

    /**
     * Drawer positions for the logged-in layout. The same number can mean a different row than in
     * the logged-out layout: 9 is settings when logged out but my plays when logged in.
     */
    private static final int FRAGMENT_LOGGED_HOT_GAMES = 1;
    private static final int FRAGMENT_LOGGED_BGG_GAMES = 2;
    private static final int FRAGMENT_LOGGED_BGG_SEARCH = 3;
    private static final int FRAGMENT_LOGGED_BGG_FORUM = 4;
    private static final int FRAGMENT_LOGGED_BGG_NEWS = 5;
    private static final int FRAGMENT_LOGGED_PROFILE = 7;
    private static final int FRAGMENT_LOGGED_MY_GAMES = 8;
    private static final int FRAGMENT_LOGGED_MY_PLAYS = 9;
    private static final int FRAGMENT_LOGGED_PREPARE_YOUR_PLAY = 10;
    private static final int FRAGMENT_LOGGED_STATISTICS = 11;
    private static final int FRAGMENT_LOGGED_COLLECTIONS = 12;
    private static final int FRAGMENT_LOGGED_TWITTER = 13;
    private static final int FRAGMENT_LOGGED_BGG_LOG_OUT = 14;
    private static final int FRAGMENT_LOGGED_BGG_SETTINGS = 16;
    private static final int FRAGMENT_LOGGED_BGG_UPGRADE = 17;

    /**
     * Flat drawer model holding section headers and rows in ListView order, so an index into it is
     * a click position. setupMenuItems replaces the whole list, and afterwards the adapter must be
     * given the new list.
     */
    private List<ListViewItem> menuItems;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * One cached instance per screen, created on first use by the generate methods. The identity
     * checks against activeFragment depend on this reuse.
     */
    private Fragment hotness;
    private Fragment topGames;
    private Fragment news;
    private Fragment search;
    private Fragment forums;
    private Fragment myProfile;
    private Fragment settings;
    private Fragment myGames;
    private Fragment myPlays;
    private Fragment friendsCollections;
    private Fragment statistics;
    private Fragment prepareYourPlay;
    /**
     * The fragment last passed to a replace transaction, or a bare placeholder after a restore. It
     * is null only before the first screen of a fresh start, which keeps that screen's position
     * off indexFragmentsStack.
     */
    private Fragment activeFragment;
    // Drawer listener
    private DrawerItemClickListener drawerItemClickListener;
    /**
     * Created once by showHUDProgress and reused for every later progress display.
     */
    private KProgressHUD progressHUD;
    /**
     * Drawer position of the highlighted screen. It is -1 until the first selectItem and stays
     * unchanged when an action row only opens a dialog.
     */
    private int itemSelected = -1;
    /**
     * Number of asynchronous results still expected before the HUD closes. showHUDProgress sets it
     * and actionCompleteForHUD decrements it.
     */
    private int numActions = 0;
    /**
     * Names of failed retrievals. Because it is a set, both collection requests failing adds
     * "Collection" only once.
     */
    private final Set<String> errorsUserInformation = new HashSet<>();
    /**
     * Kept as one instance because onActivityResult must forward results to the same client that
     * started authorize.
     */
    private final TwitterAuthClient mTwitterAuthClient = new TwitterAuthClient();

    /**
     * Drawer positions of screens left behind. changeFragmentView pushes them and onBackPressed
     * pops them, so this stack runs in parallel with the fragment back stack.
     */
    private final Stack<Integer> indexFragmentsStack = new Stack<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState != null) {
            // A non-null placeholder makes the first changeFragmentView after a restore push onto
            // indexFragmentsStack, as a normal navigation would.
            activeFragment = new Fragment();
            ArrayList<Integer> listIndexesFragmentStack = savedInstanceState.getIntegerArrayList(FRAGMENTS_INDEX_STACK);
            if (CollectionUtils.isNotEmpty(listIndexesFragmentStack)) {
                // A Stack iterates bottom to top and addAll pushes in list order, so the restored
                // stack keeps the saved order.
                indexFragmentsStack.addAll(listIndexesFragmentStack);
            }
        }
        // The order matters: setupDrawerMenu creates drawerItemClickListener, which
        // setupInitialView then calls.
        setupStatusBar();
        setupDrawerMenu();
        // A missing key yields 0, which setupInitialView reads as "pick the screen from the
        // start-screen preference".
        setupInitialView(savedInstanceState != null ? savedInstanceState.getInt(FRAGMENT_VISIBLE) : 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(FRAGMENT_VISIBLE, itemSelected);
        outState.putIntegerArrayList(FRAGMENTS_INDEX_STACK, new ArrayList<>(indexFragmentsStack));
    }

    @Override
    public void onBackPressed() {
        // More than one entry means there is a screen to return to. The first screen's entry is
        // never popped here, so the content frame never goes empty; the task moves to the
        // background instead.
        if (this.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            this.getSupportFragmentManager().popBackStack();
            // The highlight of the screen being left is cleared before the popped position is
            // marked.
            drawerItemClickListener.deSelectPreviousItem(itemSelected);
            // Every back-stack entry has a pushed drawer position, so popping both keeps the
            // highlighted row in step with the visible fragment. An empty stack falls back to
            // the hot games row, the same position in both layouts.
            drawerItemClickListener.selectItem(indexFragmentsStack.size() > 0 ? indexFragmentsStack.pop() : FRAGMENT_NO_LOGGED_HOT_GAMES);
        } else {
            this.moveTaskToBack(true);
        }
    }

    /**
     * Every action bar tap first plays the sound. The drawer toggle consumes home-button taps to
     * open or close the drawer, and other items fall through to the framework.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // playing sound
        MyBGGApplication.getInstance().playSound(0);
        // Handle your other action bar items...
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /*
        Login to the page
        -----------------
        Here we populate all the data from the collection, the data of the user and the plays.
     */

    @Override
    public void onLoginSuccesfull(String username, String password) {
        // Four results are expected: the profile, both collection requests and the plays. This
        // overwrites the count of 1 set by the login dialog, so the HUD stays up until all four
        // callbacks report.
        showHUDProgress(getResources().getString(R.string.LOG_IN_PROCESS_TITLE),
                getResources().getString(R.string.LOG_IN_PROCESS_RETRIEVING_DATA), 4);
        BGGApiUtilities.getInstance().retrieveUserInfo(username, password, this);
        BGGApiUtilities.getInstance().retrieveUserCollection(username, this, false);
        // The boolean separates two collection requests. Both report through the
        // onMyCollectionRetrieved methods, which is why they count as two actions.
        BGGApiUtilities.getInstance().retrieveUserCollection(username, this, true);
        // plays of the player
        BGGApiUtilities.getInstance().retrieveUserPlays(username, this);
        // We reset the sort and filter preferences of the collection when the user logs in
        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-sort-type", "ALPHABETICAL").apply();
        // Each preference opens its own editor and applies asynchronously. Flags reset to false,
        // and the name and range filters reset to empty strings.
        MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("collection-filter-own", false).apply();
        MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("collection-filter-want-in-trade", false).apply();
        MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("collection-filter-prev-owned", false).apply();
        MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("collection-filter-want-to-buy", false).apply();
        MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("collection-filter-for-trade", false).apply();
        MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("collection-filter-pre-ordered", false).apply();
        MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("collection-filter-want-to-play", false).apply();
        MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("collection-filter-wishlist", false).apply();
        MyBGGApplication.getInstance().getSharedPreferences().edit().putBoolean("collection-filter-expansions", false).apply();
        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-filter-name", "").apply();
        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-filter-num-players-min", "").apply();
        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-filter-num-players-max", "").apply();
        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-filter-playing-time-min", "").apply();
        MyBGGApplication.getInstance().getSharedPreferences().edit().putString("collection-filter-playing-time-max", "").apply();
        // The identity check works because settings is the single cached SettingsFragment. An open
        // settings screen reloads after the reset above.
        if (activeFragment == settings) {
            ((SettingsFragment) settings).reloadSettings();
        }
    }

    @Override
    public void onLoginFailed() {
        // Clearing the flag keeps the menu and fragment mappings on the logged-out layout. The
        // single action started by the login dialog is then completed, which closes the HUD.
        GamerUtilities.getInstance().setUserLogged(false);
        actionCompleteForHUD();
        KToast.errorToast(this, getResources().getString(R.string.LOG_IN_PROCESS_ERROR), Gravity.TOP, 1000);
    }

    /*
        Callbacks from the collection, plays & profile information
        ----------------------------------------------------------
        Each callback completes one of the actions of the progress.
     */

    @Override
    public void onMyCollectionRetrievedSuccessful() {
        // Each success or failure callback counts one of the four actions started in
        // onLoginSuccesfull.
        actionCompleteForHUD();
    }

    @Override
    public void onMyCollectionRetrievedFailed() {
        // Failure names are collected here and shown together once the counter reaches zero.
        errorsUserInformation.add("Collection");
        actionCompleteForHUD();
    }

    @Override
    public void onMyPlaysRetrievedSuccessful() {
        actionCompleteForHUD();
    }

    @Override
    public void onMyPlaysRetrievedFailed() {
        errorsUserInformation.add("Plays");
        actionCompleteForHUD();
    }

    @Override
    public void onProfileRetrievedSuccess() {
        // The menu is rebuilt from the current login state on the calling thread; only the view
        // work is posted to the UI thread.
        setupMenuItems();
        MainActivity.this.runOnUiThread(() -> {
            setupMenuHeader();
            ((MainDrawerAdapter) mDrawerList.getAdapter()).updateMenuItems(menuItems);
            actionCompleteForHUD();
        });
    }

    @Override
    public void onProfileRetrievedFailed() {
        errorsUserInformation.add("Profile");
        actionCompleteForHUD();
    }

    /**
     * Sets the pending count rather than adding to it. The HUD is created on first use, and its
     * labels are replaced on every call.
     */
    private void showHUDProgress(String title, String message, int numActions) {
        this.numActions = numActions;
        if (progressHUD == null) {
            progressHUD = GlobalUtilities.showHUDProgress(this, title, message);
        }
        progressHUD.setLabel(title);
        progressHUD.setDetailsLabel(message);
        progressHUD.show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4001: redeem code screen
        if (requestCode == 4001) {
            if (resultCode == RESULT_OK) {
                // A missing extra counts as not redeemed. A redeemed code rebuilds the drawer so
                // rows that depend on premium state are recomputed.
                boolean codeRedeemed = data.getBooleanExtra("has_been_code_redeemed", false);
                if (codeRedeemed) {
                    setupMenuItems();
                    ((MainDrawerAdapter) mDrawerList.getAdapter()).updateMenuItems(menuItems);
                }
            }
        } else {
            // 4004: do not disturb permission screen
            if (requestCode == 4004) {
                // Returning from the policy settings screen checks access again. If access is
                // granted the sounds are configured; otherwise the settings screen opens once
                // more.
                requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp();
            }
            // We pass the information to the twitter client
            mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPurchasesSuccessful() {
        // The HUD is dismissed directly rather than through actionCompleteForHUD, so the count set
        // by the purchase dialog is not decremented here.
        progressHUD.dismiss();
        Bundle params = new Bundle();
        // A fixed price, currency and item id are logged for every successful purchase, whatever
        // store price the purchase dialog showed.
        params.putDouble(FirebaseAnalytics.Param.PRICE, 3.49);
        params.putDouble(FirebaseAnalytics.Param.VALUE, 3.49);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "EUR");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Premium Access");
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "my.bgg.premium.access");
        params.putBoolean(FirebaseAnalytics.Param.SUCCESS, true);
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.PURCHASE, params);
        // Rebuilding lets setupMenuItems drop the last configuration row whenever
        // shouldShowPremiumContent returns true.
        setupMenuItems();
        ((MainDrawerAdapter) mDrawerList.getAdapter()).updateMenuItems(menuItems);
    }

    /**
     * Completes the single action started by the purchase dialog, which closes the HUD; the
     * response code is only logged.
     */
    @Override
    public void onPurchasesFailed(int responseCode) {
        // Log in the log
        Log.e("EEC", "onPurchasesFailed: " + responseCode);
        // finish the progress
        actionCompleteForHUD();
    }

    // Handler action complete
    private void actionCompleteForHUD() {
        // Calls with no pending actions do nothing, so the count never drops below zero.
        if (numActions > 0) {
            this.numActions--;
            if (this.numActions == 0) {
                progressHUD.dismiss();
                if (CollectionUtils.isNotEmpty(errorsUserInformation)) {
                    // Example: {"Plays", "Profile"} builds "Plays, Profile, ", and the substring
                    // below drops the last two characters to give "Plays, Profile". The order
                    // follows HashSet iteration.
                    StringBuilder builder = new StringBuilder();
                    for (String error : errorsUserInformation) {
                        builder.append(error);
                        builder.append(", ");
                    }
                    String errors = builder.toString();
                    // The set is cleared before the toast is posted so the next batch starts
                    // empty; the runnable keeps its own string in errors.
                    errorsUserInformation.clear();
                    // Posting to the UI thread lets the toast show no matter which thread
                    // delivered the last callback.
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String message = String.format(getString(R.string.ERROR_RETRIVING_DATA), errors.substring(0, errors.length() - 2));
                            KToast.errorToast(MainActivity.this, message, Gravity.TOP, 1000);
                        }
                    });
                }
            }
        }
    }

    // Internal methods
    // ----------------

    private void setupStatusBar() {
        // DrawableCompat needs the wrapped drawable to apply the tint. A missing resource leaves
        // drawable null, and that null becomes the home indicator.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.menu_icon, null);
        if(drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, ResourcesCompat.getColor(getResources(), R.color.color_icons_global, null));
        }
        // Setting the status bar
        ActionBar actionBar = getActionBar();
        // This is the platform action bar, since the activity is a FragmentActivity. Without one,
        // the home toggle is not set up.
        if (actionBar != null) {
            // enabling action bar app icon and behaving it as toggle button
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(drawable);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * Builds three sections, each a header followed by rows whose text and image come from
     * parallel string arrays read at the same index, so each image array must be at least as long
     * as its text array. The my-BGG text array depends on login and on an active Twitter session,
     * but its image array depends on login alone. Both logged-in text arrays must therefore match
     * the one logged-in image array in length and order.
     */
    private void setupMenuItems() {
        Resources resources = getResources();
        // generate the menuItems array with the data
        final String[] titles = resources.getStringArray(R.array.drawer_bgg_section_headers);
        final String[] bggMenuItems = resources.getStringArray(R.array.drawer_bgg_info_section);
        int myBggEntry;
        if (GamerUtilities.getInstance().isUserLogged()) {
            myBggEntry = TwitterCore.getInstance().getSessionManager().getActiveSession()!= null ? R.array.drawer_my_bgg_section_logged_with_twitter : R.array.drawer_my_bgg_section_logged;
        } else {
            myBggEntry = R.array.drawer_my_bgg_section_not_logged;
        }
        final String[] myBggItems = resources.getStringArray(myBggEntry);
        final String[] configurationItems = resources.getStringArray(R.array.drawer_configuration_section);
        final String[] imagesBgg = resources.getStringArray(R.array.drawer_bgg_info_section_images);
        myBggEntry = GamerUtilities.getInstance().isUserLogged() ? R.array.drawer_my_bgg_section_logged_images : R.array.drawer_my_bgg_section_not_logged_images;
        final String[] imagesMyBgg = resources.getStringArray(myBggEntry);
        final String[] imagesConfiguration = resources.getStringArray(R.array.drawer_configuration_section_images);
        menuItems = new ArrayList<>();
        // add the bgg section
        menuItems.add(ListViewSection.builder().text(titles[0]).build());
        int index = 0;
        for (String item : bggMenuItems) {
            menuItems.add(ListViewRow.builder().primaryText(item).selected(false).image(imagesBgg[index++]).build());
        }
        // add my bgg section
        menuItems.add(ListViewSection.builder().text(titles[1]).build());
        index = 0;
        for (String item : myBggItems) {
            menuItems.add(ListViewRow.builder().primaryText(item).image(imagesMyBgg[index++]).selected(false).build());
        }
        // add the configuration section (the last item is hidden when premium content is shown)
        menuItems.add(ListViewSection.builder().text(titles[2]).build());
        index = 0;
        for (String item : configurationItems) {
            // The index advances only when a row is added. Example with three configuration items
            // and premium content shown: items at index 0 and 1 are added, and the third meets
            // index 2 == length - 1 and is skipped. Without premium content all three are added.
            if (index != configurationItems.length - 1 || !GlobalUtilities.shouldShowPremiumContent()) {
                menuItems.add(ListViewRow.builder().primaryText(item).image(imagesConfiguration[index++]).selected(false).build());
            }
        }
    }

    /**
     * When logged in, the header shows the nickname as title and the first name as subtitle.
     * Guests get a fixed title, and the subtitle is hidden and emptied.
     */
    private void setupMenuHeader() {
        if (GamerUtilities.getInstance().isUserLogged()) {
            final ProfileEntity loggedUser = GamerUtilities.getInstance().getLoggedUser();
            findViewById(R.id.drawer_header_subtitle).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.drawer_header_subtitle)).setText(loggedUser.getFirstName());
            ((TextView) findViewById(R.id.drawer_header_title)).setText(loggedUser.getNickname());
        } else {
            findViewById(R.id.drawer_header_subtitle).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.drawer_header_subtitle)).setText("");
            ((TextView) findViewById(R.id.drawer_header_title)).setText(R.string.drawer_header_guest);
        }
    }

    /**
     * The items and header must exist before the adapter is built. The click listener is kept in a
     * field because onBackPressed, setupInitialView and the logout flow drive selection through
     * it.
     */
    private void setupDrawerMenu() {
        setupMenuItems();
        setupMenuHeader();
        // Defining the drawer layout items
        mDrawerList = findViewById(R.id.left_drawer);
        mDrawerList.setAdapter(new MainDrawerAdapter(this, 0, menuItems));
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // enabling action bar app icon and behaving it as toggle button
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.drawer_open, R.string.drawer_close){
            // Invalidating on close and on open refreshes the options menu for the new drawer
            // state.
            @Override
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // listener for menu item selection
        drawerItemClickListener = new DrawerItemClickListener();
        mDrawerList.setOnItemClickListener(drawerItemClickListener);
    }

    /**
     * 0 means no saved position. Selection runs before the change: on a fresh start activeFragment
     * is null and nothing is pushed. After a restore, the placeholder makes changeFragmentView
     * push itemSelected, which selectItem has already set to the restored position.
     */
    private void setupInitialView(int lastSelectedItem) {
        int itemToSelect = lastSelectedItem;
        if (itemToSelect == 0) {
            if (GamerUtilities.getInstance().isUserLogged()) {
                itemToSelect = calculateInitialViewLogged();
            } else {
                itemToSelect = calculateInitialViewNotLogged();
            }
        }
        drawerItemClickListener.selectItem(itemToSelect);
        drawerItemClickListener.changeFragmentView(itemToSelect);
    }

    /**
     * Maps the start-screen preference onto logged-out positions: preference 3 opens settings (9),
     * and unmatched values fall back to hot games (1).
     */
    private int calculateInitialViewNotLogged() {
        int screenOnStart = GlobalUtilities.getScreenOnStart();
        switch (screenOnStart) {
            case 1:
                return FRAGMENT_NO_LOGGED_BGG_GAMES;
            case 2:
                return FRAGMENT_NO_LOGGED_BGG_NEWS;
            case 3:
                return FRAGMENT_NO_LOGGED_BGG_SETTINGS;
            default:
                return FRAGMENT_NO_LOGGED_HOT_GAMES;
        }
    }

    /**
     * Same preference mapped onto logged-in positions: 3 opens the profile (7) instead of
     * settings, and unmatched values give hot games (1).
     */
    private int calculateInitialViewLogged() {
        switch (GlobalUtilities.getScreenOnStart()) {
            case 1:
                return FRAGMENT_LOGGED_BGG_GAMES;
            case 2:
                return FRAGMENT_LOGGED_BGG_NEWS;
            case 3:
                return FRAGMENT_LOGGED_PROFILE;
            case 4:
                return FRAGMENT_LOGGED_MY_GAMES;
            case 5:
                return FRAGMENT_LOGGED_MY_PLAYS;
            case 6:
                return FRAGMENT_LOGGED_COLLECTIONS;
            case 7:
                return FRAGMENT_LOGGED_BGG_SETTINGS;
            default:
                return FRAGMENT_LOGGED_HOT_GAMES;
        }
    }

    /**
     * The same position means a different row in each layout, so the login flag picks the mapping.
     * A null result means the row opened a dialog or matched no screen.
     */
    private Fragment calculateFragmentToShow(int selectedIndex) {
        if (GamerUtilities.getInstance().isUserLogged()) {
            return calculateFragmentLoggedUser(selectedIndex);
        } else {
            return calculateFragmentNotLoggedUser(selectedIndex);
        }
    }

    private Fragment calculateFragmentNotLoggedUser(int selectedIndex) {
        Fragment fragment = null;
        switch (selectedIndex) {
            case FRAGMENT_NO_LOGGED_HOT_GAMES:
                fragment = generateHotGamesFragment();
                break;
            case FRAGMENT_NO_LOGGED_BGG_GAMES:
                fragment = generateTopGamesFragment();
                break;
            case FRAGMENT_NO_LOGGED_BGG_SEARCH:
                fragment = generateSearchFragment();
                break;
            case FRAGMENT_NO_LOGGED_BGG_FORUM:
                fragment = generateForumFragment();
                break;
            case FRAGMENT_NO_LOGGED_BGG_NEWS:
                fragment = generateNewsFragment();
                break;
            case FRAGMENT_NO_LOGGED_BGG_LOG_IN:
                // The login row opens a dialog and leaves fragment null, so changeFragmentView
                // changes nothing and pushes no position.
                AlertDialog alertDialogLogIn = createLogInDialog();
                alertDialogLogIn.show();
                // getButton returns the buttons only once show() has created the dialog, so the
                // colours are applied afterwards.
                alertDialogLogIn.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_button_cancel));
                alertDialogLogIn.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_button_accept));
                if(alertDialogLogIn.getWindow() != null) {
                    alertDialogLogIn.getWindow().setBackgroundDrawableResource(R.drawable.gradient_pop_up);
                }
                break;
            case FRAGMENT_NO_LOGGED_BGG_SETTINGS:
                fragment = generateSettingsFragment();
                break;
            case FRAGMENT_NO_LOGGED_BGG_UPGRADE:
                // The upgrade row also returns null after showing the purchase dialog.
                generateUpgradeFragment();
                break;
        }
        return fragment;
    }

    private Fragment calculateFragmentLoggedUser(int selectedIndex) {
        Fragment fragment = null;
        switch (selectedIndex) {
            case FRAGMENT_LOGGED_HOT_GAMES:
                fragment = generateHotGamesFragment();
                break;
            case FRAGMENT_LOGGED_BGG_GAMES:
                fragment = generateTopGamesFragment();
                break;
            case FRAGMENT_LOGGED_BGG_SEARCH:
                fragment = generateSearchFragment();
                break;
            case FRAGMENT_LOGGED_BGG_FORUM:
                fragment = generateForumFragment();
                break;
            case FRAGMENT_LOGGED_BGG_NEWS:
                fragment = generateNewsFragment();
                break;
            case FRAGMENT_LOGGED_PROFILE:
                fragment = generateProfileFragment();
                break;
            case FRAGMENT_LOGGED_BGG_SETTINGS:
                fragment = generateSettingsFragment();
                break;
            case FRAGMENT_LOGGED_MY_GAMES:
                fragment = generateMyGamesFragment();
                break;
            case FRAGMENT_LOGGED_MY_PLAYS:
                fragment = generateMyPlaysFragment();
                break;
            case FRAGMENT_LOGGED_COLLECTIONS:
                fragment = generateFriendsCollections();
                break;
            case FRAGMENT_LOGGED_STATISTICS:
                fragment = generateStatisticsFragment();
                break;
            case FRAGMENT_LOGGED_PREPARE_YOUR_PLAY:
                fragment = generatePrepareYourPlayFragment();
                break;
            case FRAGMENT_LOGGED_TWITTER:
                // The Twitter row works as a toggle. With no active session it starts
                // authorization, whose result arrives through onActivityResult and is forwarded to
                // mTwitterAuthClient; an existing session is cleared at once. Both paths rebuild
                // the menu, because the my-BGG text array depends on the session.
                TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                // without a twitter session we ask the user to authorize, otherwise we log out
                if (session == null) {
                    mTwitterAuthClient.authorize(this, new Callback<TwitterSession>() {
                        @Override
                        public void success(Result<TwitterSession> result) {
                            setupMenuItems();
                            setupMenuHeader();
                            ((MainDrawerAdapter) mDrawerList.getAdapter()).updateMenuItems(menuItems);
                            String message = String.format(getResources().getString(R.string.TWITTER_ACCOUNT_CONNECTED), result.data.getUserName());
                            KToast.successToast(MainActivity.this, message, Gravity.TOP, 1000);
                        }

                        @Override
                        public void failure(TwitterException e) {
                            String message = String.format(getResources().getString(R.string.TWITTER_ERROR), e.getMessage());
                            KToast.errorToast(MainActivity.this, message, Gravity.TOP, 1000);
                        }
                    });
                } else {
                    TwitterCore.getInstance().getSessionManager().clearActiveSession();
                    setupMenuItems();
                    setupMenuHeader();
                    ((MainDrawerAdapter) mDrawerList.getAdapter()).updateMenuItems(menuItems);
                    KToast.successToast(this, getResources().getString(R.string.TWITTER_LOGOUT), Gravity.TOP, 1000);
                }
                break;
            case FRAGMENT_LOGGED_BGG_LOG_OUT:
                // The dialog only asks for confirmation; the logout work runs in its positive
                // button.
                AlertDialog alertDialogLogOut = createLogOutDialog();
                alertDialogLogOut.show();
                alertDialogLogOut.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_button_cancel));
                alertDialogLogOut.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_button_accept));
                if(alertDialogLogOut.getWindow() != null) {
                    alertDialogLogOut.getWindow().setBackgroundDrawableResource(R.drawable.gradient_pop_up);
                    // Unlike the login dialog, this dialog is also narrowed to a fixed width.
                    alertDialogLogOut.getWindow().setLayout((int)getResources().getDimension(R.dimen.overlay_small_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                break;
            case FRAGMENT_LOGGED_BGG_UPGRADE:
                generateUpgradeFragment();
                break;
        }
        return fragment;
    }

    /**
     * Lazy getter: each generate method returns the same instance for the life of the activity, so
     * returning to a screen reuses its fragment.
     */
    private Fragment generateHotGamesFragment() {
        if (hotness == null) {
            hotness = new HotGamesFragment();
        }
        return hotness;
    }

    private Fragment generateTopGamesFragment() {
        if (topGames == null) {
            topGames = new TopGamesFragment();
        }
        return topGames;
    }

    private Fragment generateNewsFragment() {
        if (news == null) {
            news = new NewsFragment();
        }
        return news;
    }

    private Fragment generateSearchFragment() {
        if (search == null) {
            search = new SearchFragment();
        }
        return search;
    }

    private Fragment generateForumFragment() {
        if (forums == null) {
            forums = new ForumsFragment();
        }
        return forums;
    }

    private Fragment generateProfileFragment() {
        if (myProfile == null) {
            myProfile = new ProfileFragment();
        }
        return myProfile;
    }

    private Fragment generateSettingsFragment() {
        if (settings == null) {
            settings = new SettingsFragment();
        }
        return settings;
    }

    private Fragment generateMyGamesFragment() {
        if (myGames == null) {
            myGames = new MyCollectionFragment();
        }
        return myGames;
    }

    private Fragment generateMyPlaysFragment() {
        if (myPlays == null) {
            myPlays = new MyPlaysFragment();
        }
        return myPlays;
    }

    private Fragment generateFriendsCollections() {
        if (friendsCollections == null) {
            friendsCollections = new CollectionsFragment();
        }
        return friendsCollections;
    }

    private Fragment generateStatisticsFragment() {
        if (statistics == null) {
            statistics = new StatisticsFragment();
        }
        return statistics;
    }

    private Fragment generatePrepareYourPlayFragment() {
        if (prepareYourPlay == null) {
            prepareYourPlay = new PrepareYourPlayFragment();
        }
        return prepareYourPlay;
    }

    /**
     * Shows the purchase dialog instead of producing a fragment, so callers leave fragment null.
     */
    private void generateUpgradeFragment() {
        AlertDialog alertDialogPurchase = createPurchaseDialog();
        alertDialogPurchase.show();
        alertDialogPurchase.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_button_cancel));
        alertDialogPurchase.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_button_accept));
        if(alertDialogPurchase.getWindow() != null) {
            alertDialogPurchase.getWindow().setBackgroundDrawableResource(R.drawable.gradient_pop_up);
            alertDialogPurchase.getWindow().setLayout((int)getResources().getDimension(R.dimen.overlay_small_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private AlertDialog createLogInDialog() {
        // One-element arrays give the click listener final references that are filled in after
        // inflation.
        final EditText[] editTextUsername = new EditText[1];
        final EditText[] editTextPassword = new EditText[1];
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Get the layout inflater
        LayoutInflater inflater = getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.overlay_login, null);
        editTextUsername[0] = view.findViewById(R.id.username);
        editTextPassword[0] = view.findViewById(R.id.password);

        // Add action buttons
        builder.setView(view).setPositiveButton(R.string.BTN_LOG_IN, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // A single action: loginUser reports to onLoginSuccesfull, which raises the count
                // to four, or to onLoginFailed, which completes it.
                showHUDProgress(getResources().getString(R.string.LOG_IN_PROCESS_TITLE),
                        getResources().getString(R.string.LOG_IN_PROCESS_DETAIL), 1);
                BGGApiUtilities.getInstance().loginUser(editTextUsername[0].getText().toString(), editTextPassword[0].getText().toString(), MainActivity.this);
            }
        }).setNegativeButton(R.string.BTN_CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        return builder.create();
    }

    private AlertDialog createLogOutDialog() {
        // The logged-in profile is read when the dialog is built, and its nickname keys the cache
        // and collection removal on confirm.
        ProfileEntity userLogged = GamerUtilities.getInstance().getLoggedUser();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.overlay_logout, null);
        // Add action buttons
        builder.setView(view).setPositiveButton(R.string.BTN_SURE, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                showHUDProgress(getResources().getString(R.string.LOGGING_OUT), "", 1);
                // We try to logout in twitter
                if (TwitterCore.getInstance().getSessionManager().getActiveSession() != null) {
                    TwitterCore.getInstance().getSessionManager().clearActiveSession();
                }
                // remove the collection that we have in cache
                GlobalUtilities.removeCacheForKey("retrieveCollectionForUserfalse" + userLogged.getNickname());
                // Each cache key is a fixed prefix, an optional boolean and the nickname; both
                // boolean variants of each collection key are removed.
                GlobalUtilities.removeCacheForKey("retrieveCollectionForUsertrue" + userLogged.getNickname());
                // remove the plays and the friends collections that we have in cache
                GlobalUtilities.removeCacheForKey("retrieveMyPlays" + userLogged.getNickname());
                GlobalUtilities.removeCacheForKey("retrieveFriendCollectionfalse" + userLogged.getNickname());
                GlobalUtilities.removeCacheForKey("retrieveFriendCollectiontrue" + userLogged.getNickname());
                // remove the information to add or remove plays
                MyBGGApplication.getInstance().getDataBase().playerActions().deleteAll();
                MyBGGApplication.getInstance().getDataBase().playActions().deleteAll();
                // remove the collections of the user
                DataBaseUtilities.getInstance().deleteUserCollection(userLogged.getNickname());
                // remove all the fragments on the stack
                FragmentManager.BackStackEntry entry = MainActivity.this.getSupportFragmentManager().getBackStackEntryAt(0);
                // Popping inclusively from the first entry empties the fragment back stack;
                // getBackStackEntryAt(0) needs at least one entry, which the first screen adds.
                // executePendingTransactions runs the pop now, so the replace issued later starts
                // from an empty stack.
                MainActivity.this.getSupportFragmentManager().popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                MainActivity.this.getSupportFragmentManager().executePendingTransactions();
                // The position stack is cleared too, so it stays in step with the fragment back
                // stack.
                MainActivity.this.indexFragmentsStack.clear();
                // remove from the internal database
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The login flag is cleared before posting back, so the rebuilt menu and
                        // the fragment chosen below already use the logged-out layout.
                        DataBaseUtilities.getInstance().logOutUser();
                        GamerUtilities.getInstance().setUserLogged(false);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Positions 1 to 5 mean the same screen in both layouts and are
                                // kept. Above 5 the position is remapped: on my plays (9) the
                                // screen becomes hot games (1), and on settings (16) it becomes
                                // logged-out settings (9).
                                if (itemSelected > 5) {
                                    drawerItemClickListener.deSelectPreviousItem(itemSelected);
                                }
                                setupMenuItems();
                                setupMenuHeader();
                                ((MainDrawerAdapter) mDrawerList.getAdapter()).updateMenuItems(menuItems);
                                // activeFragment is still set, so changeFragmentView pushes
                                // itemSelected. After logout the position stack holds one entry
                                // beside one back-stack entry, and the next back press moves the
                                // task to the background.
                                int selectedIndex = itemSelected;
                                if (itemSelected > 5) {
                                    selectedIndex = itemSelected == FRAGMENT_LOGGED_BGG_SETTINGS
                                            ? FRAGMENT_NO_LOGGED_BGG_SETTINGS : FRAGMENT_NO_LOGGED_HOT_GAMES;
                                    drawerItemClickListener.selectItem(selectedIndex);
                                }
                                // The popped screen is shown again, or its logged-out replacement.
                                drawerItemClickListener.changeFragmentView(selectedIndex);
                                // finish the progress
                                actionCompleteForHUD();
                            }
                        });
                    }
                }).start();
            }
        }).setNegativeButton(R.string.BTN_CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        return builder.create();
    }

    private AlertDialog createPurchaseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Get the layout inflater
        LayoutInflater inflater = getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.overlay_premium, null);
        TextView premiumMessage = view.findViewById(R.id.description);
        // The price text comes from the billing helper, for the same product id the purchase uses.
        premiumMessage.setText(String.format(getString(R.string.PREMIUM_TEXT), InAppBillingUtilities.getInstance().retrivePricePurchase("my.bgg.premium.access")));

        // Add action buttons
        builder.setView(view).setPositiveButton(R.string.BTN_PURCHASE, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                showHUDProgress(getResources().getString(R.string.RETRIEVING_INFORMATION_STORE), "", 1);
                // we try to make the purchase
                int result = InAppBillingUtilities.getInstance().makePurchase(MainActivity.this, "my.bgg.premium.access");
                // A result of 0 dismisses the HUD at once. Other values leave it for the
                // PurchasesCallback methods, which MainActivity.this implements.
                if (result == 0) {
                    progressHUD.dismiss();
                }
            }
        }).setNegativeButton(R.string.BTN_CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        return builder.create();
    }

    /**
     * Below Android 6 the sounds are configured directly; from Android 6 on, do-not-disturb policy
     * access is checked first. A SecurityException is logged, not rethrown.
     */
    private void requestMutePermissions() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {// version is less than android 6
                MyBGGApplication.getInstance().configureSounds(!GlobalUtilities.isSoundActivated());
            } else {
                requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp();
            }
        } catch (SecurityException se) {
            Log.e("EEC ---->", "Security Exception", se);
        }
    }

    /**
     * Configures the sounds when the notification policy access is granted,
     * otherwise opens the settings screen to ask for it.
     */
    private void requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp() {
        // isNotificationPolicyAccessGranted exists only from API 23, hence the version guard; on
        // older versions nothing happens here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null && notificationManager.isNotificationPolicyAccessGranted()) {
                // configureSounds receives the inverse of isSoundActivated, the same value as on
                // the pre-Android 6 path.
                MyBGGApplication.getInstance().configureSounds(!GlobalUtilities.isSoundActivated());
            } else {
                // Open Setting screen to ask for permission
                Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                // Request code 4004 brings the result back through onActivityResult, which calls
                // this method again.
                startActivityForResult(intent, 4004);
            }
        }
    }

    /* The click listener for ListView in the navigation drawer */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * The order matters: changeFragmentView runs while itemSelected still holds the outgoing
         * position, so that position is the one pushed. Only then does selectItem move
         * itemSelected to the tapped row.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // If we press a section header, don't do anything
            if (menuItems.get(position).isSection()) {
                return;
            }
            // check we don't press over the same element
            if (position == itemSelected) {
                // close the drawer
                mDrawerLayout.closeDrawer(Gravity.START, true);
                // Tapping the current row only closes the drawer, so no duplicate back-stack entry
                // is created.
                return;
            }
            Fragment previousFragment = activeFragment;
            changeFragmentView(position);
            // de-select the previous element when the tapped row replaced the visible screen
            if (activeFragment != previousFragment) {
                // Dialog rows leave activeFragment unchanged, so the old highlight stays.
                deSelectPreviousItem(itemSelected);
            }
            // mark as selected the selected item
            selectItem(position);
            // close the drawer
            mDrawerLayout.closeDrawer(Gravity.START, true);
        }

        /**
         * Only the upper bound is checked. If the position holds a section header, the instanceof
         * test leaves it alone.
         */
        void deSelectPreviousItem(int itemSelected) {
            if (menuItems.size() <= itemSelected) {
                return;
            }
            ListViewItem item = menuItems.get(itemSelected);
            if (item instanceof ListViewRow) {
                ((ListViewRow)item).setSelected(false);
            }
        }

        void selectItem(int position) {
            // playing sound
            MyBGGApplication.getInstance().playSound(0);
            // Rows that only open dialogs never become the selection. The check uses the current
            // login state: position 7 is skipped when logged out (log in) but selected when logged
            // in (profile).
            if ((GamerUtilities.getInstance().isUserLogged()
                    && (position == FRAGMENT_LOGGED_BGG_LOG_OUT || position == FRAGMENT_LOGGED_TWITTER || position == FRAGMENT_LOGGED_BGG_UPGRADE))
                    || (!GamerUtilities.getInstance().isUserLogged()
                    && (position == FRAGMENT_NO_LOGGED_BGG_LOG_IN || position == FRAGMENT_NO_LOGGED_BGG_UPGRADE))) {
                return;
            }
            // Guards against positions beyond the current menu, whose length differs between the
            // two layouts.
            if (menuItems.size() <= position) {
                return;
            }
            // update selected item and title
            itemSelected = position;
            final ListViewItem item = menuItems.get(position);
            if (item instanceof ListViewRow) {
                ((ListViewRow)item).setSelected(true);
                // The activity title follows the selected row's text.
                setTitle(((ListViewRow) menuItems.get(position)).getPrimaryText());
                mDrawerList.setItemChecked(position, true);
                // invalidateViews redraws the rows so the changed selected flags appear.
                mDrawerList.invalidateViews();
            }
        }

        /**
         * A null fragment, from a dialog row, changes nothing and pushes nothing. Each replace is
         * added to the back stack, but the first screen of a fresh start pushes no position, so
         * the back stack holds one entry more than indexFragmentsStack.
         */
        void changeFragmentView(int position) {
            Fragment fragment = calculateFragmentToShow(position);
            if (fragment != null) {
                if (activeFragment != null) {
                    // we save in the stack of fragments
                    indexFragmentsStack.push(itemSelected);
                }
                activeFragment = fragment;
                // update the main content by replacing fragments
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
            }
        }
    }
}
