/*
 * Robolectric tests that walk from the launcher's stored caches list into a cache's clues tab and
 * edit clues as a user would, by tapping the formula field, the formula keyboard's keys and the
 * letter row above it. Each test first fills the shared Model with a cache through newCache and
 * then calls openCluesTab, which keeps both activity controllers in fields for leaveScreens. Views
 * are measured and laid out by hand before their children are read, because a RecyclerView only
 * creates row views during layout. Assertions cover the clue's formula and value, error messages,
 * the clue list row and a waypoint whose formula uses the edited clue.
 */
package com.elviza.view.view.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elviza.view.R;
import com.elviza.view.model.Model;
import com.elviza.view.view.activity.CacheActivity;
import com.elviza.view.view.activity.ClueCalculatorActivity;
import com.elviza.view.view.activity.StoredCachesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CluesTest {

	/**
	 * Runs every task queued on the main looper, so work posted by clicks and lifecycle calls has
	 * finished before the next step or assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Both are set by openCluesTab, and leaveScreens dereferences both without a null check, so
	 * every test has to open the clues tab.
	 */
	private ActivityController<StoredCachesActivity> stored;
	private ActivityController<CacheActivity> cache;

	@After
	public void leaveScreens() {	// the bus outlives a test: paused screens leave it
		// The cache screen is still resumed and needs a pause first; the stored caches screen was
		// already paused when the cache screen was built, so its teardown starts from stop.
		cache.pause().stop().destroy();
		stored.stop().destroy();
	}

	private ActivityController<CacheActivity> openCluesTab() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		stored = Robolectric.buildActivity(StoredCachesActivity.class, launch).setup();
		idle();
		RecyclerView list = (RecyclerView) stored.get().findViewById(R.id.stored_caches_list);
		// A zero measure spec is UNSPECIFIED, and the fixed 480 by 800 layout then gives the list
		// bounds, so the adapter binds row 0 before it is clicked.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		list.getChildAt(0).performClick();
		// Robolectric records the started intent instead of launching it, so the cache screen is
		// built by hand from that intent, after the list screen is paused as it would be when
		// covered.
		Intent next = shadowOf(stored.get()).getNextStartedActivity();
		stored.pause();
		cache = Robolectric.buildActivity(CacheActivity.class, next).setup();
		idle();
		((ViewPager) cache.get().findViewById(R.id.viewpager)).setCurrentItem(2);
		// Idling after the switch to page 2, the page these tests use as the clues tab, lets that
		// page's views be created before callers look them up by id.
		idle();
		return cache;
	}

	private static void layout(View v) {
		// Exact specs of 480 by 4000 make the view tall enough for long lists and the keyboard to
		// be laid out in full, so every row and key has real bounds to click or tap.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 4000);
	}

	private static void tap(View v, float x, float y) {
		// A down and an up at the same point, 50 ms apart in event time, form one tap;
		// KeyboardView picks the key from the touch position, so key() needs real coordinates
		// rather than performClick.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Taps the key with the given label on the formula keyboard, or a letter in the clue row above it. */
	private static void key(CacheActivity a, String label) {
		View board = a.findViewById(R.id.keyboard_clue);
		// The whole window is laid out so the keyboard and its letter row have sizes before keys
		// and rows are looked up.
		layout(board.getRootView());
		// Only a single capital letter from A to Z counts as a clue letter; any other label, such
		// as "+", "4" or "Del", is looked up among the keyboard's keys.
		if (label.length() == 1 && label.charAt(0) >= 'A' && label.charAt(0) <= 'Z') {
			// Searching from the keyboard view rather than the activity finds the keyboard's
			// letter row, which shares its id with the list on the clues tab.
			RecyclerView letters = (RecyclerView) board.findViewById(R.id.clues_list);
			// Scrolling to the letter's adapter position, for example 'C' - 'A' = 2, and laying
			// out again attaches that row; children are then matched by text because a child's
			// index need not equal its adapter position after a scroll.
			letters.scrollToPosition(label.charAt(0) - 'A');
			layout(board.getRootView());
			for (int i = 0; i < letters.getChildCount(); i++)
				if (((TextView) letters.getChildAt(i)).getText().toString().equals(label)) {
					letters.getChildAt(i).performClick();
					return;
				}
			fail("no letter " + label);
		}
		KeyboardView kv = (KeyboardView) board.findViewById(R.id.keyboardview);
		// String.valueOf turns a key without a label into "null", so such keys never match the
		// labels used here.
		for (Keyboard.Key k : kv.getKeyboard().getKeys())
			if (label.equals(String.valueOf(k.label))) {
				// The tap lands on the key's centre: a key at x 96 with width 48 is tapped at x
				// 120.
				tap(kv, k.x + k.width / 2f, k.y + k.height / 2f);
				return;
			}
		fail("no key " + label);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text the waypoints tab shows for its first waypoint (row 0 is the parking). */
	private static String firstWaypointRow(CacheActivity a) {
		RecyclerView wps = (RecyclerView) a.findViewById(R.id.waypoints_list);
		// Layout comes first so that rows 0 and 1 exist as children.
		layout(wps);
		return ((TextView) wps.getChildAt(1).findViewById(R.id.waypoints_location)).getText().toString();
	}

	/**
	 * Adds a cache to the shared model and fills in its code, name and a parking at 52 N 5 E;
	 * tests then call further model setters such as set_curClue and add_waypoint.
	 */
	private static Model newCache() {
		Model m = Model.getModel();
		m.add_cache();
		m.set_cache_gcCode("GC1A2B");
		m.set_cache_name("Old Mill");
		m.set_cache_parking(52.0, 5.0);
		return m;
	}

	/** Taps clue row {@code index} on the clues tab and then the formula field, which opens the formula keyboard. */
	private static void editClue(CacheActivity a, int index) {
		RecyclerView clues = (RecyclerView) a.findViewById(R.id.clues_list);
		layout(clues);
		// A click on the row selects the clue; the formula field then gets a touch rather than a
		// click, and the first test checks that this leaves the keyboard container visible.
		clues.getChildAt(index).performClick();
		idle();
		tap(a.findViewById(R.id.clue_formula), 5, 5);
	}

	@Test
	public void formulaTypedOnTheKeyboardGivesItsValueAndMovesTheWaypointUsingIt() {
		Model m = newCache();
		// Clue index 1 is B, since the letter row runs from A at index 0; the waypoint's latitude
		// uses A, which has no formula before the edit.
		m.set_curClue(1);
		m.set_clue_formula("3");
		m.add_waypoint();
		m.set_waypoint_name("Bridge");
		m.set_waypoint_formulalatitude("N 52°1A.000");
		m.set_waypoint_formulalongitude("E 5°00.000");
		CacheActivity a = openCluesTab().get();
		String before = firstWaypointRow(a);

		editClue(a, 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.keyboard_container).getVisibility());
		key(a, "B");
		key(a, "+");
		// Typed into clue A, B+4 evaluates to 3 + 4 = 7.
		key(a, "4");

		assertEquals("B+4", text(a, R.id.clue_formula));
		assertEquals("7", text(a, R.id.clue_value));
		assertEquals("B+4", m.get_cluelist()[0].get_formula());
		String after = firstWaypointRow(a);
		assertNotEquals(before, after);
		// The waypoint's "N 52°1A.000" now reads with A = 7, giving N 52°17.000, so the clue edit
		// reaches a waypoint that was already shown.
		assertTrue(after, after.startsWith("N 52°17.000"));
	}

	@Test
	public void anErrorAndACycleAreReportedWhilePreviousAndNextWrapAround() {
		newCache();
		CacheActivity a = openCluesTab().get();
		editClue(a, 0);
		// Previous from clue A wraps round to Z, the last letter.
		a.findViewById(R.id.btn_previous).performClick();
		assertEquals("Z", text(a, R.id.clue_name));
		for (String k : new String[]{"1", "/", "0"}) key(a, k);
		// Z = 1/0 is reported with the name of the clue that failed.
		assertEquals(a.getString(R.string.errorDIVIDEBYZERO, "Z"), text(a, R.id.clue_value));
		// Three Del presses erase "1/0", leaving Z = A.
		for (String k : new String[]{"Del", "Del", "Del", "A"}) key(a, k);

		a.findViewById(R.id.btn_next).performClick();
		assertEquals("A", text(a, R.id.clue_name));
		// A = Z+1 while Z = A forms a cycle, so A's value shows the cyclic formula message instead
		// of a number.
		for (String k : new String[]{"Z", "+", "1"}) key(a, k);
		assertEquals(a.getString(R.string.errorCYCLICFORMULA), text(a, R.id.clue_value));

		// Back closes the clue editor and shows the clues list again, whose row 0 must show A's
		// formula and an icon tinted with the clue error colour.
		a.onBackPressed();
		idle();
		RecyclerView clues = (RecyclerView) a.findViewById(R.id.clues_list);
		layout(clues);
		View row = clues.getChildAt(0);
		assertEquals("A = Z+1", ((TextView) row.findViewById(R.id.clues_title)).getText().toString());
		assertEquals(new PorterDuffColorFilter(a.getResources().getColor(R.color.clue_error), PorterDuff.Mode.SRC_ATOP),
				((ImageView) row.findViewById(R.id.clues_img)).getColorFilter());
	}

	@Test
	public void theCalculatorsResultComesBackIntoTheClue() {
		newCache();
		ActivityController<CacheActivity> controller = openCluesTab();
		CacheActivity a = controller.get();
		// Row 2 is clue C.
		editClue(a, 2);
		// The calculator button starts ClueCalculatorActivity for a result; its intent is captured
		// and the activity is built by hand.
		a.findViewById(R.id.clue_calc).performClick();
		idle();
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		// The cache screen is paused and stopped while the calculator covers it, and receiveResult
		// comes before restart, so the result arrives as it would when the screen returns.
		controller.pause().stop();
		ClueCalculatorActivity calc = Robolectric.buildActivity(ClueCalculatorActivity.class, started.intent).setup().get();
		idle();
		((TextView) calc.findViewById(R.id.clue_calculator_input)).setText("Hello");
		calc.findViewById(R.id.clue_sum).performClick();
		// Pressing the sum button finishes the calculator with a result instead of leaving it
		// open.
		assertTrue(calc.isFinishing());

		shadowOf(a).receiveResult(started.intent, shadowOf(calc).getResultCode(), shadowOf(calc).getResultIntent());
		controller.restart().start().resume();
		idle();
		assertEquals("C", text(a, R.id.clue_name));
		// The calculator's result for "Hello", 52, becomes clue C's formula and therefore also its
		// value.
		assertEquals("52", text(a, R.id.clue_formula));
		assertEquals("52", text(a, R.id.clue_value));
	}
}
