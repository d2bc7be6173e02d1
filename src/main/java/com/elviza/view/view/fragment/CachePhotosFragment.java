/*
 * Lists photos in a sectioned recycler view and lets the user request a new photo. A loader fills
 * mFullPhotoLocations, and photo-taken events append to that same list with the last known
 * location. After each change the list is pushed to the adapter and redrawn. The photo button is
 * hidden when the current cache is locked, and bus events arrive only between onResume and
 * onPause.
 */
package com.elviza.view.view.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.elviza.view.R;
import com.elviza.view.event.PhotoSucceededEvent;
import com.elviza.view.event.PhotoTakenEvent;
import com.elviza.view.event.TakePhotoEvent;
import com.elviza.view.event.VisibilityEvent;
import com.elviza.view.model.Model;
import com.elviza.view.model.MyLocation;
import com.elviza.view.util.BusProvider;
import com.elviza.view.util.LocationProvider;
import com.elviza.view.view.adapter.PhotoAdapter;
import com.elviza.view.view.util.PhotoGalleryAsyncLoader;
import com.elviza.view.view.util.PhotoMetadata;
import com.squareup.otto.Subscribe;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;
import java.util.List;

public class CachePhotosFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<PhotoMetadata>> {

    RecyclerView mRecyclerView;
    View mProgressView;
    View mPhotoFab;
    /**
     * Refilled in place by onLoadFinished and appended to by photoTaken, so the adapter and this
     * fragment see one list.
     */
    protected List<PhotoMetadata> mFullPhotoLocations = new ArrayList<>();

    private PhotoAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photos, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter = new PhotoAdapter(view.getContext(), mFullPhotoLocations);

        mRecyclerView.setLayoutManager(new LayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        // A locked current cache gets no photo button.
        mPhotoFab.setVisibility(Model.getModel().get_curCache().get_locked() ? View.GONE : View.VISIBLE);
        // initLoader with id 0 reuses an existing loader across recreation and delivers its last
        // result to onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
    }

    protected void raiseTakePhotoEvent() {
        BusProvider.getInstance().post(new TakePhotoEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        // Pushes the current list on each resume so the adapter matches it.
        mAdapter.setFullPhotoLocations(mFullPhotoLocations);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public Loader<List<PhotoMetadata>> onCreateLoader(int id, Bundle args) {
        return new PhotoGalleryAsyncLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<PhotoMetadata>> loader, List<PhotoMetadata> data) {
        // This replaces the list rather than merging, so photos appended by photoTaken are dropped
        // if the loader delivers again.
        mFullPhotoLocations.clear();
        for (int i = 0; i < data.size(); i++) {
            mFullPhotoLocations.add(data.get(i));
        }
        mAdapter.setFullPhotoLocations(mFullPhotoLocations);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<List<PhotoMetadata>> loader) {
    }

    @Subscribe public void visibilityChanged(VisibilityEvent event) {
        if (event.isVisible) {
            mAdapter.setFullPhotoLocations(mFullPhotoLocations);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe public void photoSucceeded(PhotoSucceededEvent event) {
        // The progress view is shown while an event reports success and hidden otherwise;
        // photoTaken also hides it.
        mProgressView.setVisibility(event.isPhotoSucceeded() ? View.VISIBLE : View.GONE);
    }

    @Subscribe public void photoTaken(PhotoTakenEvent event) {
        // ignore photos that are already in the list
        String photoPath = event.getPhotoPath();
        // Linear scan by path. A duplicate returns before the progress view is hidden.
        for (int i =0; i < mFullPhotoLocations.size(); i++) {
            if (mFullPhotoLocations.get(i).getFullPhotoLocation().equals(photoPath)) {
                return;
            }
        }

        mProgressView.setVisibility(View.GONE);
        Location lastLocation = LocationProvider.getInstance().getLastLocation();
        // With no last known location or a null path, nothing is added, though the progress view
        // is already hidden.
        if (lastLocation != null && event.getPhotoPath() != null) {
            mFullPhotoLocations.add(new PhotoMetadata(new MyLocation(
                    lastLocation.getLatitude(), lastLocation.getLongitude()),
                    event.getPhotoPath()));
            mAdapter.setFullPhotoLocations(mFullPhotoLocations);
            mAdapter.notifyDataSetChanged();
        }
    }
}
