/*
 * Singleton location listener: initialize must run before getInstance, which otherwise returns
 * null. It starts from the newer last known fix of the GPS and network providers, and after
 * registerHighAccuracy both providers deliver updates on the main looper to onLocationChanged.
 * Each fix becomes lastLocation, is saved to Preferences as float latitude and longitude, and is
 * posted on the bus. When an alert is armed through setIsReadyToAlert and a destination waypoint
 * is set, coming within 15 meters shows one toast and disarms the alert.
 */
package com.elviza.view.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.elviza.view.R;
import com.elviza.view.event.LocationEvent;
import com.elviza.view.model.MyLocation;
import com.elviza.view.model.Waypoint;

/**
 * Keeps the last fix from the GPS and network providers, stores it where the model reads it,
 * posts a LocationEvent for every fix and tells the user on arrival at the destination waypoint.
 */
public class LocationProvider implements LocationListener
{
	/**
	 * A fix closer than this many meters to the destination counts as arrival.
	 */
	private static final float ARRIVAL_METERS = 15f;
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private static LocationProvider instance;

	private final Context context;
	private final LocationManager locationManager;
	private Location lastLocation;
	private Waypoint destWaypoint;
	private boolean isReadyToAlert;

	/**
	 * Keeps whichever provider's last known fix has the later time; a provider that throws is
	 * skipped, so lastLocation stays null if neither has a fix.
	 */
	private LocationProvider(Context context)
	{
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : PROVIDERS) {
			try {
				Location l = locationManager.getLastKnownLocation(provider);
				if (l != null && (lastLocation == null || l.getTime() > lastLocation.getTime()))
					lastLocation = l;
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission or no such provider: no last fix from it
			}
		}
	}

	public static void initialize(Context context)
	{
		// Each call replaces the instance with a new one built on the application context.
		instance = new LocationProvider(context.getApplicationContext());
	}

	public static LocationProvider getInstance()
	{
		return instance;
	}

	public Location getLastLocation()
	{
		return lastLocation;
	}

	public boolean gpsEnabled()
	{
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** Asks both providers for frequent fixes, delivered on the main thread. */
	public void registerHighAccuracy(Activity activity)
	{
		for (String provider : PROVIDERS) {
			try {
				// Asks for updates every second with no minimum distance; if one provider's
				// request throws, the other can still register.
				locationManager.requestLocationUpdates(provider, 1000L, 0f, this, Looper.getMainLooper());
			} catch (SecurityException | IllegalArgumentException e) {
				// location permission not granted (yet) or provider missing
			}
		}
	}

	public void unregisterHighAccuracy()
	{
		// Removes this listener from every provider it was registered with.
		locationManager.removeUpdates(this);
	}

	public void showNoGps(final Activity activity)
	{
		// Offers to open the system location settings; the negative button only dismisses the
		// dialog.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.location_gps_off_title)
				.setMessage(R.string.location_gps_off_text)
				.setPositiveButton(R.string.location_open_settings, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	public void setDestWaypoint(Waypoint waypoint)
	{
		this.destWaypoint = waypoint;
	}

	public void setIsReadyToAlert(boolean ready)
	{
		this.isReadyToAlert = ready;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		lastLocation = location;
		// Saved as floats, which keep about seven significant digits of the double coordinates.
		Preferences.setPreference(context, Preferences.Keys.LAST_LATITUDE, (float) location.getLatitude());
		Preferences.setPreference(context, Preferences.Keys.LAST_LONGITUDE, (float) location.getLongitude());
		// Runs on the main looper, which matches the bus's main-thread rule.
		BusProvider.getInstance().post(new LocationEvent(location));

		if (isReadyToAlert && destWaypoint != null) {
			MyLocation dest = destWaypoint.get_location();
			if (dest != null && dest.distanceTo(new MyLocation(location.getLatitude(), location.getLongitude())) < ARRIVAL_METERS) {
				// The alert is disarmed before the toast, so only one arrival message appears
				// until setIsReadyToAlert(true) is called again.
				isReadyToAlert = false;
				Toast.makeText(context, context.getString(R.string.location_arrived, destWaypoint.get_name()), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}
}
