package com.calrovik.mybgg.elements.interfaces;

import com.calrovik.mybgg.payloads.responses.SearchablePlayer;

import java.util.List;

/**
 * SearchablePlayerCallback is an interface used to notify the calling activity
 * about the getting all the searchable players for play flagging.
 */
public interface SearchablePlayerCallback {
    /**
     * Success delivers a List of SearchablePlayer entries; failure carries no reason.
     */
    void onSearchablePlayersRetrievedSuccess(List<SearchablePlayer> list);
    void onSearchablePlayersRetrievedFailed();
}
