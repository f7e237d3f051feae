package com.calrovik.mybgg.elements.interfaces;

import com.calrovik.mybgg.payloads.responses.ItemForumThreads;

/**
 * Interface used to notify the calling activity about the success
 * of the call to get the forum threads of a forum.
 */
public interface ItemForumThreadsCallback {
    /**
     * Success delivers the forum threads response; failure carries no reason.
     */
    void onThreadsRetrievedSuccesfull(ItemForumThreads iFT);
    void onThreadsRetrievedFailed();
}
