/*
 * Holds the Add Cache search state so it outlives the activity being rebuilt. onCreate marks the
 * fragment as retained, and the host reads and writes the results list, search term, service,
 * resolved center and the two status flags through plain accessors. No logic here ties the fields
 * together: callers decide when to clear results or flip the flags.
 */
package com.elviza.view.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elviza.view.model.MyLocation;
import com.elviza.view.model.SearchResult;

import java.util.LinkedList;

/**
 * Retained fragment holding the search state of the Add Cache dialog.
 */
public class AddCache2DataFragment extends Fragment {
    // retained data same for all services
    private final LinkedList<SearchResult> searchResults = new LinkedList<>();
    /**
     * Stays false until a caller sets it. Nothing here resets it when the results are cleared.
     */
    private boolean allResultsFound = false;

    // retained data for a certain service
    private String searchTerm;
    private MyLocation resolvedCenter;  // may remain null
    private String service;

    // search running status
    private boolean isSearching;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // to keep it across orientation changes
        this.setRetainInstance(true);
    }

    /**
     * Returns the live retained list, not a copy, so any changes the caller makes to it are kept
     * across recreation.
     */
    public LinkedList<SearchResult> getSearchResults() {
        return searchResults;
    }


    public MyLocation getResolvedCenter() {
        return resolvedCenter;
    }

    public void setResolvedCenter(MyLocation center) {
        this.resolvedCenter = center;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    /**
     * Adds items to the retained list of search results.
     *
     * @param resultlist a list with all search results
     */
    public void addSearchResults(LinkedList<SearchResult> resultlist) {
        // Appends without checking for duplicates. Calling clearSearchResults first is what starts
        // a fresh result list.
        this.searchResults.addAll(resultlist);
    }

    public void clearSearchResults() { this.searchResults.clear(); }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public boolean isSearching() {
        return isSearching;
    }

    public void setSearching(boolean searching) {
        isSearching = searching;
    }

    public void setAllResultsFound(boolean allResultsFound) {
        this.allResultsFound = allResultsFound;
    }

    public boolean isAllResultsFound() {
        return allResultsFound;
    }
}
