package com.calrovik.mybgg.elements.interfaces;

/**
 * Interface used to notify the calling activity about the status of a
 * request for the HotGames.
 */
public interface HotGamesCallback {
    void onHotGamesRetrievedSuccessful();
    /**
     * Neither outcome carries any data or failure reason.
     */
    void onHotGamesRetrievedFailed();
}
