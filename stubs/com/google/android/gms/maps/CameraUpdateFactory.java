// Stand-in for Google Maps' CameraUpdateFactory: camera moves to a point or to fit a box into the map view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Unlike Google Maps, whose factory methods throw until the Maps SDK has been initialized (a map
 * is ready or MapsInitializer has run), this stub builds camera updates at any time.
 */
public final class CameraUpdateFactory {
    static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

    private CameraUpdateFactory() {}

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                CameraPosition c = map.getCameraPosition();
                return new CameraPosition(latLng, c.zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                int w = map.viewWidth(), h = map.viewHeight();
                if (w <= 0 || h <= 0) {
                    throw new IllegalStateException("Map size can't be 0: the map view has not been laid out yet.");
                }
                int[] p = map.getPadding();
                int aw = w - p[0] - p[2] - 2 * padding, ah = h - p[1] - p[3] - 2 * padding;
                if (aw <= 0 || ah <= 0) {
                    throw new IllegalStateException("View size is too small after padding is applied.");
                }
                double east = bounds.northeast.longitude;
                if (east < bounds.southwest.longitude) east += 360;
                double xSpan = (east - bounds.southwest.longitude) / 360;
                double yTop = Projection.y(bounds.northeast.latitude), yBottom = Projection.y(bounds.southwest.latitude);
                double fit = Math.min(aw / Math.max(xSpan, 1e-12), ah / Math.max(yBottom - yTop, 1e-12));
                double zoom = Math.log(fit / Projection.worldSize(0, map.density())) / Math.log(2) - 1e-6; // keeps the edges inside
                LatLng centre = new LatLng(Projection.lat((yTop + yBottom) / 2), bounds.getCenter().longitude);
                return new CameraPosition(centre, (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)), 0, 0);
            }
        };
    }
}
