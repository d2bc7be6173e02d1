/*
 * Shows the clues of the current cache in a fixed-size vertical RecyclerView. The adapter is
 * created once, empty, when the fragment first attaches, and is bound to the list when the view is
 * created. It is filled from Model's current cache info on every resume, so changes made elsewhere
 * show when the user comes back.
 */
package com.elviza.view.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.elviza.view.R;
import com.elviza.view.model.Clue;
import com.elviza.view.model.Model;
import com.elviza.view.view.adapter.CluesAdapter;

/**
 * List of all clues of the current cache.
 */
public class CacheCluesListFragment extends Fragment {

    private Context mContext;

    RecyclerView mRecyclerView;

    private CluesAdapter mAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity.getApplicationContext();
        // The null check keeps one adapter for the fragment's lifetime even if onAttach runs
        // again. The empty array means nothing shows until onResume loads real data.
        if (mAdapter == null) {
            mAdapter = new CluesAdapter(new Clue[0]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_clueslist, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);

        // Fixed size tells the RecyclerView that adapter changes do not alter its own size, so it
        // need not re-measure itself for them.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh clues of the current cache
        mAdapter.setClues(Model.getModel().get_curCacheInfo().get_clues());
        // Rebinds every row, since setClues gives no hint of which items changed.
        mAdapter.notifyDataSetChanged();
    }
}
