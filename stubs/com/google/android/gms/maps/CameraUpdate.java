// Stand-in for Google Maps' CameraUpdate: a camera move that GoogleMap.moveCamera/animateCamera applies to the map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(GoogleMap map);
}
