package com.calrovik.mybgg.elements.interfaces;

/**
 * Interface used to notify the calling activity about the success
 * of the call to get the collections.
 */
public interface CollectionsCallback {
    void onCollectionsRetrievedSuccessful();
    /**
     * Failure reports only an int error code; success carries no data.
     */
    void onCollectionsRetrievedFailed(int errorCode);
}
