package com.elviza.view.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.elviza.view.R;
import com.elviza.view.databinding.ActivityAddcache1Binding;
import com.elviza.view.event.LocationEvent;
import com.elviza.view.model.Cache;
import com.elviza.view.model.Constants;
import com.elviza.view.model.Model;
import com.elviza.view.model.MyLocation;
import com.elviza.view.util.BusProvider;
import com.elviza.view.util.LocationProvider;
import com.elviza.view.util.Preferences;
import com.elviza.view.util.Util;
import com.elviza.view.view.fragment.AccountFragment;
import com.elviza.view.view.fragment.dialog.LoginDialogFragment;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.squareup.otto.Subscribe;

import java.net.URLDecoder;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class AddCache1SearchActivity extends AppCompatActivity {
	/**
	 * This default is used only for the spinner selection made in onCreate, before onResume
	 * replaces it with the stored preference.
	 */
	private String lastService = "geocaching.com";
	private String lastCity;
	private String lastCode;
	private Location mCurrentLocation;
	/**
	 * Set only when high-accuracy updates were registered, so onPause unregisters only in that
	 * case.
	 */
	private boolean shouldDeleteObserver;
	private ArrayAdapter<CharSequence> mServiceAdapter;
	ActivityAddcache1Binding binding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivityAddcache1Binding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		handleIntent(getIntent());
		mServiceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
		mServiceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The list read from "json_sourcelist", the key that App's background refresh writes. If
		// it is null or empty, the spinner offers only geocaching.com.
		List<String> services = Preferences.getPreferenceStringArray(this, "json_sourcelist");
		if (services != null && services.size() > 0) {
			mServiceAdapter.addAll(services);
		} else {
			mServiceAdapter.add("geocaching.com");
		}
		binding.addcacheSpinnerWebsite.setAdapter(mServiceAdapter);
		binding.addcacheSpinnerWebsite.setSelection(mServiceAdapter.getPosition(lastService));
		binding.addcacheSpinnerWebsite.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long itemIdAtPos) {  
				// invalidateOptionsMenu causes onPrepareOptionsMenu to run again, so the account
				// item follows the selected service.
				lastService = parent.getItemAtPosition(pos).toString();
				invalidateOptionsMenu();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				lastService = null;
				invalidateOptionsMenu();
			}
		});
		binding.addcacheInputCity.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Empty text with characters about to be added means the first character is being
				// typed, so the search button is shown. In onTextChanged, empty text after
				// characters were removed means the field was cleared, so the button is hidden.
				// lastCity follows every change, including setText in onResume.
				if (TextUtils.isEmpty(s) && after > 0) {
					binding.addcacheBtnSearchcity.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s) && before > 0) {
					binding.addcacheBtnSearchcity.setVisibility(View.GONE);
				}
				lastCity = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Same show and hide logic as the city field, here for the code search button and
		// lastCode.
		binding.addcacheInputCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (TextUtils.isEmpty(s) && after > 0) {
					binding.addcacheBtnSearchcode.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s) && before > 0) {
					binding.addcacheBtnSearchcode.setVisibility(View.GONE);
				}
				lastCode = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		setupSearchNearby();
		setupSearchCity();
		setupSearchCode();
		setupCreate();
	}
	@Override
	public void onNewIntent(Intent intent) {
		handleIntent(intent);
	}
	/**
	 * Splits the query on '&' and then splits each pair at its first '='. Key and value are
	 * decoded as UTF-8, pairs without '=' are skipped, and for a repeated key the last value wins.
	 * For example, "service=a&user=b%20c" gives service "a" and user "b c". Missing keys are
	 * passed on as null, and any exception is only logged.
	 */
	private void handleIntent(Intent intent) {
		Uri uri = Uri.parse(intent.toUri(0));
		if (uri.toString().startsWith("elviza://")) {
			try {
				String query = uri.getEncodedQuery();
				HashMap<String, String> params = new HashMap<String, String>();
				if (query != null) {
					for (String param : query.split("&")) {
						int index = param.indexOf('=');
						if (index != -1) {
							String key = URLDecoder.decode(param.substring(0, index), "UTF-8");
							String value = URLDecoder.decode(param.substring(index + 1), "UTF-8");
							params.put(key, value);
						}
					}
				}
				Model.getModel().store_user_info_for_service(params.get("service"), params.get("user"), params.get("token"), params.get("membertype"));
				Snackbar snackbar = Snackbar.with(this).text(getString(R.string.addcache_authorization_confirmation))  // text to display
				.type(SnackbarType.MULTI_LINE);
				SnackbarManager.show(snackbar);
			} catch (Exception e) {
				Log.e("ADDLIST",e.getMessage());
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		BusProvider.getInstance().register(this);

		// High-accuracy updates are registered only when GPS is on; otherwise the no-GPS prompt is
		// shown.
		if ( LocationProvider.getInstance().gpsEnabled() ){
			shouldDeleteObserver = true;
			LocationProvider.getInstance().registerHighAccuracy(this);
		} else {
			LocationProvider.getInstance().showNoGps(this);
		}
		lastCity = Preferences.getPreference(this, "addcache_center");
		// setText triggers the TextWatcher, which sets lastCity again from the field.
		binding.addcacheInputCity.setText(lastCity);
		lastCode = Preferences.getPreference(this, "addcache_code");
		binding.addcacheInputCode.setText(lastCode);
		lastService = Preferences.getPreference(this, "addcache_source");
		int index = mServiceAdapter.getPosition(lastService);
		// If the stored service is not in the adapter, getPosition returns -1, so the first entry
		// is selected.
		if (index < 0) {index = 0;}
		binding.addcacheSpinnerWebsite.setSelection(index);
		// The nearby button is enabled only once a location is known.
		binding.addcacheBtnNearby.setEnabled(mCurrentLocation != null);
		binding.addcacheBtnSearchcity.setVisibility(TextUtils.isEmpty(lastCity) ? View.GONE : View.VISIBLE);
		binding.addcacheBtnSearchcode.setVisibility(TextUtils.isEmpty(lastCode) ? View.GONE : View.VISIBLE);
	}
	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
		if (shouldDeleteObserver) {
			LocationProvider.getInstance().unregisterHighAccuracy();
		}
		// The city is saved with an expiry one day ahead. The code and service are saved without
		// an expiry, and the code is read from the field rather than from lastCode.
		Preferences.setPreference(this, "addcache_center", lastCity);
		Calendar calendar = new GregorianCalendar();
		calendar.add(Calendar.DATE, 1);  // valid one day
		Preferences.setExpirationDate(this, "addcache_center", calendar.getTime());
		Preferences.setPreference(this, "addcache_code", binding.addcacheInputCode.getText().toString());
		Preferences.setPreference(this, "addcache_source", lastService);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		case Constants.REQUEST_CODE_SEARCHCACHES:
		case Constants.REQUEST_CODE_SEARCHCACHE:
		case Constants.REQUEST_CODE_USERINFO:
			// When any of these launched activities returns RESULT_FIRST_USER, a login dialog
			// opens for the current service.
			if (resultCode == RESULT_FIRST_USER) {
				// Log in
				LoginDialogFragment
				.newInstance(lastService)
				.show(getFragmentManager(), "dialog");
			}
			break;
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_cache, menu);
		return true;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The account item is visible only when geocaching.com is the selected service.
		boolean isGC = "geocaching.com".equals(lastService);
		menu.findItem(R.id.action_account).setVisible(isGC);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_account) {
			showAccountDialog();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	@Subscribe
	public void locationChanged(LocationEvent event){
		mCurrentLocation = event.getLastLocation();
		updateUI();
	}
	private void showAccountDialog()  {
		AccountFragment
				.newInstance(lastService)
				.show(getSupportFragmentManager(), "Account");
	}

	private void setupSearchNearby(){
		binding.addcacheBtnNearby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// Relies on the button being enabled only after a location has arrived, because
				// mCurrentLocation is used without a null check.
				MyLocation myLoc = new MyLocation(
						mCurrentLocation.getLatitude(),
						mCurrentLocation.getLongitude());
				Intent intent = new Intent(v.getContext(), AddCache2ResultsActivity.class);
				intent.putExtra("service", lastService);
				intent.putExtra("center", myLoc.stringWGS84());
				startActivityForResult(intent, Constants.REQUEST_CODE_SEARCHCACHES);
			}
		});
	}
	private void setupSearchCity(){
		binding.addcacheBtnSearchcity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				Intent intent = new Intent(v.getContext(), AddCache2ResultsActivity.class);
				intent.putExtra("service", lastService);
				intent.putExtra("center", lastCity);
				startActivityForResult(intent, Constants.REQUEST_CODE_SEARCHCACHES);
			}
		});
	}
	private void setupSearchCode(){
		binding.addcacheBtnSearchcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				Intent intent = new Intent(v.getContext(), AddCache3DetailsActivity.class);
				intent.putExtra("code", lastCode);
				intent.putExtra("service", lastService);
				startActivityForResult(intent, Constants.REQUEST_CODE_SEARCHCACHE);
			}
		});
	}
	private void setupCreate(){
		binding.addcacheBtnCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// If any cache already exists, the user is asked to replace one; otherwise the new
				// cache is saved right away.
				if (Model.getModel().get_cachelist().size() > 0) {
					showUpgradeDialog();
				} else {
					saveAndFinish();
				}
			}
		});
	}
	private void saveAndFinish() {
		Cache newcache = new Cache();
		// The activity closes only when add_cache returns true; otherwise it stays open.
		if (Model.getModel().add_cache(newcache)) {
			finish();
		}
	}
	private void showUpgradeDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.cache_limit_reached)
				.setMessage(R.string.cache_limit_reached_message)
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.setPositiveButton(R.string.replace, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The cache at index 0 is the one treated as the oldest and deleted before
						// the new cache is added.
						Cache oldestCache = Model.getModel().get_cachelist().get(0);
						Model.getModel().delete_cache(oldestCache);
						saveAndFinish();
					}
				})
				.create()
				.show();
	}
	/** updates UI according to the state it is in right now */
	private void updateUI() {
		// With no location yet, the nearby button and location texts are left as they are.
		if (mCurrentLocation != null) {
			binding.addcacheBtnNearby.setEnabled(true);
			MyLocation myLoc = new MyLocation(
					mCurrentLocation.getLatitude(),
					mCurrentLocation.getLongitude());
			binding.addcacheTvCurrentloc.setText(myLoc.stringWGS84());
			// The accuracy is passed in meters and shown in the user's unit, capped by
			// getLocalizedDistance.
			String accuracy = Util.getLocalizedDistance(this, mCurrentLocation.getAccuracy());
			binding.addcacheTvAccuracy.setText(accuracy);
		}
	}
}
