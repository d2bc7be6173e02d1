/*
 * Lists bug entries, given as JSON objects, in a vertical RecyclerView with dividers. ButterKnife
 * fills mRecyclerView from the inflated layout, and onViewCreated attaches a linear layout manager
 * and the adapter. Each row is a BugView filled from one JSON object. setBugs has to run before
 * the list is laid out, because the adapter reads mBugs directly for its count and rows and keeps
 * no copy.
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
import com.elviza.view.view.customview.BugView;
import com.elviza.view.view.util.DividerItemDecoration;

import java.util.List;

import org.json.JSONObject;

public class BugsFragment extends Fragment {

    private List<JSONObject> mBugs;
    private Context mContext;

    RecyclerView mRecyclerView;

    public BugsFragment(){
        // needed empty constructor
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);

        // Keeps the application context rather than the activity, for the layout manager built in
        // onViewCreated.
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Binds mRecyclerView from the view with id list. This has to run before onViewCreated
        // uses the field.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final RecyclerView.LayoutManager recycleLayoutManager = new LinearLayoutManager(mContext);
        final BugsAdapter adapter = new BugsAdapter();

        mRecyclerView.setLayoutManager(recycleLayoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public BugView mBugView;

        public MyViewHolder(View view){
            super(view);
            // Looks up the BugView once per row view, so each bind only calls fill.
            mBugView = (BugView) view.findViewById(R.id.bug_view);
        }
    }

    public void setBugs(List<JSONObject> bugs){
        // Stores the caller's list as it is. Nothing here notifies the adapter, so changes show
        // only when rows are next bound.
        mBugs = bugs;
    }

    private class BugsAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){
            // viewType carries a layout resource id (see getItemViewType), so every row here
            // inflates listitem_bug.
            final View v = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position){
            holder.mBugView.fill(mBugs.get(position));
        }

        @Override
        public int getItemCount(){
            return mBugs.size();
        }

        // the view type is the layout resource to inflate
        @Override
        public int getItemViewType(int position){ return R.layout.listitem_bug; }

    }
}
