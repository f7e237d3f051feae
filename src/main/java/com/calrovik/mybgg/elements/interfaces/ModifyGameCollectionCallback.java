package com.calrovik.mybgg.elements.interfaces;

/**
 * Interface used to notify the calling activity about the success
 * of the call to modify a game in the user's collection.
 */
public interface ModifyGameCollectionCallback {
    void onModifyGameCollectionSuccessful();
    /**
     * Failure carries a String error message; success carries no data.
     */
    void onModifyGameCollectionFailed(String errorMessage);
}
