/*
 * Drives the cache screen's menu with Robolectric against the local CacheService that
 * ServiceScreens starts. One test reads the latest-logs list, one fills in and sends a log with a
 * date, a time and a camera photo, and one checks how a send is refused: signed out, with no text,
 * with the service unreachable and with no network. Each test stores a cache in the model and
 * opens it from the launcher list, then moves from screen to screen by turning each started intent
 * into a set-up activity with follow, so every screen is closed after the test. Results are
 * checked on the screens and also by asking the service directly through CloudAPI.
 */
package com.elviza.view.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elviza.view.R;
import com.elviza.view.model.Model;
import com.elviza.view.util.Util;
import com.elviza.view.webservice.CloudAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/** Latest logs and writing a log from the cache screen's menu, against the cache service stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // photos are decoded as on a device, so an empty file is no photo
public class CacheLogTest extends ServiceScreens {

	/** A stored cache, opened from the launcher's list. */
	private static ActivityController<CacheActivity> openCache(String code) {
		// The @Before in ServiceScreens empties the cache list, so this is the only stored cache
		// and it becomes row 0 of the list; its notes are checked by the photo test to stay at the
		// end after a send.
		Model model = Model.getModel();
		model.add_cache();
		model.set_cache_gcCode(code);
		model.set_cache_notes("bring a pen");
		StoredCachesActivity list = openList();
		// The list is laid out first so that position 0 has a bound view holder to click.
		click(laidOut((RecyclerView) list.findViewById(R.id.stored_caches_list)).findViewHolderForAdapterPosition(0).itemView);
		// Clicking the row only records a started intent; follow checks its class and builds the
		// CacheActivity from it.
		return follow(list, CacheActivity.class);
	}

	/**
	 * The logs load in the background, so waiting for a non-empty adapter keeps the caller's
	 * assertions from running before the rows arrive; waitUntil fails the test if none arrive in
	 * time.
	 */
	private static LatestLogsActivity openLatestLogs(Activity cache) throws Exception {
		cache.onOptionsItemSelected(new RoboMenuItem(R.id.action_latest_logs));
		final LatestLogsActivity logs = follow(cache, LatestLogsActivity.class).get();
		waitUntil(() -> ((RecyclerView) logs.findViewById(R.id.list)).getAdapter().getItemCount() > 0);
		return logs;
	}

	private static String row(Activity logs, int position, int view) {
		View item = laidOut((RecyclerView) logs.findViewById(R.id.list)).findViewHolderForAdapterPosition(position).itemView;
		View v = item.findViewById(view);
		// A WebView row yields the HTML last passed to loadDataWithBaseURL, and any other view is
		// read as a TextView, so the log body is compared as markup.
		return v instanceof WebView ? shadowOf((WebView) v).getLastLoadDataWithBaseURL().data : ((TextView) v).getText().toString();
	}

	private static LogActivity openLogScreen(Activity cache) {
		cache.onOptionsItemSelected(new RoboMenuItem(R.id.action_log));
		return follow(cache, LogActivity.class).get();
	}

	private static void send(final LogActivity log) throws Exception {
		click(log.findViewById(R.id.c_l_submitbutton));
		// A send ends either with the screen finishing or with an alert, and waiting for either
		// covers both; each caller then asserts which one it got.
		waitUntil(() -> log.isFinishing() || latestAlert() != null);
	}

	/**
	 * Writes a 40 by 30 blue JPEG so the photo decodes under native graphics; the parent folders
	 * are made first because the camera's target path may not exist yet.
	 */
	private static File jpeg(File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	@Test
	public void latestLogsShowWhatTheServiceHoldsNewestFirst() throws Exception {
		// The service holds three logs for GC1A001: row 0 must be the newest and row 2 the oldest.
		signIn("hiker", "tok-hiker", "Basic");
		LatestLogsActivity logs = openLatestLogs(openCache("GC1A001").get());
		assertEquals(3, ((RecyclerView) logs.findViewById(R.id.list)).getAdapter().getItemCount());
		assertEquals("bram", row(logs, 0, R.id.log_user));
		assertEquals("Jun 20, 2024", row(logs, 0, R.id.log_date));
		// The content HTML is the log type in bold, an em dash entity, then the text; the send
		// test strips everything up to that dash.
		assertEquals("<b>Found it</b> &mdash; Nice view, thanks!", row(logs, 0, R.id.log_content));
		assertEquals("anna", row(logs, 2, R.id.log_user));
	}

	@Test
	public void aSentLogWithAPhotoIsStoredByTheServiceAndNotedInTheNotes() throws Exception {
		signIn("hiker", "tok-hiker", "Basic");
		ActivityController<CacheActivity> cache = openCache("GC1A002");
		LogActivity log = openLogScreen(cache.get());
		((Spinner) log.findViewById(R.id.c_l_type_spin)).setSelection(0); // Found it
		((CompoundButton) log.findViewById(R.id.c_l_favorites_onoff)).setChecked(true);
		((EditText) log.findViewById(R.id.c_l_content)).setText("Found it at dawn.");
		// Confirming the date dialog opens the time dialog, so the two pickers are set and
		// confirmed in this order.
		click(log.findViewById(R.id.c_l_date));
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2024, Calendar.JULY, 2);
		click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(9, 30);
		click(((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		// a photo from the gallery, removed again, then one from the camera
		click(log.findViewById(R.id.c_l_addphoto));
		Intent chooser = shadowOf(log).getNextStartedActivity();
		File picked = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"));
		// Answering the chooser with a file URI acts as a gallery pick, which shows the photo
		// container.
		shadowOf(log).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(View.VISIBLE, log.findViewById(R.id.c_l_photo_container).getVisibility());
		click(log.findViewById(R.id.c_l_removephoto));
		// Removing asks first, and the positive button hides the container again.
		click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(View.GONE, log.findViewById(R.id.c_l_photo_container).getVisibility());
		click(log.findViewById(R.id.c_l_addphoto));
		chooser = shadowOf(log).getNextStartedActivity();
		// The camera intent is the first of the chooser's initial intents; writing a JPEG to its
		// EXTRA_OUTPUT path and returning RESULT_OK with no data acts as a camera shot.
		Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(log).receiveResult(chooser, Activity.RESULT_OK, null);
		assertNotNull(((ImageView) log.findViewById(R.id.c_l_photo)).getDrawable());
		Thread.sleep(1000); // a photo file's name carries the second, so the next offered file is a new one
		click(log.findViewById(R.id.c_l_photo)); // the chooser once more, cancelled: the camera photo stays
		shadowOf(log).receiveResult(shadowOf(log).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		((EditText) log.findViewById(R.id.c_l_photo_title)).setText("The box");
		send(log);
		assertTrue(log.isFinishing());
		// A sent log puts a line starting "Log sent on: " before the earlier notes, separated by a
		// blank line.
		assertTrue(Model.getModel().get_curCacheInfo().get_notes().startsWith("Log sent on: "));
		assertTrue(Model.getModel().get_curCacheInfo().get_notes().endsWith("\r\n\r\nbring a pen"));
		// The log screen's result code is handed back to the cache screen, which shows the
		// confirmation once the looper has run.
		shadowOf(cache.get()).receiveResult(log.getIntent(), shadowOf(log).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shows(cache.get(), "Your log has been sent."));
		// Reads the newest stored log for GC1A002 straight from the service.
		JSONObject sent = CloudAPI.getLatestLogs("GC1A002", 20, 0).getJSONArray("result").getJSONObject(0);
		assertEquals("hiker", sent.getString("user"));
		assertEquals("Found it at dawn.", sent.getString("text"));
		assertEquals("The box", sent.getJSONArray("images").getJSONObject(0).getString("title"));
		Calendar when = Calendar.getInstance();
		when.set(2024, Calendar.JULY, 2, 9, 30, 0);
		// The times are compared in whole minutes: set leaves the current milliseconds in the
		// Calendar, and dividing both times by 60000 gives the same minute count for 09:30.
		assertEquals(when.getTimeInMillis() / 60000, Util.getMsFromJSONDate(sent.getString("date")) / 60000);
		// The new log comes first on a reopened latest-logs screen; replaceAll drops the bold type
		// and the dash so only the text is compared.
		assertEquals("Found it at dawn.", row(openLatestLogs(cache.get()), 0, R.id.log_content).replaceAll(".*&mdash; ", ""));
	}

	@Test
	public void aRejectedOrFailedSendIsReported() throws Exception {
		// There is no signIn here, because the @Before leaves the user signed out and the first
		// send must raise the login alert.
		LogActivity log = openLogScreen(openCache("GC1A003").get());
		send(log); // not signed in
		assertEquals("Login needed", title(latestAlert()));
		// Each alert is dismissed before the next send; otherwise latestAlert would still return
		// the old one and send's wait would end at once.
		click(latestAlert().getButton(DialogInterface.BUTTON_NEUTRAL));
		signIn("hiker", "tok-hiker", "Basic");
		send(log); // no text
		// Signed in but with an empty text, the service rejects the log and its reason is shown in
		// the message.
		assertEquals("The log for GC1A003 was rejected: A log needs a text", shadowOf(latestAlert()).getMessage().toString());
		click(latestAlert().getButton(DialogInterface.BUTTON_NEUTRAL));
		((EditText) log.findViewById(R.id.c_l_content)).setText("Lovely spot.");
		// The test relies on this property being read when a send is made; the finally restores
		// the service address for later tests even if the send throws.
		System.setProperty("elviza.cloudapi", deadService());
		try {
			send(log);
		} finally {
			System.setProperty("elviza.cloudapi", service.url());
		}
		assertEquals("Connection problem", title(latestAlert()));
		click(latestAlert().getButton(DialogInterface.BUTTON_NEUTRAL));
		ConnectivityManager connectivity = (ConnectivityManager) log.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// With no active network the refusal is shown without waiting, so a plain click is enough
		// here.
		click(log.findViewById(R.id.c_l_submitbutton));
		assertEquals("No internet", title(latestAlert()));
		// One log was held for GC1A003 before this test, so a stored attempt would raise the
		// count.
		assertEquals(1, CloudAPI.getLatestLogs("GC1A003", 20, 0).getJSONArray("result").length()); // nothing was stored
	}
}
