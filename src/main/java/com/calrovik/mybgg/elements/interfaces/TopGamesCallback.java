package com.calrovik.mybgg.elements.interfaces;

/**
 * Interface used to notify the calling activity about the status of a
 * request for the TopGames.
 */
public interface TopGamesCallback {
    void onTopGamesRetrievedSuccess();
    /**
     * Neither outcome carries any data or failure reason.
     */
    void onTopGamesRetrievedFailed();
}
