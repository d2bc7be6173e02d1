// Stand-in for the MapsWithMe API: hands a point to an external maps app by a VIEW intent on its own URI scheme.
package com.mapswithme.maps.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Locale;

public final class MapsWithMeApi {
    private MapsWithMeApi() {}

    public static void showPointOnMap(Activity caller, double lat, double lon, String name) {
        Uri uri = new Uri.Builder().scheme("mapswithme").authority("map")
                .appendQueryParameter("ll", String.format(Locale.US, "%.6f,%.6f", lat, lon))
                .appendQueryParameter("n", name == null ? "" : name).build();
        try {
            caller.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // The maps app is not installed: nothing to show the point in.
            Log.w("MapsWithMeApi", "No app for " + uri);
        }
    }
}
