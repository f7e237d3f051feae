package com.calrovik.mybgg.elements.interfaces;

/*
 * Interface used to notify the caller about the result of a
 * login request.
 *
 * The onLoginSuccesfull function receives the session ID and
 * the username of the logged in user.
 */
public interface LoginCallback {
    void onLoginSuccesfull(String sessionID, String username);
    /**
     * Failure gives no reason; only success supplies session ID and username.
     */
    void onLoginFailed();
}
