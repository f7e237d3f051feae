package com.calrovik.mybgg.elements.interfaces;

/**
 * Interface used to notify the calling activity about the success
 * of the call to get information about the expansions of a game.
 */
public interface ExpansionsThingCallback {
    void onExpansionsRetrievedSuccessful();
    /**
     * Neither outcome carries any data or failure reason.
     */
    void onExpansionsRetrievedFailed();
}
