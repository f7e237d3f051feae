package com.calrovik.mybgg.elements.interfaces;

import com.calrovik.mybgg.payloads.responses.gallery.ImagesGalleryResponse;

/**
 * Interface used to notify the calling activity about the success
 * of the call to get the images gallery.
 */
public interface ImagesGalleryCallback {
    /**
     * Success delivers the gallery response; failure carries no reason.
     */
    void onImagesGalleryRetrievedSuccesfull(ImagesGalleryResponse iGR);
    void onImagesGalleryRetrievedFailed();
}
