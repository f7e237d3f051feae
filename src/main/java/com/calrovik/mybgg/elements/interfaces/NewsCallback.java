package com.calrovik.mybgg.elements.interfaces;

/**
 * Interface used to notify the calling class about the status of
 * the request for the BGG news.
 */
public interface NewsCallback {
    void onNewsRetrievedSuccessful();
    /**
     * Neither outcome carries any data or failure reason.
     */
    void onNewsRetrievedFailed();
}
