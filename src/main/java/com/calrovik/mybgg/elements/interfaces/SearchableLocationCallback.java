package com.calrovik.mybgg.elements.interfaces;

import com.calrovik.mybgg.payloads.responses.SearchableLocation;

import java.util.List;

/**
 * SearchableLocationCallback is an interface used to notify the calling activity
 * about the getting all the searchable locations for use in the search lists.
 */
public interface SearchableLocationCallback {
    /**
     * Success delivers a List of SearchableLocation entries; failure carries no reason.
     */
    void onSearchableLocationsRetrievedSuccess(List<SearchableLocation> list);
    void onSearchableLocationsRetrievedFailed();
}
