/*
 * Shows the Model's current search results on the map provided by MapActivity and returns the
 * chosen result to the caller. getMarkers wraps each result in a SearchResultMarker that remembers
 * its index in the result list. fillMarkerDetailsCard puts a CacheDetailView for the marker's
 * cache into the details container. chooseItem sends that index back as the "serialnr" extra with
 * RESULT_OK and finishes.
 */
package com.elviza.view.view.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.elviza.view.model.Cache;
import com.elviza.view.model.Model;
import com.elviza.view.model.SearchResult;
import com.elviza.view.util.ImageFactory;
import com.elviza.view.view.customview.CacheDetailView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchResultMapActivity extends MapActivity {

    @Override
    protected List<MyMarker> getMarkers() {
        List<MyMarker> markers = new ArrayList<>();
        LinkedList<SearchResult> results = Model.getModel().get_curSearchResults();
        // The loop index becomes the serial number, so it matches the position in
        // get_curSearchResults; for example, the third result gets 2.
        for (int i=0; i<results.size(); i++) {
            markers.add(new SearchResultMarker(results.get(i), i));
        }
        return markers;
    }

    @Override
    protected void fillMarkerDetailsCard(ViewGroup container, MyMarker mapMarker) {
        SearchResultMarker searchResultMarker = (SearchResultMarker) mapMarker;
        CacheDetailView cacheDetailView = new CacheDetailView(this, null);
        cacheDetailView.fill(searchResultMarker.getCache(), null);
        // Index 0 places the detail view before any existing children of the container.
        container.addView(cacheDetailView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void chooseItem(MyMarker mapMarker) {
        SearchResultMarker searchResultMarker = (SearchResultMarker) mapMarker;
        int serialnr = searchResultMarker.getSerialnr();
        Intent intent = new Intent();
        intent.putExtra("serialnr", serialnr);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class SearchResultMarker extends MyMarker {

        private final Cache mCache;
        private final LatLng mPosition;
        private final int mSerialnr;

        public SearchResultMarker(Cache cache, int serialnr) {
            mCache = cache;
            // The marker sits at the cache's parking coordinates, which are read once when the
            // marker is constructed.
            Double latitude = cache.get_parking().latitude;
            Double longitude = cache.get_parking().longitude;
            mPosition = new LatLng(latitude, longitude);
            mSerialnr = serialnr;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getIcon() {
            // A new icon is built on each call from the cache's type and found state.
            return new ImageFactory().createImage(mCache.get_type(), mCache.get_found(), SearchResultMapActivity.this);
        }

        public Cache getCache() {
            return mCache;
        }

        public int getSerialnr() {
            return mSerialnr;
        }
    }
}
