/*
 * Sets up app-wide state when the process starts. It gives the Model singleton the application
 * context, registers preference defaults and restores the stored current cache. It then refreshes
 * the service list in the background if it is stale and a network is up, and finally initializes
 * LocationProvider. A successful refresh writes the service JSON and a timestamp to preferences,
 * and the next start reads that timestamp to decide whether to refresh again. onTerminate closes
 * the Model's database.
 */
package com.elviza.view.view;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.elviza.view.model.Constants;
import com.elviza.view.model.Model;
import com.elviza.view.util.LocationProvider;
import com.elviza.view.util.Preferences;
import com.elviza.view.webservice.CloudAPI;

import org.json.JSONArray;
import org.json.JSONObject;

public class App extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Model model = Model.getModel();
		// Has to come before the next lines, because the cache id is read through
		// model.get_context().
		model.set_context(this);
		Preferences.registerAllDefaultValues(this);
		long curCache_ID = Preferences.getPreferenceLong(model.get_context(), "current_cache_id");
		if (curCache_ID != 0) {  // 0 means no current cache is stored
			try {
				// Any failure is swallowed so that a cache id that can no longer be restored does
				// not stop startup.
				Model.getModel().set_curCache(curCache_ID);
			} catch (Exception e) {
				// could not restore cache, ignore it
			}
		}
		tryUpdatingServicesInBackground();
		LocationProvider.initialize(this);
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
		Model.getModel().close_db();
	}
	public static boolean hasInternetAccess(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A null active network means no connection. Otherwise the network must be both available
		// and connected.
		return cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected();
	}
	private void tryUpdatingServicesInBackground() {
		long lastRunMS = Preferences.getPreferenceLong(this, "timems_sourcelist");
		// Time since the last stored successful refresh, compared with SERVICEPOLLTIME_MS.
		boolean updateRequired = System.currentTimeMillis() - lastRunMS > Constants.SERVICEPOLLTIME_MS;  // every 24 hours
		if (updateRequired && hasInternetAccess(this)) {
			// update is required, and we have internet, let's go!
			new loadServicesTask().execute();
		}
	}
	/**
	 * doInBackground runs on a worker thread and onPostExecute runs on the main thread. Status 0
	 * means success, other values come from the response, and -3 covers any exception, such as a
	 * network failure or a missing "status" or "result" key.
	 */
	private class loadServicesTask extends AsyncTask<Void, Void, Integer> {
		JSONArray services;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... unused) {
			Integer status = 0;
			try {
				JSONObject response = CloudAPI.getServices();
				status = response.getInt("status");
				if (status == 0) {
					services = response.getJSONArray("result");
				}
			} catch (Exception e) {
				status = -3;
			}
			return status;
		}

		@Override
		protected void onPostExecute(Integer status) {
			// services is set whenever status is 0, because a failing getJSONArray turns the
			// status into -3. The timestamp is stored only on success, so a failed refresh is
			// tried again at the next start.
			if (status == 0) {
				Preferences.setPreference(App.this, "json_sourcelist", services.toString());
				Preferences.setPreference(App.this, "timems_sourcelist", System.currentTimeMillis());
			}
		}
	}


}
