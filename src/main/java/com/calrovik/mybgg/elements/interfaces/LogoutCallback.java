package com.calrovik.mybgg.elements.interfaces;

/**
 * Interface used to notify the calling activity about the success
 * of the call to logout the active user.
 */
public interface LogoutCallback {
    void onLogoutSuccesful();
    /**
     * Neither outcome carries any data or failure reason.
     */
    void onLogoutFailed();
}
