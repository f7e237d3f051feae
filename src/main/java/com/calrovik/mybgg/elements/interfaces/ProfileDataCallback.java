package com.calrovik.mybgg.elements.interfaces;

/*
 * Interface used to notify the calling activity about the
 * status of the request for the profile data.
 */
public interface ProfileDataCallback {
    void onProfileRetrievedSuccess();
    /**
     * Neither outcome carries any data or failure reason.
     */
    void onProfileRetrievedFailed();
}
