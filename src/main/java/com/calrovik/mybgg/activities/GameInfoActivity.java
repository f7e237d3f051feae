/*
 * Shows one game's details in three pager tabs: information, comments and forums. Each tab is a
 * fragment created in onCreate and given its data through arguments. The game's info is looked up
 * in the local database first. If it is found, the tabs are shown at once and a refresh is
 * requested from BGGApiUtilities with no callback; if not, a loading layout is shown and the
 * activity waits for its callbacks. On success the fragment arguments are filled and the tab
 * layout is shown on the UI thread; on failure an error toast appears and the screen closes.
 * onCreate may also show an app rating dialog, driven by a counter in shared preferences.
 */
package com.calrovik.mybgg.activities;

import android.app.ActionBar;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.database.results.ItemInfoResult;
import com.calrovik.mybgg.elements.interfaces.ItemInfoCallback;
import com.calrovik.mybgg.fragments.GameCommentsFragment;
import com.calrovik.mybgg.fragments.GameForumsFragment;
import com.calrovik.mybgg.fragments.GameInformationFragment;
import com.calrovik.mybgg.utilities.AdMobsUtilities;
import com.calrovik.mybgg.utilities.BGGApiUtilities;
import com.calrovik.mybgg.utilities.DataBaseUtilities;
import com.calrovik.mybgg.utilities.GlobalUtilities;
import com.onurkaganaldemir.ktoastlib.KToast;

import org.apache.commons.collections4.CollectionUtils;

public class GameInfoActivity extends FragmentActivity implements ItemInfoCallback {

    /**
     * The rating dialog appears when the stored counter is a multiple of this value.
     */
    private static final int NUM_TIMES_GAME_DETAILS_BEFORE_RATE = 40;

    private ViewPager mViewPager;

    /**
     * The pager adapter returns these instances, and their arguments are set before the pager is
     * created, either in onCreate or in the success callback.
     */
    private GameInformationFragment gameInformationFragment;
    private GameCommentsFragment gameCommentsFragment;
    private GameForumsFragment gameForumsFragment;

    /**
     * Read from the launching intent and passed on to the information fragment in its arguments.
     */
    private boolean isExpansion;


    /**
     * No layout is set directly here; showLoadingScreen or showItemInfoScreen sets it, depending
     * on whether the game is in the database.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the action bar
        var actionBar = getActionBar();
        if (actionBar != null) {

            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        this.gameInformationFragment = new GameInformationFragment();
        this.gameCommentsFragment = new GameCommentsFragment();
        this.gameForumsFragment = new GameForumsFragment();

        // A missing gameId extra gives 0, and a missing isExpansion extra gives false.
        var gameId = getIntent().getLongExtra("gameId", 0);
        isExpansion = getIntent().getBooleanExtra("isExpansion", false);

        ItemInfoResult gameInfo = DataBaseUtilities.getInstance().retrieveInfoForItem(gameId);
        if (gameInfo == null) {

            showLoadingScreen();
            BGGApiUtilities.getInstance().retrieveInfoThing(gameId, this);

        } else {

            // Cached info is shown right away; the refresh request passes null, so this activity's
            // callbacks are not handed to it.
            BGGApiUtilities.getInstance().retrieveInfoThing(gameId, null);

            var gameInfoArgs = new Bundle();
            gameInfoArgs.putSerializable("gameInfo", gameInfo);
            gameInfoArgs.putBoolean("isExpansion", isExpansion);
            this.gameInformationFragment.setArguments(gameInfoArgs);

            var gameCommentsArgs = new Bundle();
            // Both the comments tab and the forums tab use the item id from the cached info.
            gameCommentsArgs.putSerializable("itemId", gameInfo.getItemInfo().getId());
            this.gameCommentsFragment.setArguments(gameCommentsArgs);

            var gameForumsArgs = new Bundle();
            gameForumsArgs.putSerializable("itemId", gameInfo.getItemInfo().getId());
            this.gameForumsFragment.setArguments(gameForumsArgs);

            showItemInfoScreen(gameInfo);
        }

        AdMobsUtilities.getInstance().showAds(this);

        /*
         * Shows the rating dialog asking the user if they are enjoying the application
         */
        var numOpensOfGameDetails = MyBGGApplication.getInstance().getSharedPreferences().getInt("GAME_DETAILS_INFO", 1);
        // Example: a stored count of 40 gives 40 % 40 = 0, so the dialog shows and 41 is stored;
        // the default of 1 leaves a remainder of 1 and nothing happens.
        if ((numOpensOfGameDetails % NUM_TIMES_GAME_DETAILS_BEFORE_RATE) == 0) {
            GlobalUtilities.showAppRatingDialog(GameInfoActivity.this);

            MyBGGApplication.getInstance().getSharedPreferences().edit().putInt("GAME_DETAILS_INFO", (numOpensOfGameDetails + 1)).apply();
        }
    }


    /**
     * Show the loading screen while the app is getting all items.
     */
    public void showLoadingScreen() {

        // The loading layout uses the empty view's title and subtitle ids; the action bar stays
        // hidden until showItemInfoScreen shows it again.
        this.setContentView(R.layout.activity_loading_data);
        ((TextView) findViewById(R.id.empty_text_title)).setText(R.string.DETAILS_GAME_EMPTY_TITLE);
        ((TextView) findViewById(R.id.empty_text_subtitle)).setText(R.string.DETAILS_GAME_EMPTY_TEXT);

        if (this.getActionBar() != null)
            this.getActionBar().hide();
    }


    /**
     * Shows the game information screen
     */
    public void showItemInfoScreen(ItemInfoResult gameInfo) {

        // Replaces whatever layout was set before, so this can run after the loading screen.
        this.setContentView(R.layout.activity_game_info);

        // Get the action bar
        var actionBar = getActionBar();
        if (actionBar != null) {

            this.getActionBar().show();
            // The title comes from the first name when there is one, though title display is
            // turned off just below.
            if (CollectionUtils.isNotEmpty(gameInfo.getNames()))
                actionBar.setTitle(gameInfo.getNames().get(0).getValue());

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);

            var upArrow = getResources().getDrawable(R.mipmap.back_icon);
            upArrow.setColorFilter(getResources().getColor(R.color.color_icons_global), PorterDuff.Mode.SRC_IN);
            actionBar.setHomeAsUpIndicator(upArrow);

            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible tab's fragment, and
            // the others stay started. This setup sits inside the action bar check, so it runs
            // only when an action bar exists.
            var pagerAdapter = new GameInformationPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

            mViewPager = findViewById(R.id.game_info_pager);
            mViewPager.setAdapter(pagerAdapter);
        }
    }


    @Override
    public void onItemInformationRetrievedSuccesfull(ItemInfoResult itemInfo) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                var gameInfoArgs = new Bundle();
                gameInfoArgs.putSerializable("gameInfo", itemInfo);
                gameInfoArgs.putBoolean("isExpansion", isExpansion);
                gameInformationFragment.setArguments(gameInfoArgs);

                var gameCommentsArgs = new Bundle();
                // When the result has no item info, the comments tab and the forums tab get item
                // id 0.
                gameCommentsArgs.putSerializable("itemId", itemInfo.getItemInfo() != null ? itemInfo.getItemInfo().getId() : 0L);
                gameCommentsFragment.setArguments(gameCommentsArgs);

                var gameForumsArgs = new Bundle();
                gameForumsArgs.putSerializable("itemId", itemInfo.getItemInfo() != null ? itemInfo.getItemInfo().getId() : 0L);
                gameForumsFragment.setArguments(gameForumsArgs);

                showItemInfoScreen(itemInfo);
            }
        });
    }


    @Override
    public void onItemInformationRetrievedFailed() {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Shows an error toast at the top with a duration argument of 1000, then closes
                // the screen, since there is no info to show.
                KToast.errorToast(GameInfoActivity.this, GameInfoActivity.this.getResources().getString(R.string.HTTP_INTERNAL_SERVER_ERROR_ITEM_INFO_TIMEOUT), Gravity.TOP, 1000);
                GameInfoActivity.this.finish();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // RESULT_OK is set before finishing, so a caller waiting for a result sees
                // success.
                this.setResult(RESULT_OK);
                this.finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The hot button turns recent sorting off and the recent button turns it on; other ids are
     * ignored. This relies on gameCommentsFragment being the fragment the pager shows, which
     * instantiateItem keeps up to date.
     */
    public void onRadioButtonClicked(View view) {

        switch (view.getId()) {

            case R.id.radio_hot:
                this.gameCommentsFragment.setSortedRecentClicked(false);
                break;
            case R.id.radio_recent:
                this.gameCommentsFragment.setSortedRecentClicked(true);
                break;
        }
    }

    /**
     * Adapter for the pager of the game information
     */
    public class GameInformationPagerAdapter extends FragmentPagerAdapter {

        GameInformationPagerAdapter(FragmentManager fm, int behaviour) {
            super(fm, behaviour);
        }

        @Override
        public Fragment getItem(int position) {

            // Positions 0 to 2 map to information, comments and forums; any other position falls
            // back to information.
            switch (position) {

                // Game information
                case 0:
                    return gameInformationFragment;
                case 1:
                    return gameCommentsFragment;

                case 2:
                    return gameForumsFragment;

                default:
                    return gameInformationFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The manager may hand back a restored fragment, so the field follows the one shown.
            var fragment = super.instantiateItem(container, position);
            // Only the comments tab field is re-pointed here, and onRadioButtonClicked depends on
            // that field.
            if (position == 1 && fragment instanceof GameCommentsFragment)
                gameCommentsFragment = (GameCommentsFragment) fragment;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles follow the same order as getItem, and an unknown position also falls back to
            // the details title.
            switch (position) {

                case 0:
                    return getString(R.string.DETAILS_TAB);
                case 1:
                    return getString(R.string.COMMENTS_TAB);
                case 2:
                    return getString(R.string.FORUMS_TAB);
                default:
                    return getString(R.string.DETAILS_TAB);
            }
        }

        @Override
        public int getCount() {
            // Fixed at three tabs, matching the cases in getItem and getPageTitle.
            return 3;
        }
    }
}
