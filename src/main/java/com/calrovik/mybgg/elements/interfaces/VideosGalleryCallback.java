package com.calrovik.mybgg.elements.interfaces;

import com.calrovik.mybgg.payloads.responses.gallery.VideosGalleryResponse;

/**
 * Interface used to notify the calling activity about the success
 * of the call to get the videos gallery.
 */
public interface VideosGalleryCallback {
    /**
     * Success delivers the videos gallery response; failure carries no reason.
     */
    void onVideosGallerySuccessful(VideosGalleryResponse videosGalleryResponse);
    void onVideosGalleryFailed();
}
