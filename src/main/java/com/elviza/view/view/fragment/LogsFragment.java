/*
 * Displays a list of log entries, each a JSON object drawn by a LogView row. The caller hands the
 * entries in through setLogs. The inner adapter reads that field each time the list asks for a
 * count or binds a row. So setLogs must run before the list first lays out, because getItemCount
 * dereferences the field.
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
import com.elviza.view.view.customview.LogView;
import com.elviza.view.view.util.DividerItemDecoration;

import java.util.List;

import org.json.JSONObject;

public class LogsFragment extends Fragment {
    // injected by LogsFragment$$ViewInjector
    RecyclerView mRecyclerView;
    private Context mContext;
    private List<JSONObject> mLogs;

    @Override
    public void onAttach(Activity aActivity) {
        super.onAttach(aActivity);
        mContext = aActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        LogsAdapter adapter = new LogsAdapter();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
    }

    /**
     * Stores the caller's list as is, without copying, and does not notify the adapter.
     */
    public void setLogs(List<JSONObject> aLogs) {
        mLogs = aLogs;
    }

    private class LogsAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // the view type is the layout resource id
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.mLogView.fill(mLogs.get(position));
        }

        @Override
        public int getItemCount() {
            return mLogs.size();
        }

        @Override
        public int getItemViewType(final int position) {
            return R.layout.listitem_log;
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public LogView mLogView;

        public MyViewHolder(View view) {
            super(view);
            // The cast assumes the row layout contains a LogView with the id log_view.
            mLogView = (LogView) view.findViewById(R.id.log_view);
        }
    }
}
