/*
 * Hosts the waypoint screen: a child container that starts with the waypoint list and swaps in the
 * single-waypoint view or the editor when bus events ask for it. Each swap goes on the child back
 * stack, so Back returns to the list. It also publishes its user-visible hint as a
 * VisibilityEvent, both whenever the hint changes and through an Otto producer to newly registered
 * subscribers. That is how CacheWaypointFragment learns whether it is on screen.
 */
package com.elviza.view.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elviza.view.R;
import com.elviza.view.event.AddWaypointEvent;
import com.elviza.view.event.VisibilityEvent;
import com.elviza.view.event.WaypointEditEvent;
import com.elviza.view.event.WaypointSelectedEvent;
import com.elviza.view.model.Model;
import com.elviza.view.model.Waypoint;
import com.elviza.view.util.BusProvider;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

public class CacheWaypointsFragment extends Fragment {

    /**
     * False until setUserVisibleHint is first called.
     */
    private boolean mIsVisibleToUser;

    public CacheWaypointsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_waypoints, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The list is the base entry; later replacements are added to the back stack so Back
        // returns to it. A view rebuilt after rotation starts at the list again, so the back
        // stack of the view or editor shown before is dropped too.
        FragmentManager fm = getChildFragmentManager();
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        CacheWaypointsListFragment fragment = new CacheWaypointsListFragment();
        fragmentTransaction.replace(R.id.waypoints_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void waypointChosen(final WaypointSelectedEvent event) {
        // A selection is ignored while a fragment tagged "VIEW" is shown. That covers the waypoint
        // view and also the new-waypoint editor opened by addWaypoint.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("VIEW");
        if (fragment == null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.addToBackStack(null);
            CacheWaypointFragment fragmentView = new CacheWaypointFragment();
            if (event.serialnr == null) { // no serial number means the parking
                fragmentView.setParking(Model.getModel().get_curCache().get_parking());
            } else {
                // One is subtracted from the event's serial number before it goes to
                // set_curWaypoint, so serial number 3 is passed as 2. The view then reads the
                // Model's current waypoint back, so the fragment and the Model agree on which
                // waypoint is shown.
                Model.getModel().set_curWaypoint(event.serialnr - 1);
                fragmentView.setWaypoint(Model.getModel().get_curWaypoint());
            }
            fragmentTransaction.replace(R.id.waypoints_container, fragmentView, "VIEW");
            fragmentTransaction.commit();
        }
    }

    @Subscribe
    public void addWaypoint(final AddWaypointEvent event) {
        // The Model creates the waypoint first, and the editor opens on it. The "VIEW" tag makes
        // waypointChosen ignore selections while that editor is up.
        Waypoint waypoint = Model.getModel().add_waypoint();

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.addToBackStack(null);
        CacheWaypointEditFragment fragmentEdit = new CacheWaypointEditFragment();
        fragmentEdit.setWaypoint(waypoint);
        fragmentTransaction.replace(R.id.waypoints_container, fragmentEdit, "VIEW");
        fragmentTransaction.commit();
    }

    @Subscribe
    public void editWaypoint(final WaypointEditEvent event) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.addToBackStack(null);
        CacheWaypointEditFragment fragmentEdit = new CacheWaypointEditFragment();
        fragmentEdit.setWaypoint(event.waypoint);
        // This editor is tagged "EDIT", so a selection made while it is shown still opens a
        // waypoint view.
        fragmentTransaction.replace(R.id.waypoints_container, fragmentEdit, "EDIT");
        fragmentTransaction.commit();
    }

    @Produce
    public VisibilityEvent isVisibleToUser() {
        return new VisibilityEvent(mIsVisibleToUser);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        // Every change is posted, including ones made while this fragment is not resumed.
        BusProvider.getInstance().post(new VisibilityEvent(isVisibleToUser));
    }
}
