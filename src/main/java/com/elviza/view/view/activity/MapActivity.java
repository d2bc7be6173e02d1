package com.elviza.view.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elviza.view.R;
import com.elviza.view.util.Util;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Base map screen: subclasses supply the markers, fill the details card and handle a click on it.
 * Markers are clustered, and at most one marker is active at a time.
 */
public abstract class MapActivity extends Activity implements OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, View.OnClickListener,
        GoogleMap.OnCameraChangeListener {

    private GoogleMap mMap;
    private ClusterManager<MyMarker> mClusterManager;
    private MyClusterRenderer mClusterRenderer;
    @InjectView(R.id.marker_details_container) ViewGroup mMarkerDetailsCard;
    @InjectView(R.id.layerchooser) View mLayerChooser;

    private MyMarker mActiveMarker;

    private List<MyMarker> myMarkers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.inject(this);

        // Set up map
        getMapFragment().getMapAsync(this);

        // Set up card with marker info
        mMarkerDetailsCard.setOnClickListener(this);
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Kept in a field because the renderer constructor and every later handler read mMap, so
        // it must be set before the renderer is created.
        mMap = googleMap;
        // Set up cluster manager
        mClusterManager = initClusterManager(googleMap);

        // Create cluster renderer
        mClusterRenderer = new MyClusterRenderer();
        // The renderer reads mClusterManager in its constructor, so the manager has to exist
        // before this line.
        mClusterManager.setRenderer(mClusterRenderer);

        // Initialize further map properties
        initMapProperties();
        // Move camera to show all markers
        moveCameraToMarkers();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A cluster tap is treated like a tap on empty map: it closes any open card. Returning
        // false keeps the map's default behaviour of centring on the marker.
        Cluster<MyMarker> cluster = mClusterRenderer.getCluster(marker);
        if (cluster != null) {
            onMapClick(marker.getPosition());
            return false;
        }
        // Item lookup goes through the renderer because map Marker objects are recreated on every
        // re-cluster.
        MyMarker myMarker = mClusterRenderer.getClusterItem(marker);
        selectMarker(myMarker);
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        deselectMarkers();
    }

    @Override
    public void onClick(View view) {
        // The card is the only view registered with this listener; mActiveMarker is non-null while
        // the card is visible.
        if (view == mMarkerDetailsCard) {
            chooseItem(mActiveMarker);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Hide the details card when the selected marker moves out of view,
        // then let the cluster manager re-cluster.

        if (mActiveMarker != null) {
            // Runs before the cluster manager re-clusters, so the bounds come from the new camera
            // position.
            LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
            if (!bounds.contains(mActiveMarker.getPosition())) {
                deselectMarkers();
            }
        }
        // Forwarded by hand because initMapProperties replaces the manager as the camera listener.
        mClusterManager.onCameraChange(cameraPosition);
    }


    /**
     * Prepare the map properties after it has been created.
     */
    private void initMapProperties() {
        // Set up location if permissions are given
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }

        // Disable my location button (we set up our own location button)
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Register different objects as listeners to connect them
        mMap.setOnMapClickListener(this);
        // These two calls override the listeners set in initClusterManager, so this activity sees
        // events first and forwards camera changes itself. The order in onMapReady matters.
        mMap.setOnMarkerClickListener(this);
        mMap.setOnCameraChangeListener(this);
    }

    /**
     * Set up the cluster manager to cluster all markers.
     * @param googleMap The map the cluster manager works on.
     * @return The initialized cluster manager.
     */
    private ClusterManager<MyMarker> initClusterManager(GoogleMap googleMap) {

        // myMarkers is replaced here, so getMarkerBounds only sees markers loaded at this point.
        ClusterManager<MyMarker> clusterManager = new ClusterManager<>(this, googleMap);

        // Load markers
        myMarkers = getMarkers();
        for (MyMarker m : myMarkers) {
            clusterManager.addItem(m);
        }

        // Connect map to cluster manager s.t. it re-clusters while moving the map.
        googleMap.setOnCameraChangeListener(clusterManager);
        // Connect marker listener to receive information when a cluster or non-cluster has been touched.
        googleMap.setOnMarkerClickListener(clusterManager);

        return clusterManager;
    }

    /**
     * Move the camera to show all markers once the map view has been laid out.
     */
    private void moveCameraToMarkers() {

        // Wait for the map to be set up
        Fragment fragment = getFragmentManager().findFragmentById(R.id.map);
        // The map view may not have its size yet, and newLatLngBounds with padding needs a
        // laid-out map, hence the global layout wait.
        final View mapView = fragment.getView();
        if (mapView != null && mapView.getViewTreeObserver().isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Remove the listener to prevent being called again
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        // The listener is removed on its first call so the camera is fitted only
                        // once.
                        mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    else {
                        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    // Move the camera to include all markers; with none it stays where it is
                    if (myMarkers.isEmpty()) return;
                    LatLngBounds bounds = adjustBoundsForMaxZoomLevel(getMarkerBounds());
                    try {
                        // A padding of 200 px can be too large for a small map view and then
                        // throws. The retry uses no padding.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
                    } catch (Exception e) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
                    }
                }
            });
        }
    }

    /**
     * Widens bounds that are too tight so a single marker does not zoom in to the maximum level.
     * Example: markers 0.001° apart in latitude give sw − 0.0045 and ne + 0.0045, a span of 0.01°.
     */
    private LatLngBounds adjustBoundsForMaxZoomLevel(LatLngBounds bounds) {
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        double deltaLat = Math.abs(sw.latitude - ne.latitude);
        double deltaLon = Math.abs(sw.longitude - ne.longitude);

        final double zoomN = 0.005; // minimum zoom coefficient
        if (deltaLat < zoomN) {
            sw = new LatLng(sw.latitude - (zoomN - deltaLat / 2), sw.longitude);
            ne = new LatLng(ne.latitude + (zoomN - deltaLat / 2), ne.longitude);
            bounds = new LatLngBounds(sw, ne);
        } else if (deltaLon < zoomN) {
            sw = new LatLng(sw.latitude, sw.longitude - (zoomN - deltaLon / 2));
            ne = new LatLng(ne.latitude, ne.longitude + (zoomN - deltaLon / 2));
            bounds = new LatLngBounds(sw, ne);
        }
        return bounds;
    }

    private LatLngBounds getMarkerBounds() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // Add markers to bounds
        for (MyMarker m : myMarkers) {
            builder.include(m.getPosition());
        }

        return builder.build();
    }

    private void selectMarker(MyMarker marker) {
        // Clearing first keeps the subclass from stacking views on repeated selections.
        mMarkerDetailsCard.removeAllViews();
        fillMarkerDetailsCard(mMarkerDetailsCard, marker);
        // The card slides in only when nothing was selected. Switching markers just refreshes its
        // content.
        if (mActiveMarker == null) {
            showMarkerDetailsCard();
        }
        mActiveMarker = marker;
    }

    private void deselectMarkers() {
        if (mActiveMarker != null) {
            mMarkerDetailsCard.startAnimation(getSlideOutAnimation());
            // Removes the bottom padding added for the card in showMarkerDetailsCard.
            mMap.setPadding(0, 0, 0, 0);
            mActiveMarker = null;
        }
    }

    private void showMarkerDetailsCard() {
        // Make space for the details card
        mMap.setPadding(0, 0, 0, Math.round(Util.convertDpToPixel(84, this)));

        mMarkerDetailsCard.startAnimation(getSlideInAnimation());
    }

    private MapFragment getMapFragment() {
        return ((MapFragment) getFragmentManager().findFragmentById(R.id.map));
    }

    private Animation getSlideInAnimation() {
        Animation slideInAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_in);
        slideInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible at the start so the slide-in animation is drawn. The slide-out
                // hides it at the end.
                mMarkerDetailsCard.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        return slideInAnim;
    }

    private Animation getSlideOutAnimation() {
        Animation slideOutAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_out);
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                mMarkerDetailsCard.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        return slideOutAnim;
    }

    public void onLayerClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.maptype_normal:
                // The checked test skips clicks that do not leave the button checked.
                if (checked)
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case R.id.maptype_satellite:
                if (checked)
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case R.id.maptype_hybrid:
                if (checked)
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
        }
        hideLayerChooser();
    }

    public void zoomToLocation(View view) {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Criteria criteria = new Criteria();

        // Abort if permission not granted
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            // Either fine or coarse permission is enough for getLastKnownLocation.
            return;
        }

        // Passing false to getBestProvider allows disabled providers too, so the location may be
        // stale or null.
        Location myLocation = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));

        if (myLocation != null) {
            CameraUpdate center = CameraUpdateFactory.newLatLng(
                    new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            mMap.animateCamera(center);
        }
    }

    public void showLayerChooser(View view) {
        mLayerChooser.setVisibility(View.VISIBLE);
    }

    public void hideLayerChooser() {
        mLayerChooser.setVisibility(View.GONE);
    }

    /**
     * Fill the MyMarkerDetail card.
     * @param markerCard Container to add your view to.
     * @param markerData The marker whose data should be displayed.
     */
    protected abstract void fillMarkerDetailsCard(ViewGroup markerCard, MyMarker markerData);

    /**
     * Use this method to return all the markers that should be clickable.
     * @return All clickable markers.
     */
    protected abstract List<MyMarker> getMarkers();

    /**
     * This method is called when the marker detail card is clicked.
     * @param markerData Data of the marker whose card has been clicked
     */
    protected abstract void chooseItem(MyMarker markerData);

    protected abstract class MyMarker implements ClusterItem {
        public abstract BitmapDescriptor getIcon();
    }

    private class MyClusterRenderer extends DefaultClusterRenderer<MyMarker> {

        public MyClusterRenderer() {
            // The outer class's mMap and mClusterManager are read here, so it must only be created
            // after both are set.
            super(getApplicationContext(), mMap, mClusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(MyMarker item, MarkerOptions markerOptions) {
            // Each item's own icon replaces the default marker icon.
            markerOptions.icon(item.getIcon());
        }
    }
}
