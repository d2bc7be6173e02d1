/*
 * Shows the current cache's waypoints in a list with a button that opens them on a map. The
 * adapter starts empty in onCreateView and is attached to the injected RecyclerView in
 * onViewCreated. Each time the fragment resumes, the adapter is filled from the shared Model with
 * the waypoints, the parking spot and the cache location. While resumed the fragment is registered
 * on the event bus. Waypoint and clue change events only redraw the adapter's current data; they
 * do not reload anything from the model.
 */
package com.elviza.view.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.elviza.view.R;
import com.elviza.view.event.ClueChangedEvent;
import com.elviza.view.event.WaypointChangedEvent;
import com.elviza.view.model.Model;
import com.elviza.view.model.Waypoint;
import com.elviza.view.util.BusProvider;
import com.elviza.view.view.activity.CacheActivity;
import com.elviza.view.view.activity.WaypointMapActivity;
import com.elviza.view.view.adapter.WaypointsAdapter;
import com.elviza.view.view.util.InsetItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.LinkedList;

public class CacheWaypointsListFragment extends Fragment {
    private Context mContext;
    private WaypointsAdapter mAdapter;

    // injected by CacheWaypointsListFragment$$ViewInjector
    RecyclerView mRecyclerView;


    @Override
    public void onAttach(Activity aActivity) {
        super.onAttach(aActivity);
        // The application context is kept instead of the activity; it builds the layout manager
        // and the map intent.
        mContext = aActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_waypointslist, container, false);
        ButterKnife.inject(this, rootView);
        // Empty list and null parking and location are placeholders; onResume replaces all three
        // before redrawing.
        mAdapter = new WaypointsAdapter(mRecyclerView, new LinkedList<Waypoint>(), null, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new InsetItemDecoration(getActivity(), false));
    }

    // click handler for the map button, wired by the view injector
    protected void showWaypointsOnMap() {
        Intent intent = new Intent(mContext, WaypointMapActivity.class);
        // Started through the activity, so the REQUEST_CODE_CHOOSE_WP result goes to the activity's
        // onActivityResult, not to this fragment.
        getActivity().startActivityForResult(intent, CacheActivity.REQUEST_CODE_CHOOSE_WP);
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);

        // The adapter gets its own list holding the model's waypoints. Waypoints added to or
        // removed from the model are not seen until the next resume.
        LinkedList<Waypoint> list = new LinkedList<>();
        list.addAll(Model.getModel().get_waypointlist());
        mAdapter.setWaypoints(list);
        mAdapter.setParking(Model.getModel().get_curCache().get_parking());
        mAdapter.setCacheLocation(Model.getModel().get_curCacheInfo().get_cache_location());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        // This undoes the register in onResume, so neither subscriber method runs while the
        // fragment is paused.
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    /**
     * This only redraws; the adapter keeps the list it was given at the last resume.
     */
    @Subscribe public void waypointChanged(WaypointChangedEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe public void clueChanged(ClueChangedEvent event) {
        mAdapter.notifyDataSetChanged();
    }
}
