package com.calrovik.mybgg.elements.interfaces;

/**
 * Interface used to notify the calling activity about the success
 * of the call to adding a play to an item.
 */
public interface AddPlayCallback {
    void onPlaySavedSuccessful();
    /**
     * Failure carries a String message; success carries no data.
     */
    void onPlaySavedFailed(String message);
}
