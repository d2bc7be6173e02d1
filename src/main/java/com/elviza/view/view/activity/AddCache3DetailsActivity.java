/*
 * Shows one search result passed in as JSON right away while a SearchFullTask fetches the full
 * record. The fetched record arrives as a SearchFullResultEvent on the bus, registered between
 * onResume and onPause. A lite result switches to a panel with "add basic" and "add full" choices,
 * and a full result shows a description fragment. "Add full" fetches again in forced mode; the
 * next result then updates the stored quota preferences and is saved directly. Saving goes to the
 * Model, asks first when the stored list already has entries, and returns to StoredCachesActivity.
 */
package com.elviza.view.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.elviza.view.R;
import com.elviza.view.databinding.ActivityAddcache3Binding;
import com.elviza.view.event.SearchFullResultEvent;
import com.elviza.view.model.Model;
import com.elviza.view.model.MyLocation;
import com.elviza.view.model.SearchResult;
import com.elviza.view.util.BusProvider;
import com.elviza.view.util.LocationProvider;
import com.elviza.view.util.Preferences;
import com.elviza.view.view.fragment.CacheDescriptionFragment;
import com.elviza.view.view.task.SearchFullTask;
import com.squareup.otto.Subscribe;

import java.util.Objects;

import org.json.JSONObject;

public class AddCache3DetailsActivity extends AppCompatActivity {

	ActivityAddcache3Binding binding;

	/**
	 * Set only by the "add full" button. It makes the next successful result be saved at once,
	 * with quota bookkeeping, instead of being displayed.
	 */
	private boolean bForceFull = false;

	private String mCode;

	/**
	 * Filled first from the intent JSON, then replaced by each fetched result. It is the object
	 * that gets saved.
	 */
	private SearchResult mSearchResult;

	public SearchResult getSearchResult() {
		return mSearchResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = ActivityAddcache3Binding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		binding.toolbar.init(this);
		setSupportActionBar(binding.toolbar);
		Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

		mCode = getIntent().getStringExtra("code");
		String resultJSON = getIntent().getStringExtra("resultJSON");

		// The fetch starts before the card is filled. Its result comes later through
		// searchCompleted.
		SearchFullTask fullTask = new SearchFullTask(mCode, false);
		fullTask.execute();

		fillCacheDetailView(binding.cachedetailcard, resultJSON);

		setupClickHandlers();
	}

	/**
	 * Any parsing failure, including a missing "resultJSON" extra, is only logged. mSearchResult
	 * then stays unset and the card is not made visible.
	 */
	private void fillCacheDetailView(View itemView, String resultJSON) {
		try {
			mSearchResult = SearchResult.loadFromJSON(new JSONObject(resultJSON));

			Location currentLocation = LocationProvider.getInstance().getLastLocation();
			MyLocation location;
			if (currentLocation != null) {
				location = new MyLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
			} else {
				// Fixed fallback position used for distances when no last location is known.
				location = new MyLocation(52.0, 6.0);
			}

			binding.cachedetailview.fill(mSearchResult, location);
			itemView.setVisibility(View.VISIBLE);

		} catch (Exception ex) {
			Log.w("AddCache3Details", "cannot create json object from search result");

		}
	}

	/**
	 * Replacing rather than adding keeps at most one fragment in the container when results arrive
	 * more than once.
	 */
	public void replaceFullFragment(Fragment fragment) {
		// Insert the fragment by replacing any existing fragment
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.container, fragment);
		ft.commit();
	}


	@Override
	public void onResume() {
		super.onResume();
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}

	/**
	 * Swaps the scrolling preview and the lite panel for the full description container and the
	 * add button.
	 */
	private void showFullResults() {
		binding.scrollview.setVisibility(View.GONE);
		binding.container.setVisibility(View.VISIBLE);
		binding.addcache3AddContainer.setVisibility(View.VISIBLE);
		binding.lightresult.setVisibility(View.GONE);
	}

	/**
	 * The card is filled here only if it is still hidden, for example after fillCacheDetailView
	 * failed. It then uses the fetched result and a 0,0 fallback position.
	 */
	private void showLightResults() {
		if (binding.cachedetailcard.getVisibility() == View.GONE) {

			Location currentLocation = LocationProvider.getInstance().getLastLocation();
			MyLocation location;
			if (currentLocation != null) {
				location = new MyLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
			} else {
				location = new MyLocation(0.0, 0.0);
			}

			binding.cachedetailview.fill(mSearchResult, location);
			binding.cachedetailcard.setVisibility(View.VISIBLE);
		}

		binding.container.setVisibility(View.GONE);
		binding.lightresult.setVisibility(View.VISIBLE);
	}

	@Subscribe
	public void searchCompleted(SearchFullResultEvent event) {
		hideProgressBar();
		// -1 closes the screen with RESULT_FIRST_USER. Any other non-zero code, like a null
		// result, shows the not-found dialog, which closes the screen.
		if (event.result == -1) {
			setResult(RESULT_FIRST_USER);
			finish();
			return;
		} else if (event.result != 0) {
			showNotFoundAndFinish();
			return;
		}

		// normal result !
		if (event.searchResult != null) {
			mSearchResult = event.searchResult;

			if (bForceFull) {
				// Quota window. When the stored end time has passed, a new window starts:
				// getInMinutes 30 sets the end to now + 1,800,000 ms and resets the counter to
				// getCacheLimit, for example 5. Every forced save then lowers the counter by one,
				// so 4 is stored.
				long timeMSNLR = Preferences.getPreferenceLong(this, "timemsnlr");
				int fcrUNLr = Preferences.getPreferenceInt(this, "fcrunlr");
				long curTime = System.currentTimeMillis();

				if (curTime > timeMSNLR) {
					timeMSNLR = curTime + (mSearchResult.getInMinutes() * 60000L);
					fcrUNLr = mSearchResult.getCacheLimit();
					Preferences.setPreference(this, "timemsnlr", timeMSNLR);
				}

				fcrUNLr -= 1;
				Preferences.setPreference(this, "fcrunlr", fcrUNLr);

				saveCacheInMainListNowAndFinish();

			} else
			if (mSearchResult.get_isLite()) {
				// The panel shows the result's cache limit and minutes alongside the basic and
				// full add buttons.
				binding.lightresult.fill(mSearchResult.getCacheLimit(), mSearchResult.getInMinutes());
				showLightResults();

			} else {
				// A full result gets a description fragment with the external-browser action
				// turned off.
				CacheDescriptionFragment fragment = new CacheDescriptionFragment();
				fragment.setCacheAndDescription(mSearchResult, mSearchResult.getDescription(), mSearchResult.getHint());
				fragment.setShouldShowActionExternalBrowser(false);
				replaceFullFragment(fragment);

				showFullResults();
			}

		} else {
			// show not-found dialog, which finishes the activity on ok
			showNotFoundAndFinish();
		}
	}

	/**
	 * "Add full" only starts a forced fetch; saving happens when its result reaches
	 * searchCompleted.
	 */
	private void setupClickHandlers() {
		binding.lightresult.getAddFullButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bForceFull = true;

				SearchFullTask faTask = new SearchFullTask(mCode, true);
				faTask.execute();
			}
		});

		binding.searchresultAddtolist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveCacheInMainListNowAndFinish();
			}
		});

		binding.lightresult.getAddBasicButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCacheInMainListNowAndFinish();
			}
		});
	}

	/**
	 * Saves straight away only when the stored list is empty. Otherwise the user must first agree
	 * to replace an entry.
	 */
	private void saveCacheInMainListNowAndFinish() {
		if (Model.getModel().get_cachelist().size() > 0)
			showUpgradeDialog();
		else {
			saveAndFinish();
		}
	}

	/**
	 * The fetched or parsed result is added to, or updates, the Model's stored list before
	 * navigating.
	 */
	private void saveAndFinish() {
		Model.getModel().add_or_update_cache_with_searchresult(mSearchResult);

		Intent intent = new Intent(AddCache3DetailsActivity.this, StoredCachesActivity.class);
		// go back to main activity, do not call finish()
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// CLEAR_TOP closes the activities above StoredCachesActivity when an instance is already
		// in the task, so this screen and the results list are removed.
		startActivity(intent);
	}

	private void showUpgradeDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(R.string.cache_limit_reached).setMessage(R.string.cache_limit_reached_message).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}

		}).setPositiveButton(R.string.replace, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Replacing deletes the first entry of the stored list, then saves the current
				// result.
				Model.getModel().delete_cache(Model.getModel().get_cachelist().get(0));
				saveAndFinish();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	private void hideProgressBar() {
		binding.progress.setVisibility(View.GONE);
	}

	/**
	 * Cancelling is disabled, so OK is the only way out and it always closes the screen.
	 */
	private void showNotFoundAndFinish() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(R.string.AD_notfound_alert_title).setMessage(R.string.AD_notfound_alert_text).setCancelable(false).setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				finish();
			}

		});

		AlertDialog alert = builder.create();
		alert.show();
	}

}
