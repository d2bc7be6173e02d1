// Stand-in for Google Maps' Projection: Web Mercator maths for the camera over a map view of a given size (256 dp world at zoom 0).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Only the visible region is offered, unlike the Maps Projection, which also converts between
 * screen points and LatLng.
 */
public final class Projection {
    private final CameraPosition camera;
    private final int width, height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    /**
     * Tilt and bearing are ignored, unlike the Maps SDK, whose visible region follows them. When
     * the view is wider than the world, the box spans all longitudes.
     */
    public VisibleRegion getVisibleRegion() {
        double world = worldSize(camera.zoom, density);
        double hw = width / 2.0 / world, hh = height / 2.0 / world;
        double cx = x(camera.target.longitude), cy = y(camera.target.latitude);
        double north = lat(Math.max(0, cy - hh)), south = lat(Math.min(1, cy + hh));
        double west = -180, east = 179.999999;
        if (hw < 0.5) {
            west = (cx - hw) * 360 - 180;
            east = (cx + hw) * 360 - 180;
        }
        return new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }

    static double worldSize(float zoom, float density) {
        return 256 * density * Math.pow(2, zoom);
    }

    static double x(double lng) {
        return (lng + 180) / 360;
    }

    static double y(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05113, Math.min(85.05113, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
