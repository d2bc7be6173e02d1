/*
 * Robolectric tests of a cache's photos tab backed by a real media store: setUp registers
 * MediaProvider, points public folders into external storage, grants permissions and stores a
 * cache with a parking and a waypoint named Bridge. One test answers the camera intent by writing
 * a JPEG to the URI the app offers, once without a location fix and once with one, and checks the
 * section headers and the position written into the photo's EXIF. The other test puts two photos
 * straight into the media store and checks that tapping one opens the viewer on it, turned
 * upright. Native graphics mode makes JPEG encoding and decoding real, and the tests poll with
 * real sleeps between idles until the expected views appear.
 */
package com.elviza.view.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.elviza.view.R;
import com.elviza.view.model.Model;
import com.elviza.view.view.activity.CacheActivity;
import com.elviza.view.view.activity.PhotoActivity;
import com.elviza.view.view.activity.StoredCachesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotosTest.FrameworkMediaScanner.class)
public class PhotosTest {

	/** Lets the framework's own media scanner run; it hands each file to the media store's "scan_file" call. */
	@Implements(MediaScannerConnection.class)
	public static class FrameworkMediaScanner {
	}

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by openPhotosTab; it stays null in a test that fails before opening the tab, hence the
	 * check in tearDown.
	 */
	private ActivityController<CacheActivity> cacheScreen;

	@Before
	public void setUp() {
		// Registering MediaProvider under "media", the authority of MediaStore URIs, lets the
		// content resolver's insert on EXTERNAL_CONTENT_URI and the scanner's calls reach a
		// working provider.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		// public folders such as Pictures lie in external storage, as on a device
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		// Granting location and storage permissions up front means the screens never stop to ask
		// for them.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Model m = Model.getModel();
		m.add_cache();
		m.set_cache_gcCode("GC1A2B");
		m.set_cache_name("Old Mill");
		m.set_cache_parking(52.20, 5.40);
		m.add_waypoint();
		m.set_waypoint_name("Bridge");
		// N 52°15.000 E 5°30.000 is 52.25, 5.5 in decimal degrees, the point where both tests
		// place the photos meant for Bridge's section.
		m.set_waypoint_formulalatitude("N 52°15.000");
		m.set_waypoint_formulalongitude("E 5°30.000");
	}

	/** The event bus outlives the test's app; the cache screen leaves it as a user leaving the screen would. */
	@After
	public void tearDown() {
		// tearDown runs even after a failed assertion, so the cache screen is paused whenever it
		// was opened.
		if (cacheScreen != null) cacheScreen.pause();
	}

	@Test
	public void photosTakenWithAndWithoutFixShowInTheirSectionsWithPositionInExif() throws Exception {
		PackageManager pm = app.getPackageManager();
		// The camera feature and a resolving camera activity make the capture intent answerable,
		// so the photo button can start it.
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ResolveInfo cameraApp = new ResolveInfo();
		cameraApp.activityInfo = new ActivityInfo();
		cameraApp.activityInfo.packageName = "camera";
		cameraApp.activityInfo.name = "Camera";
		shadowOf(pm).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
		ActivityController<CacheActivity> controller = openPhotosTab();
		RecyclerView grid = controller.get().findViewById(R.id.recyclerview);
		takePhoto(controller);
		// The first photo, taken with no fix, gives two items: the other-photos header and the
		// photo itself.
		List<View> items = waitForItems(grid, 2);
		assertEquals(app.getString(R.string.photo_section_other), ((TextView) items.get(0)).getText().toString());

		Thread.sleep(1000); // a photo's name carries the second it was taken in
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(52.25);
		fix.setLongitude(5.5);
		fix.setTime(System.currentTimeMillis());
		// The simulated fix sits exactly on Bridge, so the next photo should fall under Bridge's
		// section.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		idle();
		Uri output = takePhoto(controller);
		// Four items now: Bridge's header and its photo come first, then the other header and the
		// first photo.
		items = waitForItems(grid, 4);
		assertEquals("Bridge", ((TextView) items.get(0)).getText().toString());
		assertNotNull(((ImageView) items.get(1).findViewById(R.id.image)).getDrawable());
		assertEquals(app.getString(R.string.photo_section_other), ((TextView) items.get(2)).getText().toString());
		// The EXIF position read back through the same URI matches the fix within 1e-5 degrees, so
		// the app writes the fix into the file after the camera answers.
		double[] latLong = new ExifInterface(app.getContentResolver().openInputStream(output)).getLatLong();
		assertEquals(52.25, latLong[0], 1e-5);
		assertEquals(5.5, latLong[1], 1e-5);
	}

	/** Taps the photo button and answers as the camera app: a JPEG written to the offered file, then OK. */
	private Uri takePhoto(ActivityController<CacheActivity> controller) throws Exception {
		CacheActivity cache = controller.get();
		cache.findViewById(R.id.fab_photo).performClick();
		// Robolectric only records the started intent, so the test plays the camera app itself.
		ShadowActivity.IntentForResult camera = shadowOf(cache).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(app.getString(R.string.provider_authorities), output.getAuthority());
		// The offered URI is on the app's own provider authority and names the file after the
		// cache code followed by 8 and 6 digits, such as GC1A2B_20240501_100000.jpg.
		assertTrue(output.getPath(), output.getPath().matches("/photos/GC1A2B_\\d{8}_\\d{6}\\.jpg"));
		// The cache screen is paused and stopped while the camera would cover it, then a 40 by 30
		// JPEG is written through the content resolver to the offered URI, as a camera app would.
		controller.pause().stop();
		try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result carries no data intent, so the app has to rely on the URI it offered itself.
		shadowOf(cache).receiveResult(camera.intent, Activity.RESULT_OK, null);
		controller.restart().resume();
		return output;
	}

	@Test
	public void tappedPhotoOpensInTheViewerUpright() throws Exception {
		// bridge lies on Bridge's position; sideways lies far off at 10, 10 with ROTATE_90, so it
		// shows under the other header as item 3.
		Uri bridge = addPhoto("GC1A2B_20240501_100000.jpg", 52.25, 5.5, ExifInterface.ORIENTATION_NORMAL);
		Uri sideways = addPhoto("GC1A2B_20240501_100500.jpg", 10, 10, ExifInterface.ORIENTATION_ROTATE_90);
		CacheActivity cache = openPhotosTab().get();
		List<View> items = waitForItems(cache.findViewById(R.id.recyclerview), 4);
		assertEquals(app.getString(R.string.photo_section_other), ((TextView) items.get(2)).getText().toString());

		items.get(3).performClick();
		Intent next = shadowOf(cache).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());
		PhotoActivity viewer = Robolectric.buildActivity(PhotoActivity.class, next).setup().get();
		ViewPager pager = viewer.findViewById(R.id.pager);
		// The viewer opens on page 1, the second of the two photos, which is the one tapped.
		assertEquals(1, pager.getCurrentItem());
		ImageView page = pager.findViewWithTag(sideways.toString());
		// Up to 500 rounds of 20 ms, about 10 seconds, are allowed for the page's image to load.
		for (int i = 0; i < 500 && page.getDrawable() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		// The JPEG is 60 wide and 40 high; turned by 90 degrees as its EXIF tag says, it shows 40
		// wide and 60 high.
		assertEquals(40, page.getDrawable().getIntrinsicWidth());
		assertEquals(60, page.getDrawable().getIntrinsicHeight());
		assertNotNull(pager.findViewWithTag(bridge.toString()));
	}

	/** A photo the media store already knows: a JPEG in Pictures/ElviZa with its EXIF position and orientation. */
	private Uri addPhoto(String name, double lat, double lon, int orientation) throws Exception {
		// The folder lies under external storage because setUp points the public directories
		// there.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/ElviZa"), name);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// EXIF is written after the JPEG so the position and orientation are in the file before
		// the media store learns of it.
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setLatLong(lat, lon);
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		ContentValues values = new ContentValues();
		// The row gives the file's path and name; the returned content URI is what the viewer uses
		// as a page's tag.
		values.put(MediaStore.MediaColumns.DATA, file.getPath());
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		return app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	private ActivityController<CacheActivity> openPhotosTab() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<StoredCachesActivity> list = Robolectric.buildActivity(StoredCachesActivity.class, launch).setup();
		idle();
		((RecyclerView) list.get().findViewById(R.id.stored_caches_list)).getChildAt(0).performClick();
		// The first stored cache row's click starts the cache screen; the intent is captured and
		// the screen is built by hand.
		Intent next = shadowOf(list.get()).getNextStartedActivity();
		list.pause().stop();
		cacheScreen = Robolectric.buildActivity(CacheActivity.class, next).setup();
		((ViewPager) cacheScreen.get().findViewById(R.id.viewpager)).setCurrentItem(3, false);
		// Page 3 is selected without smooth scrolling, so the switch happens at once, and idling
		// lets the photos page start before the caller waits for items.
		idle();
		return cacheScreen;
	}

	private static List<View> waitForItems(RecyclerView grid, int count) throws InterruptedException {
		List<View> items = new ArrayList<>();
		// Each round sleeps 20 ms of real time so work off the main thread can progress, runs the
		// main looper and rebuilds the list from the grid's current children; after 500 rounds,
		// about 10 seconds, it returns whatever it has, possibly fewer than count, and the
		// caller's assertions then fail.
		for (int i = 0; i < 500 && items.size() < count; i++) {
			Thread.sleep(20);
			idle();
			items.clear();
			for (int c = 0; c < grid.getChildCount(); c++) items.add(grid.getChildAt(c));
		}
		return items;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
