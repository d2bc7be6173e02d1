/*
 * Supplies MapActivity with one marker per cache in the Model's cache list. Each marker sits at
 * the cache's parking coordinates and uses an icon drawn for the cache's type and found state. A
 * marker's details card holds a CacheDetailView, and choosing a marker makes its cache current in
 * the Model and opens CacheActivity.
 */
package com.elviza.view.view.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.elviza.view.model.Cache;
import com.elviza.view.model.Model;
import com.elviza.view.util.ImageFactory;
import com.elviza.view.view.customview.CacheDetailView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class CacheMapActivity extends MapActivity {

    /**
     * Marker that keeps its Cache, so the details card and chooseItem can reach it after a cast.
     */
    private class CacheMarker extends MyMarker {

        private final Cache mCache;
        private final LatLng mPosition;

        public CacheMarker(Cache cache) {
            super();
            this.mCache = cache;
            Double latitude = cache.get_parking().latitude;
            Double longitude = cache.get_parking().longitude;
            // The position is fixed at construction, so a parking spot changed later does not move
            // an existing marker.
            mPosition = new LatLng(latitude, longitude);
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getIcon() {
            ImageFactory imgFactory = new ImageFactory();
            // Builds a new icon on each call, so it reflects the found state at that moment.
            return imgFactory.createImage(mCache.get_type(), mCache.get_found(), CacheMapActivity.this);
        }

        public Cache getCache() {
            return mCache;
        }
    }

    @Override
    protected List<MyMarker> getMarkers() {
        List<MyMarker> myMarkers = new ArrayList<>();
        List<Cache> cacheList = Model.getModel().get_cachelist();
        for (Cache cache : cacheList) {
            myMarkers.add(new CacheMarker(cache));
        }

        return myMarkers;
    }

    @Override
    protected void fillMarkerDetailsCard(ViewGroup card, MyMarker marker) {
        // The cast holds because getMarkers creates only CacheMarker objects.
        CacheMarker cacheMarker = (CacheMarker) marker;
        CacheDetailView cacheDetailView = new CacheDetailView(this, null);
        cacheDetailView.fill(cacheMarker.getCache(), null);
        card.addView(cacheDetailView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void chooseItem(MyMarker choosen) {
        CacheMarker cacheMarker = (CacheMarker) choosen;
        // The chosen cache is handed over through the Model's current-cache slot, not through the
        // Intent.
        Model.getModel().set_curCache(cacheMarker.getCache());
        startActivity(new Intent(this, CacheActivity.class));
    }
}
