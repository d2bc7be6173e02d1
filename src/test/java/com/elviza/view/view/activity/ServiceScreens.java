/*
 * Base class for Robolectric screen tests that talk to the CacheService over HTTP. Once per class
 * it starts the service and points the elviza.cloudapi property at it, restoring the previous
 * value afterwards. Before each test it empties the model's cache list and signs out, and after
 * each test it destroys every screen opened through open. The static helpers act as the user:
 * follow turns the last started intent into a set-up activity, click and waitUntil run the main
 * looper, and shows, latestAlert and laidOut read what is on screen.
 */
package com.elviza.view.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elviza.view.model.Cache;
import com.elviza.view.model.Model;
import com.elviza.view.stub.CacheService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared by the screen tests against the cache service stand-in: starts it, and drives screens as a user. */
public abstract class ServiceScreens {
	/**
	 * Package-visible so subclasses can point the app back at it after trying a dead address.
	 */
	static CacheService service;
	/**
	 * The property's value before startService changed it; a default address is kept when none was
	 * set.
	 */
	private static String address;
	/**
	 * Every controller opened through open, in opening order, so closeScreens can tear them down
	 * newest first.
	 */
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** Starts the stand-in on a free loopback port and points the app at it (before the app starts). */
	@BeforeClass
	public static void startService() throws Exception {
		service = new CacheService(0, true);
		address = System.getProperty("elviza.cloudapi", "http://127.0.0.1:1/");
		System.setProperty("elviza.cloudapi", service.url());
	}

	@AfterClass
	public static void stopService() {
		service.stop();
		System.setProperty("elviza.cloudapi", address);
	}

	@Before
	public void noStoredCachesAndSignedOut() {
		opened.clear();
		Model model = Model.getModel();
		while (model.get_cachelist().size() > 0) model.delete_cache((Cache) model.get_cachelist().get(0));
		// Storing blank credentials for geocaching.com leaves each test signed out.
		model.store_user_info_for_service("geocaching.com", "", "0", "");
	}

	/** An address where nothing listens: the service is down. */
	static String deadService() throws IOException {
		// The socket only borrows a free port and is closed on return, so nothing listens there
		// when the app connects.
		try (ServerSocket socket = new ServerSocket(0)) {
			return "http://127.0.0.1:" + socket.getLocalPort() + "/";
		}
	}

	/** Leaves every screen a test opened, as the user would, so none stays on the event bus. */
	@After
	public void closeScreens() {
		// Screens the test already destroyed itself are skipped.
		for (int i = opened.size() - 1; i >= 0; i--)
			if (!opened.get(i).get().isDestroyed()) opened.get(i).pause().stop().destroy();
		opened.clear();
	}

	static void signIn(String user, String token, String membertype) {
		Model.getModel().store_user_info_for_service("geocaching.com", user, token, membertype);
	}

	/** The list the launcher opens. */
	static StoredCachesActivity openList() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return open(Robolectric.buildActivity(StoredCachesActivity.class, launch)).get();
	}

	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return open(Robolectric.buildActivity(cls, intent));
	}

	private static <T extends Activity> ActivityController<T> open(ActivityController<T> screen) {
		opened.add(screen);
		return screen.setup();
	}

	static void waitUntil(Callable<Boolean> done) throws Exception {
		// Polls for up to 60 seconds, sleeping 10 ms and running queued main-looper work each
		// round so results posted back from background work arrive; the final assertion fails the
		// test if the condition never held.
		for (long end = System.currentTimeMillis() + 60000; !done.call() && System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the activity's window shows a text (snackbars included). */
	static boolean shows(Activity activity, String text) {
		return shows(activity.getWindow().getDecorView(), text);
	}

	private static boolean shows(View view, String text) {
		// A matching TextView counts only if it and its ancestors are shown; otherwise the search
		// goes depth first through ViewGroup children.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view.isShown();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
		return false;
	}

	static AlertDialog latestAlert() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A ProgressDialog is also an AlertDialog, so it is excluded; an alert that is no longer
		// showing gives null, which lets waitUntil tell a new alert from a dismissed one.
		return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	/** The list laid out tall enough that every row is bound. */
	static RecyclerView laidOut(RecyclerView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list;
	}
}
