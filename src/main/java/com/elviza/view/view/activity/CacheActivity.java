/*
 * Shows the current cache from the shared Model as four swipeable tabs: description, waypoints,
 * clues and photos. It hosts the activities those tabs and the menu start. Fragments ask for work
 * by posting events on the Otto bus, handled by the @Subscribe methods. Results come back through
 * onActivityResult, which stores them in fields. Because onActivityResult runs before onResume,
 * the bus registration in onResume makes the @Produce methods hand those stored results to
 * subscribers once, then clear them. A camera request takes a file path that must outlive
 * recreation of the activity. After capture the photo is geotagged from the last known location
 * and scanned into the media store. The resulting uri is then posted as a PhotoTakenEvent.
 */
package com.elviza.view.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.elviza.view.R;
import com.elviza.view.databinding.ActivityCacheBinding;
import com.elviza.view.event.EditCacheEvent;
import com.elviza.view.event.PhotoSucceededEvent;
import com.elviza.view.event.PhotoTakenEvent;
import com.elviza.view.event.StartClueCalculatorEvent;
import com.elviza.view.event.TakePhotoEvent;
import com.elviza.view.event.ViewPhotoEvent;
import com.elviza.view.event.WaypointSelectedEvent;
import com.elviza.view.model.Cache;
import com.elviza.view.model.Model;
import com.elviza.view.util.BusProvider;
import com.elviza.view.util.LocationProvider;
import com.elviza.view.view.fragment.CacheCluesFragment;
import com.elviza.view.view.fragment.CacheDescriptionFragment;
import com.elviza.view.view.fragment.CachePhotosFragment;
import com.elviza.view.view.fragment.CacheWaypointsFragment;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CacheActivity extends AppCompatActivity {

    /**
     * Bundle key for mCurrentPhotoPath; the path must survive the activity being destroyed while
     * the camera app is in front.
     */
    private static final String CAPTURED_PHOTO_PATH_KEY = "mCurrentPhotoPath";

    /**
     * Request codes; onActivityResult tells results apart by these values, so each must stay
     * distinct.
     */
    static final int REQUEST_TAKE_PHOTO = 1;

    private static final int REQUEST_CODE_CLUE_CALCULATOR = 2;
    public static final int REQUEST_CODE_CHOOSE_WP = 3;
    private static final int REQUEST_CODE_LOG_VISIT = 4;
    private static final int REQUEST_CODE_DELETE_CACHE = 5;

    ActivityCacheBinding binding;

    /**
     * Path of the photo being captured: createImageFile sets it, onTakePhotoEventFired overwrites
     * it with the plain file path, and geotagPhoto and findAndPostMediaUri read it after capture.
     */
    private String mCurrentPhotoPath = null;
    /**
     * Set from the camera result and handed out once by producePhotoSucceededEvent, which resets
     * it to false.
     */
    private boolean mPhotoSucceeded = false;

    /**
     * Page 0 of the pager. It is kept in a field and saved through the fragment manager so the
     * adapter returns the same instance after recreation rather than a new one.
     */
    private Fragment mDescriptionFragment;

    /**
     * Waypoint picked in the chooser, waiting to be produced to bus subscribers; null means
     * nothing pending.
     */
    WaypointSelectedEvent mWaypointSelectedEvent;

    /**
     * Records that high-accuracy location updates were registered, so onPause only unregisters
     * what onResume set up.
     */
    private boolean shouldDeleteObserver;

    private String mMediaPhotoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCacheBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // With four pages, a limit of 3 keeps every tab alive while the user swipes.
        binding.viewpager.setOffscreenPageLimit(3);
        binding.viewpager.setAdapter(new SamplePagerAdapter(getSupportFragmentManager()));

        // The action bar's elevation is moved onto the tab strip so bar and tabs cast one shadow
        // as a single surface.
        float elevation = 0.0f;
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            elevation = actionBar.getElevation();
            actionBar.setElevation(0.0f);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_list);
        }

        binding.slidingTabs.setSelectedIndicatorColors(getResources().getColor(R.color.accent));
        binding.slidingTabs.setCustomTabView(R.layout.tab_image, R.id.title, R.id.imageView);
        binding.slidingTabs.setDistributeEvenly(true);
        binding.slidingTabs.setViewPager(binding.viewpager);
        binding.slidingTabs.setOnPageChangeListener(new MySimpleOnPageChangeListener());
        ViewCompat.setElevation(binding.slidingTabs, elevation);

        // After recreation the description fragment is looked up from the saved state; otherwise a
        // new one is made, before the adapter first asks for page 0.
        if (savedInstanceState != null) {
            mDescriptionFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mDescription");
        } else
            mDescriptionFragment = new CacheDescriptionFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // Recorded for every camera result, so a cancelled capture is produced to subscribers
            // as a failure.
            mPhotoSucceeded = (resultCode == RESULT_OK);
            if (resultCode == RESULT_OK) {
                // Geotag first so the EXIF location is already written when the media scanner
                // reads the file.
                geotagPhoto();
                findAndPostMediaUri();
            }
        } else if (requestCode == REQUEST_CODE_CLUE_CALCULATOR) {
            if (resultCode == RESULT_OK) {
                Model.getModel().set_clue_formula(data.getStringExtra("value"));
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_WP) {
            if (resultCode == RESULT_OK) {
                boolean isParking = data.getBooleanExtra("isParking", false);
                // A parking choice becomes a null serial in the event; -10 is used when the extra
                // is absent.
                int wp_serialnr = data.getIntExtra("wp_serialnr", -10);
                mWaypointSelectedEvent = new WaypointSelectedEvent(isParking ? null : wp_serialnr);
            } else {
                // Any non-OK result clears a pending selection so no stale waypoint is produced.
                mWaypointSelectedEvent = null;
            }
        } else if (requestCode == REQUEST_CODE_LOG_VISIT) {
            if (resultCode == RESULT_OK) {
                SnackbarManager.show(Snackbar.with(this).text(getString(R.string.log_successful)).type(SnackbarType.MULTI_LINE));
            }
        } else if (requestCode == REQUEST_CODE_DELETE_CACHE) {
            if (resultCode == RESULT_OK) {
                // Finishing only on OK lets the detail screen close this cache view, e.g. after
                // the cache was deleted there.
                finish();
            }
        }
    }

    /**
     * Writes the last known location into the captured JPEG's GPS tags; with no location the file
     * is left untouched, and IO failures are only logged.
     */
    private void geotagPhoto() {
        try {
            ExifInterface exif;
            exif = new ExifInterface(mCurrentPhotoPath);
            Location loc = LocationProvider.getInstance().getLastLocation();
            if (loc != null) {
                double lat, longitude;
                lat = loc.getLatitude();
                longitude = loc.getLongitude();
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, exifConvert(lat));
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, exifLatitudeRef(lat));
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, exifConvert(longitude));
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, exifLongitudeRef(longitude));
                exif.saveAttributes();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns decimal degrees into EXIF degrees/minutes/seconds rationals, with seconds in
     * thousandths. Example: 52.5125 gives 52/1,30/1,45000/1000 (52 degrees, 30 minutes, 45.000
     * seconds). Sign is dropped here and carried by the ref tags.
     */
    private String exifConvert(double coord) {
        // Degrees and minutes are truncated, not rounded; seconds keep three decimals through the
        // ×1000 scaling before the final int cast.
        StringBuilder exifstring = new StringBuilder();

        coord = Math.abs(coord);
        int degrees = (int) coord;
        coord -= degrees;
        coord *= 60;
        int minutes = (int) coord;
        coord -= minutes;
        coord *= 60;
        coord *= 1000;

        exifstring.setLength(0);

        exifstring.append(degrees);
        exifstring.append("/1,");
        exifstring.append(minutes);
        exifstring.append("/1,");
        exifstring.append((int) coord);
        exifstring.append("/1000");

        return exifstring.toString();
    }

    /**
     * Zero and positive latitudes count as north; only negatives are south.
     */
    private String exifLatitudeRef(double pos) {
        if (pos < 0) {
            return "S";
        }
        return "N";
    }

    /**
     * Zero and positive longitudes count as east; only negatives are west.
     */
    private String exifLongitudeRef(double pos) {
        if (pos < 0) {
            return "W";
        }
        return "E";
    }

    protected void findAndPostMediaUri() {
        // Cleared first so an event never carries the uri of an earlier photo.
        mMediaPhotoPath = null;
        MediaScannerConnection.scanFile(this,
                new String[]{getCurrentPhotoPath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // A photo the scanner could not index comes with no uri.
                        mMediaPhotoPath = uri != null ? uri.toString() : null;
                        // The scan callback is not guaranteed to arrive on the UI thread, so the
                        // event is posted from it, where bus subscribers run.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BusProvider.getInstance().post(new PhotoTakenEvent(mMediaPhotoPath));
                            }
                        });
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cache, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Logging a visit is offered only for codes starting with "GC"; the web server item is
        // hidden for locked caches.
        menu.findItem(R.id.action_log).setVisible(Model.getModel().get_curCache().get_gcCode().startsWith("GC"));
        menu.findItem(R.id.action_webserver).setVisible(!Model.getModel().get_curCache().get_locked());

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Home on any other tab returns to the description tab instead of leaving the
            // activity.
            if (binding.viewpager.getCurrentItem() > 0) {
                binding.viewpager.setCurrentItem(0);
                return true;
            } else {
                return super.onOptionsItemSelected(item);
            }
        }

        if (id == R.id.action_notes) {
            startActivity(new Intent(this, NotesActivity.class));
            return true;
        }

        if (id == R.id.action_latest_logs) {
            startActivity(new Intent(this, LatestLogsActivity.class));
            return true;
        }

        if (id == R.id.action_log) {
            startActivityForResult(new Intent(this, LogActivity.class),
                    REQUEST_CODE_LOG_VISIT);
            return true;
        }

        if (id == R.id.action_webserver) {
            startActivity(new Intent(this, WebServerActivity.class));
            return true;
        }

        if (id == R.id.action_backup) {
            showBuyFullVersionDialog();
            return true;
        }

        if (id == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }

        if (id == R.id.action_privacy) {
            Intent privacyPolicyURL = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-site.example/privacy-policy.html"));
            privacyPolicyURL.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(privacyPolicyURL);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Backup from the menu leads here: the dialog offers to open the store page of the full
     * version, and cancel just closes it.
     */
    private void showBuyFullVersionDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.upgrade_to_full_version)
                .setMessage(R.string.upgrade_to_full_version_explanation)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent viewIntent = new Intent("android.intent.action.VIEW",
                                Uri.parse("market://details?id=com.elviza.view"));
                        startActivity(viewIntent);
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering runs the @Produce methods, delivering results stored by onActivityResult,
        // which runs before onResume.
        BusProvider.getInstance().register(this);
        final Cache curCache = Model.getModel().get_curCache();
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(curCache.get_name());
        }

        // High-accuracy updates are requested only with GPS on; otherwise the user is shown the
        // no-GPS prompt.
        if (LocationProvider.getInstance().gpsEnabled()) {
            shouldDeleteObserver = true;
            LocationProvider.getInstance().registerHighAccuracy(this);
        } else
            LocationProvider.getInstance().showNoGps(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregister on pause to balance the registration in onResume; the bus rejects a second
        // registration of the same object.
        BusProvider.getInstance().unregister(this);
        if (shouldDeleteObserver) {
            LocationProvider.getInstance().unregisterHighAccuracy();
        }
    }

    @Override
    public void onBackPressed() {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which
        // finds the fragment now shown. Back first pops that fragment's child back stack and
        // leaves the activity only when it is empty.
        Fragment fragmentOfViewPage = getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + binding.viewpager.getId() + ":" + binding.viewpager.getCurrentItem());
        if (fragmentOfViewPage != null) {
            FragmentManager childFragmentManager = fragmentOfViewPage.getChildFragmentManager();
            if (childFragmentManager.getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                childFragmentManager.popBackStack();
            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(new Date());
        String imageFileName = Model.getModel().get_curCache().get_gcCode() + "_"
                + timeStamp + ".jpg";

        // Photos go to a ElviZa folder under public Pictures, named by cache code and
        // second-resolution timestamp, e.g. GC12345_20200101_120000.jpg.
        File photoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/ElviZa");
        // Results of mkdirs and createNewFile are not checked; a failed create surfaces as an
        // IOException to the caller.
        photoDir.mkdirs();
        File image = new File(photoDir, imageFileName);
        image.createNewFile();

        // The "file:" prefix is stored here but replaced by the plain path in
        // onTakePhotoEventFired before the camera starts.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    @Subscribe
    public void onEditCacheEventFired(EditCacheEvent event) {
        startActivityForResult(new Intent(this, CacheDetailActivity.class), REQUEST_CODE_DELETE_CACHE);
    }

    @Subscribe
    public void onTakePhotoEventFired(TakePhotoEvent event) {
        // Devices without a camera get an error snackbar and no intent is sent.
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            SnackbarManager.show(Snackbar.with(this)
                    .colorResource(R.color.error)
                    .text(getString(R.string.no_camera))
                    .type(SnackbarType.MULTI_LINE));
            return;
        }
        Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        // If no camera app can handle the capture intent, the event is dropped silently.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                SnackbarManager.show(Snackbar.with(this)
                        .colorResource(R.color.error)
                        .text(getString(R.string.error_taking_photo))
                        .type(SnackbarType.MULTI_LINE)
                );
            }
            if (photoFile != null) {
                // The plain path is kept for EXIF and scanning. The camera is given a FileProvider
                // content uri under the app's authority so it can write the file.
                setCurrentPhotoPath(Uri.fromFile(photoFile).getPath());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, getString(R.string.provider_authorities), photoFile));
                startActivityForResult(takePictureIntent,
                        REQUEST_TAKE_PHOTO);
            }
        }
    }

    @Subscribe
    public void viewPhoto(ViewPhotoEvent event) {
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putStringArrayListExtra("fullPhotoLocations", event.getFullPhotoLocations());
        intent.putExtra("position", event.getPosition());
        startActivity(intent);
    }

    @Subscribe
    public void startClueCalculator(StartClueCalculatorEvent clueCalculatorEvent) {
        startActivityForResult(new Intent(this, ClueCalculatorActivity.class),
                REQUEST_CODE_CLUE_CALCULATOR);
    }

    @Produce
    public WaypointSelectedEvent produceWaypointSelectedEvent() {
        // Handed out once: the field is cleared so later registrations do not see the same
        // selection again.
        WaypointSelectedEvent event = mWaypointSelectedEvent;
        mWaypointSelectedEvent = null;
        return event;
    }

    @Produce
    public PhotoSucceededEvent producePhotoSucceededEvent() {
        // Always yields an event, false unless a capture succeeded since the last production.
        PhotoSucceededEvent event = new PhotoSucceededEvent(mPhotoSucceeded);
        mPhotoSucceeded = false;
        return event;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved before super so the pending capture path is in the bundle when the camera app
        // returns to a recreated activity.
        if (mCurrentPhotoPath != null) {
            outState.putString(CAPTURED_PHOTO_PATH_KEY, mCurrentPhotoPath);
        }
        super.onSaveInstanceState(outState);

        // Stores a reference to the description fragment so onCreate and onRestoreInstanceState
        // can reuse it.
        getSupportFragmentManager().putFragment(outState, "mDescription", mDescriptionFragment);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the capture path, if one was saved, before the photo result is processed.
        if (savedInstanceState.containsKey(CAPTURED_PHOTO_PATH_KEY)) {
            mCurrentPhotoPath = savedInstanceState.getString(CAPTURED_PHOTO_PATH_KEY);
        }
        mDescriptionFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mDescription");

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Adapter for the four fixed tabs; positions here must match getImgResource and the home
     * handling, which treats 0 as the description.
     */
    public class SamplePagerAdapter extends FragmentPagerAdapter {

        public SamplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Page 0 returns the kept description fragment; the others are created new each time the
         * pager asks.
         */
        @Override
        public Fragment getItem(int pos) {
            switch (pos) {
                case 0:
                    return mDescriptionFragment;
                case 1:
                    return new CacheWaypointsFragment();
                case 2:
                    return new CacheCluesFragment();
                case 3:
                    return new CachePhotosFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Empty titles because the tabs show only the icons from getImgResource.
            return "";
        }

        /**
         * Icon per tab position; any position outside 0–3 gets the about icon.
         */
        public int getImgResource(int position) {
            switch (position) {
                case 0:
                    return R.drawable.ic_description_white_24dp;
                case 1:
                    return R.drawable.ic_action_flag_48;
                case 2:
                    return R.drawable.puzzelpiece_small;
                case 3:
                    return R.drawable.ic_action_photo;
            }

            return R.drawable.ic_action_about;
        }
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    public void setCurrentPhotoPath(String currentPhotoPath) {
        this.mCurrentPhotoPath = currentPhotoPath;
    }

    private class MySimpleOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        /**
         * The up indicator is shown only on the description tab; home on other tabs is handled in
         * onOptionsItemSelected.
         */
        @Override
        public void onPageSelected(int position) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled((position == 0));
                actionBar.setHomeAsUpIndicator(R.drawable.ic_action_list);
            }
        }
    }
}
