/*
 * Feeds the base map screen with markers for the current cache: its parking spot, every waypoint
 * that has a location, and the cache location itself, if set. Tapping a marker fills a detail card
 * with the waypoint or the parking spot. Choosing a marker ends the activity with a result:
 * isParking set to true for the parking marker, or wp_serialnr for a waypoint. The caller tells
 * the two apart by which extra is present. Icons come from ImageFactory and depend on the marker's
 * kind.
 */
package com.elviza.view.view.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elviza.view.model.Cache;
import com.elviza.view.model.Constants;
import com.elviza.view.model.Model;
import com.elviza.view.model.MyLocation;
import com.elviza.view.model.Waypoint;
import com.elviza.view.util.ImageFactory;
import com.elviza.view.view.customview.WaypointDetailView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class WaypointMapActivity extends MapActivity {
    @Override
    protected void chooseItem(MyMarker marker) {
        // Only the parking marker has a null waypoint, so a null here means the parking spot was
        // chosen.
        Waypoint waypoint = ((WaypointMarker)marker).getWaypoint();
        Intent result = new Intent();

        if (waypoint == null)
            result.putExtra("isParking", true);
        else
            result.putExtra("wp_serialnr", waypoint.get_serialnr());
        setResult(RESULT_OK, result);

        finish();
    }

    @Override
    protected List<MyMarker> getMarkers() {
        List<MyMarker> markers = new ArrayList<>();

        // The parking marker is always added first; its constructor reads the latitude straight
        // away, so the current cache must have a parking location.
        markers.add(new WaypointMarker(Model.getModel().get_curCache().get_parking()));
        for (Waypoint waypoint : Model.getModel().get_curCacheInfo().get_waypoints()) {
            // Waypoints without a location are skipped, because the WaypointMarker constructor
            // needs coordinates.
            if (waypoint.get_location() != null) {
                markers.add(new WaypointMarker(waypoint, false));
            }
        }

        Waypoint waypoint = Model.getModel().get_curCacheInfo().get_cache_location();
        if (waypoint.get_location() != null)
            markers.add(new WaypointMarker(waypoint, true));
        return markers;
    }

    @Override
    protected void fillMarkerDetailsCard(ViewGroup metadataview, MyMarker selectedMarker) {
        WaypointMarker wpmarker = (WaypointMarker)selectedMarker;
        WaypointDetailView wpDetailView = new WaypointDetailView(this, null);
        Waypoint waypoint = wpmarker.getWaypoint();
        if (waypoint != null) {
            wpDetailView.fill(waypoint);
        } else {
            wpDetailView.fill(wpmarker.getParking());
        }
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Turns 16 dp into pixels; on a screen with density 2.0 that gives a 32 px margin on each
        // side.
        int mrgn = (int) (16 * getResources().getDisplayMetrics().density);
        parms.setMargins(mrgn, mrgn, mrgn, mrgn);
        // Index 0 puts the card under any views already in metadataview.
        metadataview.addView(wpDetailView, 0, parms);
    }

    private class WaypointMarker extends MyMarker {

        private final LatLng mPosition;
        private final Waypoint mWaypoint;
        private final MyLocation mParking;
        private final boolean mIsCacheLocation;

        /**
         * iscache marks the cache-location marker; waypoint.get_location() must be non-null.
         */
        public WaypointMarker(Waypoint waypoint, boolean iscache) {
            mWaypoint = waypoint;
            mParking = null;
            Double latitude = waypoint.get_location().latitude;
            Double longitude = waypoint.get_location().longitude;
            mPosition = new LatLng(latitude, longitude);
            mIsCacheLocation = iscache;
        }

        /**
         * Parking markers have no waypoint, and they are never the cache location.
         */
        public WaypointMarker(MyLocation parking) {
            mWaypoint = null;
            mParking = parking;
            mPosition = new LatLng(parking.latitude, parking.longitude);
            mIsCacheLocation = false;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        public Waypoint getWaypoint() {
            return mWaypoint;
        }

        public MyLocation getParking() {
            return mParking;
        }

        @Override
        public BitmapDescriptor getIcon() {
            // The icon is chosen by kind. The cache location uses the current cache's type and
            // found state, parking always uses the parking waypoint type, and any other marker
            // uses the waypoint's own type and found flag.
            ImageFactory imageFactory = new ImageFactory();
            Cache c = Model.getModel().get_curCache();

            if (mIsCacheLocation) {
                return imageFactory.createImage(c.get_type(), c.get_found(), WaypointMapActivity.this);
            } else if (mParking != null) {
                return imageFactory.createWaypointImage(Constants.WaypointType.PARKING, false, WaypointMapActivity.this);
            } else {
                return imageFactory.createWaypointImage(mWaypoint.get_type(), mWaypoint.get_found(), WaypointMapActivity.this);
            }
        }
    }
}
