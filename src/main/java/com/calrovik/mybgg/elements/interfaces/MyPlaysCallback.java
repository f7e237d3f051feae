package com.calrovik.mybgg.elements.interfaces;

/**
 * Interface used to notify the calling activity about the success
 * of the call to get the user's plays.
 */
public interface MyPlaysCallback {
    void onMyPlaysRetrievedSuccessful();
    /**
     * Neither outcome carries any data or failure reason.
     */
    void onMyPlaysRetrievedFailed();
}
