package com.calrovik.mybgg.elements.interfaces;

import com.calrovik.mybgg.payloads.responses.SearchGame;

import java.util.List;

/**
 * Interface used to notify the calling activity about the success
 * of the call to search for games after the user's query.
 */
public interface SearchGamesCallback {
    /**
     * Results arrive as a List of SearchGame; failure carries no reason.
     */
    void onSearchGamesSuccessful(List<SearchGame> searchResults);
    void onSearchGamesFailed();
}
