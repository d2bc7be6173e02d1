/*
 * Exercises the three map screens (stored caches, the waypoints of a cache and search results) and
 * the map tab of a search result's details, by tapping markers and their detail cards. Screens are
 * started through start, which records each controller newest first so the @After can pause, stop
 * and destroy them in reverse order of starting. The main looper is idled after each step so that
 * posted work, including map callbacks, runs before the next check. chooseOnMap is the path the
 * map tests share: it gets the map from the fragment, checks the marker count, clicks one marker
 * and then the card, and leaves the started intent or the result intent for the test to read.
 */
package com.elviza.view.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.elviza.view.R;
import com.elviza.view.event.SearchResultEvent;
import com.elviza.view.model.Model;
import com.elviza.view.model.MyLocation;
import com.elviza.view.model.SearchResult;
import com.elviza.view.util.BusProvider;
import com.elviza.view.view.fragment.CacheWaypointFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	/**
	 * Controllers of every screen this test started; start inserts at index 0, so the newest comes
	 * first.
	 */
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

	/** Screens stay registered on the app-wide bus while resumed, so each test closes its own. */
	@After
	public void closeScreens() {
		for (ActivityController<? extends Activity> c : screens) c.pause().stop().destroy();
	}

	private <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
		// visible attaches the window after setup, so views report visibility and take clicks as
		// on screen.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
		screens.add(0, c);
		idle();
		return c;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Holds the map delivered to getMapAsync; the field stays null until the looper runs the
	 * callback, which is why an idle follows each getMapAsync.
	 */
	private static class MapHolder implements OnMapReadyCallback {
		GoogleMap map;

		@Override
		public void onMapReady(GoogleMap googleMap) { map = googleMap; }
	}

	/** Starts the map screen, taps the marker at index and then its card; returns the map screen. */
	private Activity chooseOnMap(Class<? extends Activity> cls, Intent intent, int count, int index) {
		Activity screen = start(cls, intent).get();
		MapHolder holder = new MapHolder();
		((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(holder);
		idle();
		List<Marker> markers = holder.map.getMarkers();
		// Checking the count first guards the index used next.
		assertEquals(count, markers.size());
		holder.map.clickMarker(markers.get(index));
		idle();
		View card = screen.findViewById(R.id.marker_details_container);
		assertEquals(View.VISIBLE, card.getVisibility());
		// Clicking the card, not the marker, is what acts on the choice.
		card.performClick();
		return screen;
	}

	@Test
	public void cacheMapShowsStoredCachesAndCardOpensChosenCache() {
		Model m = Model.getModel();
		// One stored cache with a parking spot gives the cache map exactly one marker.
		m.add_cache();
		m.set_cache_gcCode("GC1A2B");
		m.set_cache_parking(52.25, 5.5);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity list = start(StoredCachesActivity.class, launch).get();
		list.findViewById(R.id.fab_map).performClick();
		// The map button's intent starts CacheMapActivity; choosing marker 0 must make that cache
		// current and start CacheActivity.
		Activity mapScreen = chooseOnMap(CacheMapActivity.class, shadowOf(list).getNextStartedActivity(), 1, 0);
		Intent open = shadowOf(mapScreen).getNextStartedActivity();
		assertEquals(CacheActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("GC1A2B", m.get_curCache().get_gcCode());
		start(CacheActivity.class, open);
		// The cache screen is opened before its cache is deleted, so the map rebuild below runs
		// with nothing stored.
		m.delete_cache(m.get_curCache());
		start(CacheMapActivity.class, null); // the map rebuilt, as on rotation, once no cache is left
	}

	@Test
	public void mapButtonStaysHiddenAfterSearchWhenNoCacheIsStored() {
		Context context = RuntimeEnvironment.getApplication();
		Activity list = start(StoredCachesActivity.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).get();
		MenuItem search = ((Toolbar) list.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_search);
		search.expandActionView();
		search.collapseActionView();
		assertEquals(View.GONE, list.findViewById(R.id.fab_map).getVisibility());
	}

	@Test
	public void waypointMapReturnsChosenWaypoint() {
		Model m = Model.getModel();
		m.add_cache();
		m.set_cache_parking(52.0, 5.0);
		m.add_waypoint();
		m.set_waypoint_name("Bridge");
		m.set_waypoint_formulalatitude("N 52°11.100");
		m.set_waypoint_formulalongitude("E 5°25.120");
		m.add_waypoint();
		m.set_waypoint_name("Unknown");
		// The map must show three markers for this cache, and the one at index 1 has to lead back
		// to Bridge.
		m.set_waypoint_formulalatitude("N 52°1A.100");
		ActivityController<CacheActivity> c = start(CacheActivity.class, null);
		CacheActivity cache = c.get();
		cache.findViewById(R.id.fab_map).performClick();
		Intent mapIntent = shadowOf(cache).getNextStartedActivity();
		// The cache screen is paused while the map covers it and resumed only after the result is
		// delivered, as on a device.
		c.pause();
		Activity mapScreen = chooseOnMap(WaypointMapActivity.class, mapIntent, 3, 1);
		// Choosing a waypoint finishes the map with a result instead of starting another screen.
		assertTrue(mapScreen.isFinishing());
		shadowOf(cache).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(mapScreen).getResultIntent());
		c.resume();
		idle();
		// The tag is the one FragmentPagerAdapter gives the page at position 1 of the view pager,
		// and that page's child tagged VIEW must now be the waypoint view.
		Fragment waypointsTab = cache.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
		Fragment shown = waypointsTab.getChildFragmentManager().findFragmentByTag("VIEW");
		assertTrue(shown instanceof CacheWaypointFragment);
		assertEquals("Bridge", m.get_curWaypoint().get_name());
	}

	@Test
	public void searchResultMapOpensChosenResult() throws Exception {
		// The search tasks would ask the cloud service: they are held, and the results arrive as SearchTask posts them.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable r) { }
		});
		Intent search = new Intent(RuntimeEnvironment.getApplication(), AddCache2ResultsActivity.class)
				.putExtra("service", "geocaching.com").putExtra("center", "Utrecht");
		Activity results = start(AddCache2ResultsActivity.class, search).get();
		LinkedList<SearchResult> found = new LinkedList<>();
		// org.json accepts the single quotes and unquoted keys, so each result is built from a
		// short literal.
		found.add(SearchResult.loadFromJSON(new JSONObject("{gccode:'GC111',title:'North',latitude:'52.1',longitude:'5.1',type:'Traditional Cache'}")));
		found.add(SearchResult.loadFromJSON(new JSONObject("{gccode:'GC222',title:'South',latitude:'51.9',longitude:'5.2',type:'Multi-cache'}")));
		// Posting on the app-wide bus delivers both results to the resumed results screen.
		BusProvider.getInstance().post(new SearchResultEvent(0, new MyLocation(52.0, 5.0), found));
		idle();
		results.findViewById(R.id.fab_map).performClick();
		Intent mapIntent = shadowOf(results).getNextStartedActivity();
		// Marker 1 is the second result; its result intent, handed back to the results screen,
		// must start the details screen for GC222.
		Activity mapScreen = chooseOnMap(SearchResultMapActivity.class, mapIntent, 2, 1);
		shadowOf(results).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(mapScreen).getResultIntent());
		Intent preview = shadowOf(results).getNextStartedActivity();
		assertEquals(AddCache3DetailsActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("GC222", preview.getStringExtra("code"));
		Activity details = start(AddCache3DetailsActivity.class, preview).get();
		// The map tab puts a SupportMapFragment in the container, and its marker is titled with
		// the cache code.
		details.findViewById(R.id.tab_map).performClick();
		idle();
		MapHolder holder = new MapHolder();
		((SupportMapFragment) ((AddCache3DetailsActivity) details).getSupportFragmentManager().findFragmentById(R.id.container)).getMapAsync(holder);
		idle();
		assertEquals("GC222", holder.map.getMarkers().get(0).getTitle());
	}
}
