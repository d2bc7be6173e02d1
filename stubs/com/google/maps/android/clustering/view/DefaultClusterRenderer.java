// Stand-in for android-maps-utils' DefaultClusterRenderer: adds one marker per item to the stand-in GoogleMap, letting
// onBeforeClusterItemRendered shape its MarkerOptions, and maps markers back to their items. It never groups items.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultClusterRenderer<T extends ClusterItem> {
    private final GoogleMap map;
    private final Map<Marker, T> markerItems = new HashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /** Drops the markers of the last render and adds a fresh one per item. */
    public void render(List<T> items) {
        clearMarkers();
        for (T item : items) {
            MarkerOptions options = new MarkerOptions().position(item.getPosition());
            onBeforeClusterItemRendered(item, options);
            markerItems.put(map.addMarker(options), item);
        }
    }

    public void clearMarkers() {
        for (Marker m : markerItems.keySet()) m.remove();
        markerItems.clear();
    }

    public T getClusterItem(Marker marker) {
        return markerItems.get(marker);
    }

    /** Items are never grouped here, so no marker stands for a cluster. */
    public Cluster<T> getCluster(Marker marker) {
        return null;
    }
}
