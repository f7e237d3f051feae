package com.calrovik.mybgg.elements.interfaces;

import com.calrovik.mybgg.payloads.responses.ItemForums;

/**
 * Interface used to notify the calling activity about the success
 * of the call to get the item forums.
 */
public interface ItemForumsCallback {
    /**
     * Success delivers the forums response; failure carries no reason.
     */
    void onForumsRetrievedSuccessful(ItemForums iF);
    void onForumsRetrievedFailed();
}
