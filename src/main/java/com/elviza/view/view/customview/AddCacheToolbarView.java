/*
 * Acts as a four-tab toolbar (description, logs, bugs, map) for the add-cache details screen. All
 * four tabs share one click listener. It dims every tab and restores full opacity on the tapped
 * one, then builds a new fragment from the activity's current search result and passes it to the
 * activity to replace the displayed content. init must be called with the activity before any tab
 * is tapped, because building a fragment reads the search result through it.
 */
package com.elviza.view.view.customview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.elviza.view.R;
import com.elviza.view.model.MyLocation;
import com.elviza.view.model.SearchResult;
import com.elviza.view.util.ImageFactory;
import com.elviza.view.view.activity.AddCache3DetailsActivity;
import com.elviza.view.view.fragment.BugsFragment;
import com.elviza.view.view.fragment.CacheDescriptionFragment;
import com.elviza.view.view.fragment.LogsFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class AddCacheToolbarView extends Toolbar {
    private AddCache3DetailsActivity mActivity;
    private View mDescriptionTab;
    private View mLogsTab;
    private View mBugsTab;
    private View mMapTab;

    public AddCacheToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates the tab layout into this toolbar itself, so the findViewById calls below
        // resolve to its children.
        inflate(getContext(), R.layout.view_addcache_toolbar, this);

        // One listener serves all four tabs; showFragment compares the tapped view by identity to
        // decide which fragment to build.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activateTab(v);
                showFragment(v);
            }
        };

        mDescriptionTab = findViewById(R.id.tab_description);
        mLogsTab = findViewById(R.id.tab_logs);
        mBugsTab = findViewById(R.id.tab_bugs);
        mMapTab = findViewById(R.id.tab_map);

        mDescriptionTab.setOnClickListener(onClickListener);
        mLogsTab.setOnClickListener(onClickListener);
        mBugsTab.setOnClickListener(onClickListener);
        mMapTab.setOnClickListener(onClickListener);
    }

    public void init(AddCache3DetailsActivity activity) {
        mActivity = activity;
    }

    private void activateTab(View tab) {
        // Every tab drops to 60% opacity and only the passed tab returns to full opacity, so
        // exactly one tab looks selected whichever was active before.
        mDescriptionTab.setAlpha(0.6f);
        mLogsTab.setAlpha(0.6f);
        mBugsTab.setAlpha(0.6f);
        mMapTab.setAlpha(0.6f);
        tab.setAlpha(1.0f);
    }

    private void showFragment(View tab) {
        Fragment fragment = null;
        // Declared final because the map-ready callback below reads it after this method has
        // returned.
        final SearchResult searchResult = mActivity.getSearchResult();
        if (tab == mDescriptionTab) {
            CacheDescriptionFragment f = new CacheDescriptionFragment();
            fragment = f;
            f.setCacheAndDescription(searchResult, searchResult.getDescription(), searchResult.getHint());
        } else if (tab == mLogsTab) {
            LogsFragment f = new LogsFragment();
            fragment = f;
            f.setLogs(searchResult.getLogs());
        } else if (tab == mBugsTab) {
            BugsFragment f = new BugsFragment();
            fragment = f;
            f.setBugs(searchResult.getBugs());
        } else if (tab == mMapTab) {
            MyLocation cacheLocation = searchResult.getLocation();
            final LatLng center = new LatLng(cacheLocation.latitude,
                    cacheLocation.longitude);

            // The camera starts centred on the cache at zoom 13, with no tilt and no bearing.
            GoogleMapOptions mapOptions = new GoogleMapOptions()
                    .camera(new CameraPosition(center, 13, 0, 0));

            SupportMapFragment f = SupportMapFragment.newInstance(mapOptions);
            fragment = f;
            // The map loads asynchronously, so the marker is added only once the map is ready; its
            // icon depends on the cache type and found state, and its title is the cache code.
            f.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    map.addMarker(new MarkerOptions()
                            .position(center)
                            .icon(new ImageFactory().createImage(searchResult.get_type(), searchResult.get_found(), getContext()))
                            .title(searchResult.get_gcCode()));
                }
            });
        }
        // A fresh fragment is created on every tap, even on the tab already shown, so it reflects
        // the search result at that moment.
        mActivity.replaceFullFragment(fragment);
    }
}
