/*
 * Shows one destination, either a waypoint of the current cache or the cache's parking spot, as
 * instruction, details and navigation cards, and keeps the distance and compass current. The owner
 * calls setWaypoint or setParking first. That fixes destLocation, and a non-null mParking switches
 * init into parking mode. Bus events received between onResume and onPause drive init, which shows
 * or hides cards and buttons according to the mode and the cache's lock state. They also drive
 * updateUI, which redraws distance, accuracy and compass. Button handlers write changes into the
 * Model singleton and then re-run the matching init steps so the cards show the new state.
 */
package com.elviza.view.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.elviza.view.R;
import com.elviza.view.event.LocationEvent;
import com.elviza.view.event.VisibilityEvent;
import com.elviza.view.event.WaypointChangedEvent;
import com.elviza.view.event.WaypointEditEvent;
import com.elviza.view.model.Constants;
import com.elviza.view.model.Model;
import com.elviza.view.model.MyLocation;
import com.elviza.view.model.Waypoint;
import com.elviza.view.util.BusProvider;
import com.elviza.view.util.LocationProvider;
import com.elviza.view.util.Util;
import com.elviza.view.view.customview.CompassView;
import com.elviza.view.view.customview.WaypointDetailView;
import com.mapswithme.maps.api.MapsWithMeApi;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.nispok.snackbar.listeners.ActionClickListener;
import com.squareup.otto.Subscribe;

import java.util.Locale;

public class CacheWaypointFragment extends Fragment {

    /**
     * Starts true and then follows VisibilityEvent. It controls only whether the copy menu item is
     * shown.
     */
    private boolean mVisibleToUser = true;
    /**
     * The coordinates being shown. When this is null, the navigation card, the options menu and
     * the done-next and cache-finished buttons all stay hidden.
     */
    private MyLocation destLocation;
    private Context mContext;

    /**
     * Stays null when the fragment was set up with setParking. initDetailsCard uses that null to
     * decide to show the parking instead.
     */
    private Waypoint mWaypoint;

    @InjectView(R.id.waypoint_instructions)
    View mInstructionsContainer;
    @InjectView(R.id.waypoint_edit_instructions)
    ImageView mEditInstructions;
    @InjectView(R.id.waypoint_instructions_label)
    TextView mInstructionsLabel;
    @InjectView(R.id.waypoint_instructions_text)
    TextView mInstructionsText;

    @InjectView(R.id.parking_parkhere)
    View btn_parkhere;

    @InjectView(R.id.waypoint_edit_details)
    ImageView mEditDetails;
    @InjectView(R.id.waypoint_details)
    WaypointDetailView mDetailsView;
    @InjectView(R.id.waypoint_formula)
    TextView mFormula;

    @InjectView(R.id.waypoint_navigation)
    View mNavigationCard;
    @InjectView(R.id.waypoint_distance)
    TextView mDistance;
    @InjectView(R.id.waypoint_accuracy)
    TextView mAccuracy;
    @InjectView(R.id.waypoint_compass)
    CompassView mCompass;

    @InjectView(R.id.wp_cache_finished)
    View btn_cache_finished;

    @InjectView(R.id.parking_navigate)
    View btn_navigate;

    @InjectView(R.id.wp_done_next)
    View btn_done_next;

    /**
     * Root of the inflated layout. gotoNextWaypoint casts it to ScrollView, so the layout's root
     * must be a ScrollView.
     */
    private View mView;

    /**
     * A non-null value selects parking mode in init and the parking title in openWaypointInMapsMe.
     */
    private MyLocation mParking;

    public CacheWaypointFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would never be called
        // for this fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context comes from container, so this expects a non-null container.
        mContext = container.getContext();

        View view = inflater.inflate(R.layout.fragment_waypoint, container, false);
        // Fills the @InjectView fields and attaches the @OnClick handlers. Every init step
        // dereferences those fields, so they run only after this call.
        ButterKnife.inject(this, view);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mView = view;
    }

    // Menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The copy menu is inflated only once a destination is known. init calls
        // invalidateOptionsMenu, so this runs again after destLocation changes.
        if (destLocation != null) {
            inflater.inflate(R.menu.fragment_waypoint, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The item is absent when the menu was not inflated, hence the null check.
        MenuItem item = menu.findItem(R.id.action_copy);
        if (item != null)
            item.setVisible(mVisibleToUser);
    }

    // Instructions
    private void initInstructionsCard() {
        mInstructionsContainer.setVisibility(View.VISIBLE);

        // A locked cache hides the edit icon. Null and empty instructions both show the "no
        // instructions" label and hide the text view.
        boolean editVisible = !Model.getModel().get_curCache().get_locked();
        mEditInstructions.setVisibility(editVisible ? View.VISIBLE : View.GONE);

        String instructions = mWaypoint.get_instructions();
        if (instructions != null && !instructions.isEmpty()) {
            mInstructionsLabel.setText(R.string.instructions);
            mInstructionsText.setText(instructions);
            mInstructionsText.setVisibility(View.VISIBLE);
        } else {
            mInstructionsLabel.setText(R.string.no_instructions);
            mInstructionsText.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.waypoint_edit_instructions)
    protected void inputInstructions() {
        LayoutInflater li = getActivity().getLayoutInflater();
        View dialogView = li.inflate(R.layout.dialog_instructions, null);

        final EditText editText = (EditText) dialogView.findViewById(R.id.dialog_instructions_edit);
        // The editor is prefilled with the current text. On OK, the text is saved through the
        // Model, and initInstructionsCard then re-reads it from mWaypoint to refresh the card.
        editText.setText(mWaypoint.get_instructions());

        new AlertDialog.Builder(mContext)
                .setTitle(R.string.edit_instructions)
                .setView(dialogView)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String text = editText.getText().toString();
                        Model.getModel().set_waypoint_instructions(text);
                        initInstructionsCard();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .show();
    }

    // Park Here
    private void initParkHereButton() {
        btn_parkhere.setVisibility(View.VISIBLE);

        // When the cache is locked the button is disabled rather than hidden.
        boolean enable = !Model.getModel().get_curCache().get_locked();
        btn_parkhere.setEnabled(enable);
    }

    // Navigate
    private void initNavigateButton() {
        btn_navigate.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.parking_navigate)
    protected void openNavigation() {
        // Locale.ENGLISH makes any decimal number in the format string use a dot, whatever the
        // device locale, so 52.5 stays "52.5" rather than "52,5". setPackage sends the intent
        // straight to Google Maps with no app chooser.
        String uri = String.format(Locale.ENGLISH, mContext.getString(R.string.geo_intent_search_url_format),
                destLocation.latitude, destLocation.longitude);
        Intent mapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        mapsIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapsIntent);
    }

    @OnClick(R.id.parking_parkhere)
    protected void showParkHereDialog() {
        final Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(getString(R.string.parking_warning))
                .setPositiveButton(getString(R.string.parking_warning_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // mCurrentLocation stays null until a location or visibility event
                        // supplies a fix. Without one, an error snackbar is shown and nothing is
                        // saved.
                        if (mCurrentLocation == null) {
                            SnackbarManager.show(Snackbar.with(activity).text(getString(R.string.no_gps_fix))
                                    .colorResource(R.color.error).type(SnackbarType.MULTI_LINE));
                        } else {
                            Model.getModel().set_cache_parking(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
                            // In parking mode, init re-reads the parking from the current cache,
                            // so destLocation and the cards pick up the spot just saved.
                            init(); // reload the parking
                            SnackbarManager.show(Snackbar.with(activity).text(getString(R.string.parked_here)).type(SnackbarType.MULTI_LINE));
                        }
                        // The dialog is closed in both branches.
                        dialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // Done & Continue
    private void initDoneNextButton() {
        Waypoint location = Model.getModel().get_curCacheInfo().get_cache_location();

        // show button only if not on location waypoint
        boolean visible = destLocation != null && mWaypoint != location;
        btn_done_next.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.wp_done_next)
    protected void gotoNextWaypoint() {
        // The waypoint is marked found before moving on. get_next_waypoint is then asked for the
        // successor of the waypoint just shown.
        if (mWaypoint != null && !mWaypoint.get_found()) {
            Model.getModel().set_waypoint_found(true);
        }
        Waypoint nextWaypoint = Model.getModel().get_next_waypoint(mWaypoint);
        // The order matters. The Model's current waypoint is updated first, then this fragment's
        // own. After that the view scrolls back to the top and init redraws every card for the new
        // waypoint.
        Model.getModel().set_curWaypoint(nextWaypoint);

        setWaypoint(nextWaypoint);
        final ScrollView scrollView = ((ScrollView) mView);
        scrollView.smoothScrollTo(0, 0);
        init(); // reload Fragment with new Waypoint

        SnackbarManager.show(Snackbar.with(getActivity())
                .text(String.format(getString(R.string.moved_to_wp), nextWaypoint.get_name()))
                .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                .type(SnackbarType.MULTI_LINE));
    }

    // Cache finished
    private void initCacheFinishedButton() {
        // A serial number of -1 marks the start-location waypoint. The button appears only there,
        // with a destination and a cache not yet found. INVISIBLE keeps its layout space, unlike
        // the GONE used elsewhere.
        boolean is_start_location_waypoint = mWaypoint.get_serialnr() == -1;
        boolean cache_already_found = Model.getModel().get_curCache().get_found();
        boolean visible = (destLocation != null) && (is_start_location_waypoint) && (!cache_already_found);
        btn_cache_finished.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.wp_cache_finished)
    protected void markCacheAsFinished() {
        // Sets the cache's found flag and redraws the details and the button, which then hides
        // itself. The snackbar's undo clears the flag and redraws the same two parts.
        Model.getModel().set_cache_found(true);

        initDetailsCard();
        initCacheFinishedButton();

        SnackbarManager.show(Snackbar.with(mContext)
                .actionLabel(R.string.undo)
                .actionColorResource(R.color.accentMedium)
                .actionListener(new ActionClickListener() {
                    @Override
                    public void onActionClicked(Snackbar snackbar) {
                        // undo
                        Model.getModel().set_cache_found(false);

                        initDetailsCard();
                        initCacheFinishedButton();
                    }
                })
                .text(R.string.cache_finished)
                .type(SnackbarType.MULTI_LINE));
    }

    // Navigation Card
    private void initNavigationCard() {
        mNavigationCard.setVisibility((destLocation == null) ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.waypoint_navigate)
    protected void openWaypointInMapsMe() {
        String infoTitle;
        if (null != mParking) {
            infoTitle = mContext.getString(R.string.parking_header_title);
        } else {
            infoTitle = mWaypoint.get_name();
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The "maps_me" preference defaults to true when unset, so MAPS.ME is used unless the user
        // turned it off.
        Boolean is_mapsme_enabled = sp.getBoolean("maps_me", true);

        if (is_mapsme_enabled) {
            MapsWithMeApi.showPointOnMap(getActivity(), destLocation.latitude, destLocation.longitude, infoTitle);
        } else {
            Intent geoIntent = new Intent(Intent.ACTION_VIEW);
            // Locale.US with six decimals writes 48.1234567 as "48.123457". Uri.encode keeps
            // spaces or brackets in the title from breaking the geo URI. When no app can handle
            // it, resolveActivity returns null and nothing happens.
            geoIntent.setData(Uri.parse(String.format(Locale.US, "geo:0,0?q=%.6f,%.6f(%s)", destLocation.latitude, destLocation.longitude, Uri.encode(infoTitle))));
            if (geoIntent.resolveActivity(mContext.getPackageManager()) != null) {
                startActivity(geoIntent);
            }
        }
    }

    // Details Card
    private void initDetailsCard() {
        boolean editVisible = !Model.getModel().get_curCache().get_locked();
        mEditDetails.setVisibility(editVisible ? View.VISIBLE : View.GONE);

        // A null mWaypoint means parking mode. The details view then shows the parking and the
        // formula line is hidden.
        if (mWaypoint == null) {
            mDetailsView.fill(mParking);
            mFormula.setVisibility(View.GONE);
        } else {
            mDetailsView.fill(mWaypoint);
            mFormula.setText(mWaypoint.getPrettyFormulaString());
        }
    }

    @OnClick(R.id.waypoint_edit_details)
    protected void editWaypoint() {
        // CacheWaypointsFragment picks up this event and swaps the editor into its container.
        WaypointEditEvent event = new WaypointEditEvent(mWaypoint);
        BusProvider.getInstance().post(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here, and unregistering in onPause, limits event delivery to the resumed
        // period. Through the producer in CacheWaypointsFragment, Otto may deliver the current
        // VisibilityEvent during this call, before updateUI runs.
        BusProvider.getInstance().register(this);
        updateUI();
    }

    /**
     * Parking mode refreshes the parking from the Model and sets up only the park-here and
     * navigate buttons. Waypoint mode takes the waypoint's location and, when there is one, hands
     * the waypoint to LocationProvider. It arms the arrival alert only if the waypoint is not yet
     * found. Both modes then redraw details and navigation, and invalidate the menu so the copy
     * action follows destLocation.
     */
    public void init() {
        if (null != mParking) {
            // when this is a parking
            destLocation = Model.getModel().get_curCache().get_parking();
            mParking = destLocation;

            initParkHereButton();
            initNavigateButton();
        } else {
            destLocation = mWaypoint.get_location();
            btn_navigate.setVisibility(View.GONE);	// shown again below for a parking-type waypoint

            if (destLocation != null) {
                LocationProvider.getInstance().setDestWaypoint(mWaypoint);
                if (!mWaypoint.get_found()) {
                    LocationProvider.getInstance().setIsReadyToAlert(true);
                }

                if (mWaypoint.get_type() == Constants.WaypointType.PARKING) {
                    initNavigateButton();
                }
            }

            initInstructionsCard();
            initDoneNextButton();
            initCacheFinishedButton();
        }
        initDetailsCard();
        initNavigationCard();

        // onCreateOptionsMenu depends on destLocation, so the menu is rebuilt after every init.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_copy) {
            return super.onOptionsItemSelected(item);
        }

        // copy location to clipboard
        String coords = destLocation.stringWGS84();
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(coords, coords);
        clipboard.setPrimaryClip(clip);

        String text = String.format(getString(R.string.copied_to_clipboard_format), coords);
        SnackbarManager.show(Snackbar.with(getActivity())
                .text(text)
                .type(SnackbarType.MULTI_LINE));
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * The owner calls one of these two setters before the fragment is shown. Both set destLocation
     * at once, and init later recomputes it.
     */
    public void setParking(final MyLocation p) {
        this.mParking = p;
        destLocation = p;
    }

    public void setWaypoint(final Waypoint p) {
        this.mWaypoint = p;
        // p must be non-null, because its location is read right away.
        destLocation = p.get_location();
    }

    @Subscribe
    public void visibilityChanged(final VisibilityEvent event) {
        mVisibleToUser = event.isVisible;

        // Work is done only when the fragment becomes visible. The last fix from LocationProvider
        // lets the distance appear without waiting for the next LocationEvent. The menu is
        // refreshed in both cases so the copy item follows mVisibleToUser.
        if (mVisibleToUser) {
            mCurrentLocation = LocationProvider.getInstance().getLastLocation();
            init();
            updateUI();
        }
        getActivity().invalidateOptionsMenu();
    }

    @Subscribe
    public void locationChanged(final LocationEvent event) {
        mCurrentLocation = event.getLastLocation();
        updateUI();
    }

    @Subscribe
    public void waypointChanged(final WaypointChangedEvent event) {
        init();
        updateUI();
    }

    /**
     * The latest device fix. It is null until the first location or visibility event.
     */
    private Location mCurrentLocation;

    private void updateUI() {
        // Returns early before injection, when mNavigationCard is still null, and when the card is
        // hidden because there is no destination.
        if (mNavigationCard == null || mNavigationCard.getVisibility() != View.VISIBLE)
            return;

        if (mCurrentLocation != null) {
            if (destLocation != null) {
                // Both the distance and the compass are drawn only when both a fix and a
                // destination exist. The accuracy radius comes from the fix and is shown with a "±
                // " prefix.
                MyLocation myLocation = new MyLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
                double distance = myLocation.distanceTo(destLocation);
                mDistance.setText(Util.getLocalizedDistance(mContext, distance));

                mAccuracy.setText("± " + Util.getLocalizedDistance(mContext, mCurrentLocation.getAccuracy()));
                mCompass.setMyLocation(myLocation);
                mCompass.setDestination(destLocation);
            }
        }
    }
}
