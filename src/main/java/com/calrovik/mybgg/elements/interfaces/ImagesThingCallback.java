package com.calrovik.mybgg.elements.interfaces;

/**
 * Interface used to notify the calling activity about the success
 * of the call to get the images of a game.
 */
public interface ImagesThingCallback {
    /**
     * There is no failure method, so failures cannot be reported through this interface.
     */
    void onImagesRetrievedSuccessful();
}
