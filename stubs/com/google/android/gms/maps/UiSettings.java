// Stand-in for Google Maps' UiSettings: takes whether the built-in my-location button is shown; nothing is drawn.
package com.google.android.gms.maps;

public final class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
