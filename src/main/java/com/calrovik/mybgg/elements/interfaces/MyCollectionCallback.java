package com.calrovik.mybgg.elements.interfaces;

/**
 * Interface used to notify the calling activity about the success
 * of the call to get the collection of a specific user.
 */
public interface MyCollectionCallback {
    void onMyCollectionRetrievedSuccessful();
    /**
     * Neither outcome carries any data or failure reason.
     */
    void onMyCollectionRetrievedFailed();
}
