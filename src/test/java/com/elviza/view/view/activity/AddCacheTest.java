/*
 * Drives the add-cache screens against the CacheService in the inherited service field, starting
 * from the stored-caches list as a user would. Each test opens the search screen, enters a place
 * or a cache code, follows the activity that starts, and waits for results from the service before
 * checking lists, dialogs, stored preferences and the Model. The tests cover paging of place
 * results, adding a full cache, the sign-in round trip through the browser, and error dialogs for
 * an unknown place, an unknown code and a service that does not answer.
 */
package com.elviza.view.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elviza.view.R;
import com.elviza.view.model.Cache;
import com.elviza.view.model.Model;
import com.elviza.view.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;


/** Adding caches from the cache service stand-in, as a user does it from the launcher's add button. */
@RunWith(RobolectricTestRunner.class)
public class AddCacheTest extends ServiceScreens {

	/** The launcher's list, then its add button. */
	private static ActivityController<AddCache1SearchActivity> openAddScreen() {
		StoredCachesActivity list = openList();
		// The add menu item is passed straight to onOptionsItemSelected instead of through a shown
		// menu.
		list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
		return follow(list, AddCache1SearchActivity.class);
	}

	/**
	 * Types into one input and clicks one button, as each search form on the screen pairs a field
	 * with its button.
	 */
	private static void search(Activity add, int input, String text, int button) {
		((EditText) add.findViewById(input)).setText(text);
		click(add.findViewById(button));
	}

	private static RecyclerView results(Activity activity) {
		return laidOut((RecyclerView) activity.findViewById(R.id.my_recycler_view));
	}

	/**
	 * Reads the code text of the row at an adapter position; that position must have a view
	 * holder.
	 */
	private static String code(RecyclerView list, int position) {
		return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.detail_gccode)).getText().toString();
	}

	@Test
	public void websiteListShowsTheServicesFetchedAtStart() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		// Waits until the source list is stored in preferences before opening the screen, so the
		// website spinner can be filled from it.
		waitUntil(() -> Preferences.getPreferenceStringArray(app, "json_sourcelist") != null);
		Spinner website = openAddScreen().get().findViewById(R.id.addcache_spinner_website);
		// Three entries are expected; only the first two are checked by name.
		assertEquals(3, website.getCount());
		assertEquals("geocaching.com", website.getItemAtPosition(0));
		assertEquals("opencaching.de", website.getItemAtPosition(1));
	}

	@Test
	public void searchByPlacePagesNearestFirstUntilNoMore() throws Exception {
		signIn("hiker", "tok-hiker", "Basic");
		AddCache1SearchActivity add = openAddScreen().get();
		search(add, R.id.addcache_input_city, "Amsterdam", R.id.addcache_btn_searchcity);
		ActivityController<AddCache2ResultsActivity> shown = follow(add, AddCache2ResultsActivity.class);
		final AddCache2ResultsActivity results = shown.get();
		waitUntil(() -> results(results).getAdapter().getItemCount() == 12); // header, 10 caches, "more"
		RecyclerView list = results(results);
		assertEquals("Amsterdam", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_header_text)).getText().toString());
		assertEquals("GC1A004", code(list, 1)); // 50 m from the centre
		assertEquals("GC1A001", code(list, 2));
		shadowOf(results).clearNextStartedActivities();
		click(list.findViewHolderForAdapterPosition(0).itemView); // the search centre opens nothing
		assertNull(shadowOf(results).getNextStartedActivity());
		click(list.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.searchmore_txt));
		// The next page adds three caches before the more row: header, 13 caches and more, so the
		// last cache sits at 13 and the more row at 14.
		waitUntil(() -> results(results).getAdapter().getItemCount() == 15);
		assertEquals("GC1B001", code(results(results), 13)); // Utrecht comes last
		click(results(results).findViewHolderForAdapterPosition(14).itemView.findViewById(R.id.searchmore_txt));
		// An empty page keeps the count at 15 and hides the more text.
		waitUntil(() -> shows(results, "No more search results."));
		assertEquals(15, results(results).getAdapter().getItemCount());
		assertEquals(View.GONE, results(results).findViewHolderForAdapterPosition(14).itemView.findViewById(R.id.searchmore_txt).getVisibility());
		results.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
		shown.recreate(); // the filter dialog turns with the screen and still offers own finds
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog is looked up again by its Filter tag in the recreated activity.
		DialogFragment filter = (DialogFragment) shown.get().getSupportFragmentManager().findFragmentByTag("Filter");
		assertEquals(View.VISIBLE, filter.getDialog().findViewById(R.id.searchfilter_include_finds).getVisibility());
	}

	@Test
	public void searchByCodeShowsTheLitePreviewAndAddsTheFullCache() throws Exception {
		signIn("hiker", "tok-hiker", "Basic");
		AddCache1SearchActivity add = openAddScreen().get();
		search(add, R.id.addcache_input_code, "GC1A002", R.id.addcache_btn_searchcode);
		final AddCache3DetailsActivity details = follow(add, AddCache3DetailsActivity.class).get();
		waitUntil(() -> details.findViewById(R.id.lightresult).getVisibility() == View.VISIBLE);
		// Three full adds are offered; one add should lower the stored count fcrunlr to 2.
		assertEquals("Full adds left: 3", ((TextView) details.findViewById(R.id.addcache3_light_nr_left)).getText().toString());
		click(details.findViewById(R.id.addcache3_light_add_full));
		waitUntil(() -> Model.getModel().get_cachelist().size() == 1);
		assertEquals(2, Preferences.getPreferenceInt(details, "fcrunlr"));
		// After adding, the details screen goes back to the stored list.
		Intent back = shadowOf(details).getNextStartedActivity();
		assertEquals(StoredCachesActivity.class.getName(), back.getComponent().getClassName());
		Model model = Model.getModel();
		model.set_curCache(((Cache) model.get_cachelist().get(0)).get_id());
		assertEquals("Seven Bridges", model.get_curCache().get_name());
		assertEquals("Count the arches", model.get_curCacheInfo().get_hint());
		assertEquals(3, model.get_curCacheInfo().get_waypoints().size());
	}

	@Test
	public void aSearchNeedingSignInLeadsToTheSignInDialogAndItsAnswerIsStored() throws Exception {
		// No signIn here, so the code search needs a login.
		ActivityController<AddCache1SearchActivity> controller = openAddScreen();
		AddCache1SearchActivity add = controller.get();
		search(add, R.id.addcache_input_code, "GC1A001", R.id.addcache_btn_searchcode);
		// The started intent is kept so the details screen's result can be handed back to the
		// search screen below.
		Intent started = shadowOf(add).peekNextStartedActivity();
		final AddCache3DetailsActivity details = follow(add, AddCache3DetailsActivity.class).get();
		waitUntil(details::isFinishing);
		assertNull(latestAlert()); // no "not found" after the "log in first" answer
		shadowOf(add).receiveResult(started, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog login = latestAlert();
		assertEquals("Please log in to geocaching.com first.", shadowOf(login).getMessage().toString());
		// Confirming opens the sign-in page through an ACTION_VIEW intent.
		click(login.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(Intent.ACTION_VIEW, shadowOf(add).getNextStartedActivity().getAction());
		// what the browser delivers once the sign-in page is done
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("elviza://login?service=geocaching.com&user=hiker&token=tok-hiker&membertype=Basic")));
		assertEquals("tok-hiker", Model.getModel().get_accestoken_for_service("geocaching.com"));
		add.onOptionsItemSelected(new RoboMenuItem(R.id.action_account));
		shadowOf(Looper.getMainLooper()).idle();
		TextView user = ShadowDialog.getLatestDialog().findViewById(R.id.userinfo_username);
		assertEquals("hiker", user.getText().toString());
		controller.recreate(); // the account dialog turns with the screen
		shadowOf(Looper.getMainLooper()).idle();
		user = ShadowDialog.getLatestDialog().findViewById(R.id.userinfo_username);
		assertEquals("hiker", user.getText().toString());
	}

	@Test
	public void unknownPlaceUnknownCodeAndDeadServiceAreReported() throws Exception {
		signIn("hiker", "tok-hiker", "Basic");
		AddCache1SearchActivity add = openAddScreen().get();
		search(add, R.id.addcache_input_city, "Atlantis", R.id.addcache_btn_searchcity);
		ActivityController<AddCache2ResultsActivity> unknown = follow(add, AddCache2ResultsActivity.class);
		// Waits for the first alert; its neutral button is expected to finish the results screen.
		waitUntil(() -> latestAlert() != null);
		assertEquals("Place not found", title(latestAlert()));
		click(latestAlert().getButton(DialogInterface.BUTTON_NEUTRAL));
		assertTrue(unknown.get().isFinishing());
		// The finished results screen is torn down before the next search.
		unknown.pause().stop().destroy();
		search(add, R.id.addcache_input_code, "GC9999", R.id.addcache_btn_searchcode);
		follow(add, AddCache3DetailsActivity.class);
		waitUntil(() -> latestAlert() != null);
		assertEquals("Cache not found", title(latestAlert()));

		// Points the app at an address where nothing answers; the finally block restores the
		// working service for later tests.
		System.setProperty("elviza.cloudapi", deadService());
		try {
			search(add, R.id.addcache_input_city, "Amsterdam", R.id.addcache_btn_searchcity);
			follow(add, AddCache2ResultsActivity.class);
			// An earlier alert is still the latest one, so the wait checks for the new title and
			// not only for any alert.
			waitUntil(() -> latestAlert() != null && title(latestAlert()).equals("Connection problem"));
		} finally {
			System.setProperty("elviza.cloudapi", service.url());
		}
	}
}
