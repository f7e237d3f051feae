package com.calrovik.mybgg.elements.interfaces;

/**
 * Interface used to notify the calling activity about the success
 * of the call to delete a play to an item.
 */
public interface DeletePlayCallback {
    void onPlayDeletedSuccessful();
    /**
     * Failure carries a String message; success carries no data.
     */
    void onPlayDeletedFailed(String message);
}
