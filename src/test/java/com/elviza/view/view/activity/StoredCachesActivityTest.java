/*
 * Checks the launcher's stored-cache list with Robolectric: rows with the distance to a simulated
 * GPS position, search and sorting, deletion by long press, the empty state, links that add or
 * overwrite a cache, the cache-limit dialog, the unit setting, permission requests and the menu.
 * Each test stores caches through the shared Model, launches StoredCachesActivity with the
 * launcher intent or a link, and reads rows after forcing a layout. Positions are delivered by
 * moving the looper clock on and handing a Location to the LocationManager shadow. Started screens
 * are read from the activity shadow's started intents and built by hand when a test needs to look
 * inside them.
 */
package com.elviza.view.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elviza.view.R;
import com.elviza.view.model.Cache;
import com.elviza.view.model.Model;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StoredCachesActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Model model = Model.getModel();

	@Before
	public void grant() {
		// Runs before each test, because one test switches the measuring unit to feet while the
		// others expect metres and kilometres.
		model.invalidate_default_measuringUnit();
		// Both permissions are granted up front so launch goes straight to the list; the
		// permission test denies them again.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Adds a cache and sets its code, name and parking spot at the given latitude and longitude
	 * 5.0, then returns the current cache those setters acted on.
	 */
	private Cache store(String code, String name, double lat) {
		model.add_cache();
		model.set_cache_gcCode(code);
		model.set_cache_name(name);
		model.set_cache_parking(lat, 5.0);
		return model.get_curCache();
	}

	private ActivityController<StoredCachesActivity> launch(Intent intent) {
		ActivityController<StoredCachesActivity> c = Robolectric.buildActivity(StoredCachesActivity.class, intent).setup();
		idle();
		return c;
	}

	private ActivityController<StoredCachesActivity> launch() {
		return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static RecyclerView list(StoredCachesActivity a) {
		RecyclerView rv = (RecyclerView) a.findViewById(R.id.stored_caches_list);
		// Rows exist as children only after a layout, so the 480 by 1600 size is forced before
		// getChildAt is used.
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 1600);
		return rv;
	}

	private static String text(RecyclerView rv, int row, int id) {
		return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
	}

	private void fix(double lat, float accuracy) {
		// Moves the looper clock 5 seconds on before each position, then idles so the list rebinds
		// with the new distance.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(5.0);
		l.setAccuracy(accuracy);
		l.setTime(System.currentTimeMillis());
		// The position carries a current timestamp on both the wall clock and the elapsed-realtime
		// clock.
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		idle();
	}

	@Test
	public void launcherListsStoredCachesWithDistanceAndTapOpensCache() {
		store("GC1111", "Old Mill", 52.0);
		// River Bend was stored second yet shows in row 0, so the default order puts the
		// later-stored cache first.
		Cache beta = store("GC2222", "River Bend", 52.01);
		StoredCachesActivity a = launch().get();
		RecyclerView rv = list(a);
		assertEquals(2, rv.getChildCount());
		assertEquals(View.GONE, a.findViewById(R.id.stored_caches_empty).getVisibility());
		assertEquals("GC2222", text(rv, 0, R.id.detail_gccode));
		assertEquals("River Bend", text(rv, 0, R.id.detail_title));
		assertEquals("Not started", text(rv, 0, R.id.detail_date));
		// No position yet, so the distance is hidden.
		assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.detail_distance).getVisibility());

		// An 80 m accuracy still leaves the distance hidden while 20 m shows it, so the list uses
		// a position only below an accuracy limit between those two.
		fix(52.0, 80f);
		assertEquals(View.GONE, list(a).getChildAt(0).findViewById(R.id.detail_distance).getVisibility());
		fix(52.0, 20f);
		rv = list(a);
		// 0.01 degrees of latitude is about 1.11 km, shown as "1.1 km"; Old Mill lies at the
		// position itself, so "0 m".
		assertEquals("1.1 km", text(rv, 0, R.id.detail_distance));
		assertEquals("0 m", text(rv, 1, R.id.detail_distance));

		rv.getChildAt(0).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CacheActivity.class.getName(), next.getComponent().getClassName());
		// Tapping a row makes that cache current before CacheActivity starts, which is why the
		// cache screen is titled River Bend.
		assertEquals(beta.get_id(), model.get_curCache().get_id());
		ActivityController<CacheActivity> cacheScreen = Robolectric.buildActivity(CacheActivity.class, next).setup();
		assertEquals("River Bend", cacheScreen.get().getSupportActionBar().getTitle().toString());
		cacheScreen.pause().stop().destroy(); // the bus outlives the test
	}

	@Test
	public void longPressOnSearchHitAsksThenDeletesCache() {
		store("GC1111", "Mill Pond", 52.0);
		ActivityController<StoredCachesActivity> c = launch();
		StoredCachesActivity a = c.get();
		MenuItem search = ((Toolbar) a.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_search);
		search.expandActionView();
		((SearchView) search.getActionView()).setQuery("pond", false);
		// The query "pond" matches the name Mill Pond without regard to case, and a long press on
		// that single row asks before deleting.
		list(a).getChildAt(0).performLongClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete GC1111?", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(model.getCache("GC1111"));
		assertEquals(0, model.get_cachelist().size());
		// After the only cache is deleted, the empty view replaces the list, and its add button
		// starts the search screen.
		assertEquals(View.VISIBLE, a.findViewById(R.id.stored_caches_empty).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.stored_caches_list).getVisibility());
		a.findViewById(R.id.stored_caches_add_first).performClick();
		idle();
		assertEquals(AddCache1SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// A link delivered to the running screen as a new intent adds the cache at once when none
		// is stored.
		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("elviza://add/cache?id=GC5555&name=Lake+View")));
		idle();
		assertEquals(d, ShadowAlertDialog.getLatestAlertDialog()); // no limit dialog
		assertEquals("Lake View", model.getCache("GC5555").get_name());
		assertEquals(1, model.get_cachelist().size());
	}

	@Test
	public void searchNarrowsListAndSortOrdersByDistance() {
		store("GC2222", "Old Mill", 52.0);
		store("GC1111", "River Bend", 52.01);
		// The name query "mill" and the code query "gc1" each leave a different single row.
		store("GC3333", "Abbey", 52.02);
		StoredCachesActivity a = launch().get();
		Menu menu = ((Toolbar) a.findViewById(R.id.action_bar)).getMenu();
		MenuItem search = menu.findItem(R.id.action_search);
		search.expandActionView();
		SearchView sv = (SearchView) search.getActionView();
		sv.setQuery("mill", false);
		RecyclerView rv = list(a);
		assertEquals(1, rv.getChildCount());
		assertEquals("Old Mill", text(rv, 0, R.id.detail_title));
		sv.setQuery("gc1", false);
		assertEquals("River Bend", text(list(a), 0, R.id.detail_title));
		// Deleting the filtered row removes River Bend; collapsing search then shows the two
		// caches left, with the list visible again.
		list(a).getChildAt(0).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		search.collapseActionView();
		assertEquals(2, list(a).getChildCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.stored_caches_list).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.stored_caches_empty).getVisibility());

		fix(52.03, 10f);
		// The position at 52.03 is 0.01 degrees from Abbey and 0.03 from Old Mill, so sorting by
		// distance must put Abbey first.
		a.onOptionsItemSelected(menu.findItem(R.id.action_sort_distance));
		rv = list(a);
		assertEquals("Abbey", text(rv, 0, R.id.detail_title));
		assertEquals("Old Mill", text(rv, 1, R.id.detail_title));
	}

	@Test
	public void httpLinkFromBackupMailAddsCacheAndOpensIt() {
		store("GC4444", "Hill Top", 52.3);
		model.add_waypoint();
		model.set_waypoint_name("Bridge");
		model.set_curClue(0);
		model.set_clue_formula("12");
		// The link carries the cache with its waypoint and clue; the cache is deleted afterwards,
		// so launching the link must recreate all three.
		String url = model.get_curCacheInfo().getURLAddCacheString("android");
		model.delete_cache(model.get_curCache());
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// The package manager must route this link to StoredCachesActivity.
		assertEquals(StoredCachesActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

		ActivityController<StoredCachesActivity> sc = launch(link);
		StoredCachesActivity a = sc.get();
		// Launched with the link, the list adds the cache, makes it current and opens it at once.
		assertEquals(CacheActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Cache c = model.getCache("GC4444");
		assertEquals("Hill Top", c.get_name());
		assertEquals(52.3, c.get_parking().latitude, 1e-5);
		assertEquals(c.get_id(), model.get_curCache().get_id());
		assertEquals("Bridge", model.get_waypointlist().get(0).get_name());
		assertEquals("12", model.get_cluelist()[0].get_formula());

		sc.pause().stop();
		// The list is stopped while CacheDetailActivity edits the current cache; typing the title
		// changes the stored cache before the detail screen closes.
		ActivityController<CacheDetailActivity> dc = Robolectric.buildActivity(CacheDetailActivity.class).setup();
		((EditText) dc.get().findViewById(R.id.edit_cache_title)).setText("Hill Top North");
		assertEquals("Hill Top North", model.get_cachelist().getFirst().get_name());
		dc.get().findViewById(R.id.edit_cache_found_switch).performClick();
		dc.pause().stop().destroy();
		// Restarting and resuming the list must show the edited title.
		sc.restart().resume();
		idle();
		RecyclerView rv = list(a);
		assertEquals(1, rv.getChildCount());
		assertEquals("Hill Top North", text(rv, 0, R.id.detail_title));
	}

	@Test
	public void linkWithCacheStoredShowsLimitDialog() {
		store("GC1111", "Old Mill", 52.0);
		// With one cache already stored, a link for another raises the cache-limit dialog instead
		// of adding it.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("elviza://add/cache?id=GC5555&name=Lake+View&parking=52.5;5.5"));
		ActivityController<StoredCachesActivity> c = launch(link);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cache limit reached", shadowOf(d).getTitle().toString());
		// The negative button keeps the stored cache, adds nothing and shows the trial banner,
		// whose buy button starts a market URI for the package.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(model.getCache("GC5555"));
		assertNotNull(model.getCache("GC1111"));
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.trial_version).getVisibility());
		c.get().findViewById(R.id.buy_full_version).performClick();
		assertEquals(Uri.parse("market://details?id=com.elviza.view"), shadowOf(c.get()).getNextStartedActivity().getData());

		c.newIntent(link);
		idle();
		// The same link again, answered with the positive button, replaces the stored cache with
		// the linked one and opens it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(model.getCache("GC1111"));
		assertEquals("Lake View", model.getCache("GC5555").get_name());
		assertEquals(1, model.get_cachelist().size());
		assertEquals(CacheActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unitChangedInSettingsReachesList() {
		store("GC1111", "Old Mill", 52.0);
		ActivityController<StoredCachesActivity> c = launch();
		fix(52.001, 10f);
		// 0.001 degrees of latitude is about 111 m; after the unit changes, the same distance
		// becomes about 365 ft.
		assertEquals("111 m", text(list(c.get()), 0, R.id.detail_distance));
		c.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		c.pause().stop();
		// The list stays stopped while settings are open; ListPreference.setValue stores the feet
		// choice, and restarting the list must pick it up.
		ActivityController<SettingsActivity> s = Robolectric.buildActivity(SettingsActivity.class, next).setup();
		((ListPreference) s.get().findPreference("measurement_unit_new")).setValue(app.getString(R.string.settings_feet));
		s.pause().stop().destroy();
		c.restart().resume();
		idle();
		assertEquals("365 ft", text(list(c.get()), 0, R.id.detail_distance));
	}

	@Test
	public void firstStartAsksLocationThenStorageAndRefusalOffersSettings() {
		shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		StoredCachesActivity a = launch().get();
		// With both permissions denied, the screen asks for location first and only asks for
		// storage once location has been granted.
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// The grant is mirrored in the shadow app before the result callback is called by hand, so
		// later permission checks agree with it.
		a.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
		a.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.CL_Need_Write_External), shadowOf(d).getMessage().toString());
		// Older started intents are cleared so that the next one read is the one from the neutral
		// button: the app's details settings for this package.
		shadowOf(a).clearNextStartedActivities();
		d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		Intent settings = shadowOf(a).getNextStartedActivity();
		assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:com.elviza.view", settings.getDataString());
	}

	@Test
	public void menuAndMapButtonOpenTheirScreens() {
		store("GC1111", "Old Mill", 52.0);
		StoredCachesActivity a = launch().get();
		// A cache is stored so the map button starts the map screen, which is then built from that
		// intent.
		a.findViewById(R.id.fab_map).performClick();
		idle();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(CacheMapActivity.class.getName(), map.getComponent().getClassName());
		Robolectric.buildActivity(CacheMapActivity.class, map).setup();
		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
		assertEquals(AddCache1SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_privacy));
		// Privacy starts a VIEW intent, and About starts AboutActivity, whose version text is
		// checked.
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().contains("9.1.0"));
	}

	@Test
	public void linkForStoredCacheOffersOverwriteButLockedCacheStays() {
		store("GC1111", "Old Mill", 52.0);
		store("GC2222", "River Bend", 52.0);
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("elviza://add/cache?id=GC1111&name=Lake+View&parking=52.5;5.5"));
		ActivityController<StoredCachesActivity> c = launch(link);
		// The link names a code that is already stored; the first positive answer leads to the
		// overwrite question, and confirming that replaces the cache's name and parking with
		// 52.5;5.5 from the link.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.CL_overwrite), shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Lake View", model.getCache("GC1111").get_name());
		assertEquals(52.5, model.getCache("GC1111").get_parking().latitude, 1e-5);

		store("GC3333", "Abbey", 52.0);
		model.set_curCache(model.getCache("GC1111"));
		// With a third cache stored, GC1111 is made current and locked; the same answers then end
		// in the locked message, and its name stays Lake View.
		model.set_cache_locked(true);
		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("elviza://add/cache?id=GC1111&name=Changed")));
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(app.getString(R.string.CL_url_locked), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("Lake View", model.getCache("GC1111").get_name());
	}
}
