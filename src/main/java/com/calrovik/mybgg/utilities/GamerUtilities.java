/*
 * Tracks whether a user is logged in, finds the image address for a game, and checks or clears
 * collection filters kept in the application's shared preferences. One instance is created when
 * the class loads, and it caches the logged-in state after the first database lookup until
 * setUserLogged overwrites it. Each filter key is a prefix plus a name from one of two fixed
 * arrays. Flag keys hold booleans and text keys hold strings. A collection counts as filtered when
 * any flag is true or any text is not blank, so the same arrays drive both the check and the
 * clearing.
 */
package com.calrovik.mybgg.utilities;

import android.content.SharedPreferences;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.database.entities.CollectionGameEntity;
import com.calrovik.mybgg.database.entities.ProfileEntity;
import com.calrovik.mybgg.database.results.ItemInfoResult;

import org.apache.commons.lang3.StringUtils;

/**
 * The logged user and the state of the collection filters.
 */
public class GamerUtilities {

    /**
     * Created when the class loads; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static final GamerUtilities instance = new GamerUtilities();
    /**
     * isFiltered and initializeCollectionGamesFiltered both walk these names, so a name added here
     * is checked and cleared by both.
     */
    private static final String[] FILTER_FLAGS = {"own", "want-in-trade", "prev-owned", "want-to-buy", "for-trade",
            "pre-ordered", "want-to-play", "wishlist", "expansions"};
    private static final String[] FILTER_TEXTS = {"name", "num-players-min", "num-players-max", "playing-time-min",
            "playing-time-max", "user-rating-min", "user-rating-max", "bgg-rating-min", "bgg-rating-max"};

    /**
     * Null until known: then it is read from the database.
     */
    private Boolean userLogged;

    private GamerUtilities() {
    }

    public static GamerUtilities getInstance() {
        return instance;
    }

    public ProfileEntity getLoggedUser() {
        return MyBGGApplication.getInstance().getDataBase().profileActions().getLoggedUser();
    }

    public boolean isUserLogged() {
        if (userLogged == null) {
            // The database is queried only on the first call; later calls return the cached answer
            // even if the stored profile changes, until setUserLogged sets it or the field is
            // reset to null.
            userLogged = getLoggedUser() != null;
        }
        return userLogged;
    }

    public void setUserLogged(boolean logged) {
        this.userLogged = logged;
    }

    /**
     * @param gameId The board game identifier
     * @return The image of the game from the collection or the stored game information, blank when none
     */
    public String retrieveImageUrl(long gameId) {
        CollectionGameEntity game = DataBaseUtilities.getInstance().retrieveGameInCollection(gameId);
        if (game != null && StringUtils.startsWithIgnoreCase(game.getImage(), "http")) {
            return game.getImage();
        }
        ItemInfoResult info = DataBaseUtilities.getInstance().retrieveInfoForItem(gameId);
        // Gives an empty string, never null, when neither source has an image.
        return info != null && info.getItemInfo().getImage() != null ? info.getItemInfo().getImage() : "";
    }

    public boolean areMyGamesFiltered() {
        return isFiltered("collection-filter-");
    }

    public boolean areCollectionGamesFiltered() {
        return isFiltered("friend-collection-filter-");
    }

    /**
     * Clears the filters of a friend's collection
     */
    public void initializeCollectionGamesFiltered() {
        SharedPreferences.Editor editor = MyBGGApplication.getInstance().getSharedPreferences().edit();
        for (String flag : FILTER_FLAGS) {
            editor.putBoolean("friend-collection-filter-" + flag, false);
        }
        for (String text : FILTER_TEXTS) {
            editor.putString("friend-collection-filter-" + text, "");
        }
        // The priority value is reset here, but isFiltered does not read it, so it never makes
        // areCollectionGamesFiltered true. A single apply writes every change after all the puts.
        editor.putInt("friend-collection-filter-priority-wishlist", 0).apply();
    }

    private boolean isFiltered(String prefix) {
        SharedPreferences preferences = MyBGGApplication.getInstance().getSharedPreferences();
        for (String flag : FILTER_FLAGS) {
            // Missing keys default to false, so a prefix that was never written counts as
            // unfiltered.
            if (preferences.getBoolean(prefix + flag, false)) {
                return true;
            }
        }
        for (String text : FILTER_TEXTS) {
            // isNotBlank treats whitespace-only text like an empty value, so "  " does not mark
            // the collection as filtered.
            if (StringUtils.isNotBlank(preferences.getString(prefix + text, ""))) {
                return true;
            }
        }
        return false;
    }
}
