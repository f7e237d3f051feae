package com.calrovik.mybgg.elements.interfaces;

import com.calrovik.mybgg.payloads.responses.ThingCommentsResponse;

/**
 * Interface used to notify the calling activity about the success
 * of the call to get the comments of a specific item.
 */
public interface ItemCommentsCallback {
    /**
     * Success delivers the comments response; failure carries no reason.
     */
    void onCommentsRetrievedSuccesfull(ThingCommentsResponse iC);
    void onCommentsRetrievedFailed();
}
