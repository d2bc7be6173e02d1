/*
 * Opens the cache screen the way a user does, by starting the stored-caches list from the launcher
 * intent and tapping the first row after a cache was added to the Model, then checks its tabs,
 * description and menu actions. Screens started from it are built from the intents it records and
 * moved through their lifecycle by hand, so saving on pause, refreshing on resume and stopping the
 * web server on leaving can be observed. One test closes and reopens the database afterwards to
 * read the saved values back.
 */
package com.elviza.view.view.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.elviza.view.R;
import com.elviza.view.model.Cache;
import com.elviza.view.model.Model;
import com.elviza.view.view.customview.StaticWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class CacheActivityTest {

	/**
	 * Set by openCache; stays null in a test that never opens the cache screen.
	 */
	private ActivityController<CacheActivity> cc;

	@After
	public void leave() {
		if (cc != null) cc.pause();
	}

	private CacheActivity openCache() {
		Model m = Model.getModel();
		m.add_cache();
		m.set_cache_gcCode("GC1A2B");
		m.set_cache_name("Old Mill");
		m.set_cache_description("<p>Under the bridge</p>");
		// The hint holds & and < so the page can show whether they are escaped.
		m.set_cache_hint("north side & < 2 m up");
		Context c = RuntimeEnvironment.getApplication();
		Intent launch = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		ActivityController<StoredCachesActivity> lc = Robolectric.buildActivity(StoredCachesActivity.class, launch).setup();
		StoredCachesActivity list = lc.get();
		RecyclerView rv = list.findViewById(R.id.stored_caches_list);
		// The list is measured and laid out by hand so its first row exists as a child to click.
		rv.measure(0, 0);
		rv.layout(0, 0, 480, 800);
		rv.getChildAt(0).performClick();
		// The list is paused and stopped as it would be when the cache screen comes to the front.
		lc.pause().stop();
		// The cache screen is built from the intent the list started.
		cc = Robolectric.buildActivity(CacheActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return cc.get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void opensWithFourTabs() {
		CacheActivity a = openCache();
		assertEquals("Old Mill", a.getSupportActionBar().getTitle());
		assertEquals(StoredCachesActivity.class.getName(), a.getSupportParentActivityIntent().getComponent().getClassName());
		ViewPager pager = a.findViewById(R.id.viewpager);
		// The first child of the tab row is the TabStrip, with one view per tab.
		ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.sliding_tabs)).getChildAt(0);
		assertEquals(4, strip.getChildCount());
		assertEquals("GC1A2B", text(a.getWindow().getDecorView(), R.id.detail_gccode));
		assertTrue(shadowOf((WebView) a.findViewById(R.id.addcache_info)).getLastLoadDataWithBaseURL().data
				.contains("<div id=\"hinttext\">north side &amp; &lt; 2 m up</div>"));
		// With activity checks on, starting an intent that nothing handles throws, so a true
		// result below also shows these links were handled without starting an activity.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // links that no app opens
		WebView description = a.findViewById(R.id.addcache_info);
		assertTrue(shadowOf(description).getWebViewClient().shouldOverrideUrlLoading(description, "about:blank#hint"));
		WebView bugGoal = new StaticWebView(a, null);
		assertTrue(shadowOf(bugGoal).getWebViewClient().shouldOverrideUrlLoading(bugGoal, "about:blank#goal"));
		// Tapping the third tab moves the pager to page 2 through the tab's click listener.
		strip.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		RecyclerView clues = a.findViewById(R.id.clues_list);
		clues.layout(0, 0, 480, 800);
		clues.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(a.findViewById(R.id.clue_formula));
		// The first back closes the clue editor only; the second finishes the screen.
		a.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(a.findViewById(R.id.clue_formula));
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void editingDetailsIsSavedAndLockingBlocksEdits() {
		CacheActivity a = openCache();
		a.findViewById(R.id.descr_details).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The cache screen is paused while the detail screen is in front, then resumed after it is
		// destroyed so it shows the edits.
		cc.pause();
		ActivityController<CacheDetailActivity> dc = Robolectric.buildActivity(CacheDetailActivity.class,
				shadowOf(a).getNextStartedActivityForResult().intent).setup();
		CacheDetailActivity d = dc.get();
		((EditText) d.findViewById(R.id.edit_cache_title)).setText("New Mill");
		((EditText) d.findViewById(R.id.edit_cache_code)).setText("GC7777");
		((Spinner) d.findViewById(R.id.edit_cache_spinner)).setSelection(3);
		((SeekBar) d.findViewById(R.id.edit_cache_difficulty_slider)).setProgress(5);
		((SeekBar) d.findViewById(R.id.edit_cache_terrain_slider)).setProgress(7);
		d.findViewById(R.id.edit_cache_found_switch).performClick();
		// Turning the lock on is expected to disable editing, including delete.
		d.findViewById(R.id.edit_cache_lock_switch).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.findViewById(R.id.edit_cache_title).isEnabled());
		assertFalse(d.findViewById(R.id.delete_button).isEnabled());
		dc.pause().stop().destroy();
		cc.resume();
		assertEquals("New Mill", a.getSupportActionBar().getTitle());
		assertEquals("GC7777", text(a.getWindow().getDecorView(), R.id.detail_gccode));

		Model m = Model.getModel();
		// Closing and setting the context again before reading the cache back by its new code.
		m.close_db();
		m.set_context(RuntimeEnvironment.getApplication());
		Cache c = m.getCache("GC7777");
		assertEquals("New Mill", c.get_name());
		assertEquals(3, c.get_size());
		// Slider progress 5 and 7 read back as 2.5 and 3.5, half the progress.
		assertEquals(2.5, c.get_difficulty(), 1e-9);
		assertEquals(3.5, c.get_terrain(), 1e-9);
		assertTrue(c.get_found());
		assertTrue(c.get_locked());
	}

	@Test
	public void notesAreSaved() {
		CacheActivity a = openCache();
		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_notes));
		ActivityController<NotesActivity> nc = Robolectric.buildActivity(NotesActivity.class, shadowOf(a).getNextStartedActivity()).setup();
		((EditText) nc.get().findViewById(R.id.notes_text)).setText("bring a pen");
		// Pausing the notes screen is what is expected to save the text.
		nc.pause();
		assertEquals("bring a pen", Model.getModel().get_cacheinfo(Model.getModel().get_curCache().get_id()).get_notes());
	}

	@Test
	public void webServerMenuServesTheCacheStartPage() throws Exception {
		CacheActivity a = openCache();
		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_webserver));
		ActivityController<WebServerActivity> wc = Robolectric.buildActivity(WebServerActivity.class, shadowOf(a).getNextStartedActivity()).setup();
		String page;
		try {
			String address = text(wc.get().getWindow().getDecorView(), R.id.ws_addressTextView);
			// The server is expected on fixed port 8080; if that port is taken, the failure
			// message shows the address instead.
			assertTrue("port 8080 taken? " + address, address.matches("http://[0-9.]+:8080"));
			InputStream in = new URL("http://127.0.0.1:8080/start").openStream();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
			in.close();
			page = b.toString("UTF-8");
		} finally {
			// Pausing the web server screen must stop the server; the next request is expected to
			// fail with an IOException.
			wc.pause();
		}
		assertTrue(page.contains("GC1A2B: Old Mill"));
		try {
			new URL("http://127.0.0.1:8080/start").openStream().close();
			fail("still serving after leaving the screen");
		} catch (IOException expected) {
		}
		wc.resume(); // back on the screen, it serves again
		try {
			new URL("http://127.0.0.1:8080/start").openStream().close();
		} finally {
			wc.pause();
		}
	}

	@Test
	public void backupShowsTheUpgradeDialog() {
		CacheActivity a = openCache();
		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_backup));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.upgrade_to_full_version), shadowOf(dialog).getTitle());
		// The positive button opens the app's store page through a market link.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(a).getNextStartedActivity();
		assertEquals("market://details?id=com.elviza.view", market.getDataString());
	}
}
