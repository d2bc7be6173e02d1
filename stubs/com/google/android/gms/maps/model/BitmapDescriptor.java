// Stand-in for Google Maps' BitmapDescriptor: stands for the image a marker shows; nothing is drawn.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
