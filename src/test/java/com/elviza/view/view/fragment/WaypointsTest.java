/*
 * Robolectric tests that use a cache's waypoints tab on a 360 by 800 dp screen, starting from the
 * launcher. Each test builds its cache in the shared Model with storeCache and waypoint, opens the
 * tab through openWaypointsTab, then acts through list rows, dialogs, raw touches, simulated GPS
 * fixes and the app's formula keyboard driven by type and retype. Shown values are checked against
 * coordinates worked out from clue A = 3, and reopenDatabase closes the model's database and
 * selects the cache again so later checks read what was kept. closeScreens destroys both activity
 * controllers after each test.
 */
package com.elviza.view.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.KeyboardView;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elviza.view.R;
import com.elviza.view.model.Model;
import com.elviza.view.model.MyLocation;
import com.elviza.view.model.Waypoint;
import com.elviza.view.view.activity.CacheActivity;
import com.elviza.view.view.activity.StoredCachesActivity;
import com.elviza.view.view.activity.WaypointMapActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The cache screen's waypoints tab as a user runs it, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class WaypointsTest {
	/**
	 * The gc code used both to store the cache and to find it again in reopenDatabase.
	 */
	private static final String CODE = "GC8W8P";
	private final Model m = Model.getModel();
	private ActivityController<StoredCachesActivity> launcher;
	private ActivityController<CacheActivity> controller;
	/**
	 * The cache screen under test; it is replaced after controller.recreate, so code after a
	 * recreate reads it again.
	 */
	private CacheActivity a;

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A stored cache parked at N 52 E 5 with clue A = 3 and the named waypoints. */
	private void storeCache(String... waypoints) {
		m.add_cache();
		m.set_cache_gcCode(CODE);
		m.set_cache_name("Mill");
		m.set_cache_parking(52.0, 5.0);
		// Clue 0 is A; with A = 3 a latitude formula such as "N 52°1A.000" gives N 52°13.000.
		m.set_curClue(0);
		m.set_clue_formula("3");
		for (String name : waypoints) {
			m.add_waypoint();
			m.set_waypoint_name(name);
		}
	}

	private void waypoint(int index, String lat, String lon) {
		// set_curWaypoint picks the waypoint the two setters after it change; index -1 sets the
		// coordinates of the row the list shows as Cache, as the first test checks.
		m.set_curWaypoint(index);
		m.set_waypoint_formulalatitude(lat);
		m.set_waypoint_formulalongitude(lon);
	}

	/** Starts the app from the launcher, opens the stored cache and taps the waypoints tab. */
	private RecyclerView openWaypointsTab() {
		Application app = RuntimeEnvironment.getApplication();
		// Granting permissions and enabling the GPS provider before the screens start lets them
		// receive the simulated fixes later on.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		launcher = Robolectric.buildActivity(StoredCachesActivity.class, launch).setup();
		StoredCachesActivity stored = launcher.get();
		idle();
		((RecyclerView) stored.findViewById(R.id.stored_caches_list)).getChildAt(0).performClick();
		// Robolectric records the started intent, so the cache screen is built by hand from it.
		controller = Robolectric.buildActivity(CacheActivity.class, shadowOf(stored).getNextStartedActivity()).setup();
		a = controller.get();
		idle();
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(1).performClick();
		// The tab strip's first child holds the tabs, and its child 1 is the waypoints tab,
		// clicked as a user would.
		idle();
		return list();
	}

	/** The event bus outlives a test: the screens let go of it as they close. */
	@After
	public void closeScreens() {
		// Null checks cover a test that fails before openWaypointsTab has set the controllers.
		if (controller != null) controller.pause().stop().destroy();
		if (launcher != null) launcher.pause().stop().destroy();
	}

	private RecyclerView list() {
		// Looked up afresh on each call, since tests call it again after going back from an editor
		// and after recreating the screen, when an earlier reference may no longer be the list
		// shown.
		return a.findViewById(R.id.waypoints_list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void tapRow(RecyclerView list, int position) {
		// The click goes to the row's waypoint_details view, which the add row lacks, so only
		// waypoint rows can be tapped this way.
		list.getChildAt(position).findViewById(R.id.waypoint_details).performClick();
		idle();
	}

	private static void confirm() {
		// Takes the most recent dialog, the confirmation that the previous step opened.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private void fix(double lat, double lon, float accuracy) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		// Accuracy is set because the detail screen shows it, as "± 8 m" for 8.
		fix.setAccuracy(accuracy);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		idle();
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// One event per call, followed by idling, so each step of a drag is handled before the
		// next; callers send the down, moves and up themselves.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		idle();
	}

	/** Taps a formula field at its end, which brings up the app's keyboard. */
	private EditText tapField(int id) {
		EditText field = a.findViewById(id);
		// Down and up at the same point, two pixels in from the right edge, put the cursor at the
		// end, so the backspaces in retype erase the whole text.
		touch(field, MotionEvent.ACTION_DOWN, field.getWidth() - 2, field.getHeight() / 2f);
		touch(field, MotionEvent.ACTION_UP, field.getWidth() - 2, field.getHeight() / 2f);
		return field;
	}

	/** Presses the formula keyboard's keys: '~' N/S-E/W, '<' backspace, '#' hide, '°' degree, letters on the clue row. */
	private void type(String keys) {
		KeyboardView keyboard = a.findViewById(R.id.keyboardview);
		// KeyboardView's listener getter is protected, so it is read by reflection and fed key
		// codes directly instead of tapping keys.
		KeyboardView.OnKeyboardActionListener listener = ReflectionHelpers.callInstanceMethod(keyboard, "getOnKeyboardActionListener");
		RecyclerView letters = a.findViewById(R.id.keyboard).findViewById(R.id.clues_list);
		for (char c : keys.toCharArray()) {
			if (c >= 'A' && c <= 'Z') {
				// The letter row is scrolled and idled before its holder is looked up by adapter
				// position, e.g. 'A' at position 0.
				letters.scrollToPosition(c - 'A');
				idle();
				letters.findViewHolderForAdapterPosition(c - 'A').itemView.performClick();
			} else {
				// Other characters are sent as their own char code, so '5' sends 53 and '(' sends
				// 40; the four specials map to negative codes from -3 to -6.
				int code = c == '#' ? -3 : c == '~' ? -4 : c == '<' ? -5 : c == '°' ? -6 : c;
				listener.onKey(code, new int[]{code});
			}
		}
		idle();
	}

	private void retype(int id, String keys) {
		EditText field = tapField(id);
		// new char[n] holds n NUL characters, turned into n '<' backspaces; a field holding "N
		// 52°13.000", 11 characters, gets 11 backspaces before the new keys.
		type(new String(new char[field.length()]).replace('\0', '<') + keys);
	}

	private void reopenDatabase() {
		// After closing and setting the context again, the current cache is looked up by CODE, so
		// the waypoints and parking read afterwards come from that lookup rather than from objects
		// set up earlier in the test.
		m.close_db();
		m.set_context(RuntimeEnvironment.getApplication());
		m.set_curCache(m.getCache(CODE));
	}

	@Test
	public void listShowsParkingWaypointsWithComputedCoordinatesAddRowAndCacheLast() {
		storeCache("Bridge", "Gate");
		// With A = 3 Bridge is N 52°13.000 E 5°03.500, while Gate uses B, which has no formula, so
		// its row shows the no-value message naming B.
		waypoint(0, "N 52°1A.000", "E 5°0A.500");
		waypoint(1, "N 52°1B.000", "E 5°00.000");
		waypoint(-1, "N 52°20.000", "E 5°10.000");

		RecyclerView list = openWaypointsTab();

		// Five rows: parking, the two waypoints, the add row and the cache.
		assertEquals(5, list.getChildCount());
		String[][] rows = {{"Parking", "N 52°00.000 E 005°00.000"}, {"Bridge", "N 52°13.000 E 005°03.500"},
				{"Gate", a.getString(R.string.errorNOVALUE, "B")}, null, {"Cache", "N 52°20.000 E 005°10.000"}};
		for (int i = 0; i < rows.length; i++) {
			View row = list.getChildAt(i);
			if (rows[i] == null) {
				// The add row, at index 3, has no waypoint_details view.
				assertNull(row.findViewById(R.id.waypoint_details));
				continue;
			}
			assertEquals(rows[i][0], text(row, R.id.edit_waypoint_title));
			assertEquals(rows[i][1], text(row, R.id.waypoints_location));
			assertNotNull(((ImageView) row.findViewById(R.id.waypoints_img)).getDrawable());
		}

		RecyclerView.ViewHolder bridge = list.getChildViewHolder(list.getChildAt(1));
		// Rebinding Bridge's holder as the parking checks that a recycled row does not keep a
		// waypoint's long click, which is why performLongClick must return false.
		list.getAdapter().bindViewHolder(bridge, 0); // the row reused for parking, as when scrolling
		assertFalse(bridge.itemView.findViewById(R.id.waypoint_details).performLongClick()); // parking is not deleted
	}

	@Test
	public void addDeleteAndDragReorderAreKeptAfterTheDatabaseIsReopened() {
		storeCache("One", "Two", "Three");
		// Rows start as parking, One, Two, Three, the add row at index 4 and the cache.
		RecyclerView list = openWaypointsTab();

		list.getChildAt(4).performClick();	// the add row opens the new waypoint's editor
		idle();
		EditText title = a.findViewById(R.id.edit_waypoint_title);
		title.requestFocus();
		title.setText("Four");
		a.onBackPressed();
		idle();
		// After Four is added the rows are parking, One, Two, Three, Four, add, cache; deleting
		// Two at index 2 leaves One, Three and Four.
		list = list();
		list.getChildAt(2).findViewById(R.id.waypoint_details).performLongClick();	// "Two"
		idle();
		confirm();
		// drag "One" by its handle down onto the third waypoint's row
		View row = list.getChildAt(1), handle = row.findViewById(R.id.draghandle), target = list.getChildAt(3);
		// x is the centre of the drag handle and y the centre of One's row, so the down event
		// lands on the handle.
		float x = handle.getLeft() + handle.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		// A move of one row height and then one to the target's centre carry One from row 1 onto
		// Four's row at index 3, giving Three, Four, One.
		touch(list, MotionEvent.ACTION_MOVE, x, y + row.getHeight());
		touch(list, MotionEvent.ACTION_MOVE, x, target.getTop() + target.getHeight() / 2f);
		touch(list, MotionEvent.ACTION_UP, x, target.getTop() + target.getHeight() / 2f);
		assertEquals("One", text(list.getChildAt(3), R.id.edit_waypoint_title));

		reopenDatabase();
		String[] expected = {"Three", "Four", "One"};
		assertEquals(expected.length, m.get_waypointlist().size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], m.get_waypointlist().get(i).get_name());
			// Serial numbers follow the new order from 1 to 3, not the ones held before the delete
			// and the drag.
			assertEquals(i + 1, m.get_waypointlist().get(i).get_serialnr());
		}
	}

	@Test
	public void waypointShowsDistanceFromTheFixAndHandsItToTheMapsApp() {
		storeCache("Bridge");
		waypoint(0, "N 52°1A.000", "E 5°0A.500");
		// Row 1 is Bridge, at N 52°13.000 E 5°03.500 with A = 3.
		tapRow(openWaypointsTab(), 1);

		// A fix at 52.2, 5.05 with accuracy 8 lies about 1938 m from Bridge.
		fix(52.2, 5.05, 8);

		assertEquals("1938 m", ((TextView) a.findViewById(R.id.waypoint_distance)).getText().toString());
		assertEquals("± 8 m", ((TextView) a.findViewById(R.id.waypoint_accuracy)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.waypoint_compass).getVisibility());
		a.findViewById(R.id.waypoint_navigate).performClick();
		idle();
		Intent maps = shadowOf(a).getNextStartedActivity();
		assertEquals("mapswithme", maps.getData().getScheme());
		// 13/60 and 3.5/60 give 52.216667 and 5.058333, written with six decimals.
		assertEquals("52.216667,5.058333", maps.getData().getQueryParameter("ll"));

		// With the maps_me preference off and an activity registered for geo: views, navigation
		// sends a geo URI labelled with the waypoint's name instead.
		PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("maps_me", false).commit();
		ComponentName mapsApp = new ComponentName("org.maps", "org.maps.Map");
		IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
		geo.addDataScheme("geo");
		geo.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(mapsApp);
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(mapsApp, geo);
		a.findViewById(R.id.waypoint_navigate).performClick();
		idle();
		assertEquals("geo:0,0?q=52.216667,5.058333(Bridge)", shadowOf(a).getNextStartedActivity().getData().toString());

		controller.recreate(); // turned while the waypoint is shown: the list again, and Back leaves the cache
		a = controller.get();
		idle();
		assertNotNull(list());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void eachFormulaModeTypedOnTheKeyboardGivesTheExpectedCoordinates() {
		storeCache("Bridge");
		waypoint(0, "N 52°13.000", "E 5°03.500");
		// Rows are parking, Bridge and the add row at index 2; the new waypoint becomes index 1 in
		// the model's list.
		openWaypointsTab().getChildAt(2).performClick();	// add a waypoint
		idle();
		Waypoint wp = m.get_waypointlist().get(1);

		retype(R.id.waypoint_lat_input, "~~~52°1A.(A*2)00");	// N, S, N again
		assertEquals(View.VISIBLE, a.findViewById(R.id.keyboard_container).getVisibility());
		retype(R.id.waypoint_lon_input, "~5°0A.(9-A)00");
		// With A = 3 the latitude reads 52°1A.(A*2)00 = 52°13.600 and the longitude 5°0A.(9-A)00 =
		// 5°03.600; the stored formula keeps the letters and has a space after N.
		assertEquals("N 52°1A.(A*2)00", wp.get_formulalatitude());
		assertEquals(52 + 13.6 / 60, wp.get_location().latitude, 1e-9);
		assertEquals(5 + 3.6 / 60, wp.get_location().longitude, 1e-9);

		((Spinner) a.findViewById(R.id.editwaypoint_spinner_formulatype)).setSelection(1);
		// Formula type 1 projects from another point; the spinners then pick Bridge as the origin
		// and feet as the unit.
		idle();
		((Spinner) a.findViewById(R.id.editwaypoint_spinner_projection)).setSelection(1);	// from "Bridge"
		((Spinner) a.findViewById(R.id.waypoint_meter_feet)).setSelection(1);	// feet
		idle();
		retype(R.id.waypoint_dist_input, "A*100");
		// "9<<90" types 9, deletes it, presses backspace on an empty field, then types 90, so the
		// bearing is 90 degrees, due east.
		retype(R.id.waypoint_bear_input, "9<<90");
		// A*100 = 300 feet is 91.44 m; heading east shifts only the longitude, by that distance
		// over the radius of the circle of latitude through Bridge.
		double bridgeLat = 52 + 13.0 / 60, east = Math.toDegrees(300 * 0.3048 / (6371000 * Math.cos(Math.toRadians(bridgeLat))));
		assertEquals(bridgeLat, wp.get_location().latitude, 1e-6);
		assertEquals(5 + 3.5 / 60 + east, wp.get_location().longitude, 1e-6);

		((Spinner) a.findViewById(R.id.editwaypoint_spinner_formulatype)).setSelection(2);
		// Formula type 2 adds offsets, here to the parking at N 52 E 5.
		idle();
		((Spinner) a.findViewById(R.id.editwaypoint_spinner_projection2)).setSelection(0);	// from the parking
		idle();
		retype(R.id.waypoint_offsetlat_input, "1000");
		retype(R.id.waypoint_offsetlon_input, "A*100");
		// A trailing minus leaves the longitude formula A*100- unfinished, so the waypoint loses
		// its location.
		type("-");
		assertNull(wp.get_location());	// an unfinished formula has no result
		type("<#");	// backspace, hide
		// Advancing the main looper by a second lets any delayed work from hiding the keyboard
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(View.GONE, a.findViewById(R.id.keyboard_container).getVisibility());

		reopenDatabase();
		MyLocation saved = m.get_waypointlist().get(1).get_location();
		// Offsets 1000 and 300 become 1.000 and 0.300 minutes, so the saved point is 52°01.000 and
		// 5°00.300.
		assertEquals(52 + 1.0 / 60, saved.latitude, 1e-9);
		assertEquals(5 + 0.3 / 60, saved.longitude, 1e-9);
	}

	@Test
	public void parkingEditorFillsLatitudeAndLongitudeFromTheCurrentLocation() {
		storeCache();
		tapRow(openWaypointsTab(), 0);
		// The parking editor offers no formula type choice.
		a.findViewById(R.id.waypoint_edit_details).performClick();
		idle();
		assertEquals(View.GONE, a.findViewById(R.id.editwaypoint_spinner_formulatype).getVisibility());
		fix(52.2, 5.05, 5);

		// Using the current location asks for confirmation before it fills the fields.
		a.findViewById(R.id.use_cur_location).performClick();
		idle();
		confirm();

		// 52.2 degrees is 52°12.000, as 0.2 × 60 = 12.
		assertEquals("N 52°12.000", ((TextView) a.findViewById(R.id.waypoint_lat_input)).getText().toString());
		reopenDatabase();
		assertEquals(52.2, m.get_curCache().get_parking().latitude, 1e-6);
		assertEquals(5.05, m.get_curCache().get_parking().longitude, 1e-6);
	}

	@Test
	public void waypointChosenOnTheMapOpensOnceAndNotOnEveryReturn() {
		storeCache("One", "Two");
		openWaypointsTab();
		// The map button starts WaypointMapActivity for a result.
		a.findViewById(R.id.fab_map).performClick();
		idle();
		ShadowActivity.IntentForResult map = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(WaypointMapActivity.class.getName(), map.intent.getComponent().getClassName());

		controller.pause();
		// The result names serial number 2, the waypoint Two, and arrives between pause and resume
		// as it would on return.
		shadowOf(a).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("wp_serialnr", 2));
		controller.resume();
		idle();
		assertEquals("Two", ((TextView) a.findViewById(R.id.waypoint_details).findViewById(R.id.edit_waypoint_title)).getText().toString());

		// Back from the detail returns to the list; the second pause and resume must not open the
		// chosen waypoint again, since the result was delivered only once.
		a.onBackPressed();
		idle();
		controller.pause();
		controller.resume();
		idle();
		assertNotNull(list());
		assertTrue(list().isShown());
	}
}
