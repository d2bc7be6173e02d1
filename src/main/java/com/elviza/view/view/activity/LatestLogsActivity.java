/*
 * Shows the latest logs of the model's current cache in a scrolling list. onCreate binds a
 * RecyclerView to LogsAdapter and starts DownloadLatestLogsTask. That task asks CloudAPI for the
 * logs on a background thread and, when "status" is 0, collects each JSON object of the "result"
 * array. Back on the UI thread the task moves them into mLogs, the list the adapter reads, and
 * tells the adapter to redraw, with each row being a LogView filled from one JSON object.
 */
package com.elviza.view.view.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elviza.view.R;
import com.elviza.view.databinding.FragmentListBinding;
import com.elviza.view.model.Model;
import com.elviza.view.view.customview.LogView;
import com.elviza.view.view.util.DividerItemDecoration;
import com.elviza.view.webservice.CloudAPI;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestLogsActivity extends AppCompatActivity {

    /**
     * Passed with the cache code and 0 to CloudAPI.getLatestLogs.
     */
    private static final int MAX_LOGS = 20;

    FragmentListBinding binding;

    /**
     * Backing list for LogsAdapter, changed only on the UI thread; it stays empty until the
     * download task finishes, so the list first shows no rows.
     */
    private final List<JSONObject> mLogs = new LinkedList<>();

    private LatestLogsActivity.LogsAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = FragmentListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

        mAdapter = new LatestLogsActivity.LogsAdapter();
        binding.list.setLayoutManager(layoutManager);
        binding.list.setAdapter(mAdapter);
        binding.list.addItemDecoration(new DividerItemDecoration(this));

        // Started in every onCreate, so a recreated activity downloads the logs again.
        DownloadLatestLogsTask task = new DownloadLatestLogsTask();
        task.execute();

    }

    private class DownloadLatestLogsTask extends AsyncTask<Void, Void, Integer> {

        // Filled off the UI thread; the adapter's list only takes them in onPostExecute.
        private final List<JSONObject> mDownloaded = new LinkedList<>();

        @Override
        protected Integer doInBackground(Void... voids) {

            final String gcCode = Model.getModel().get_curCache().get_gcCode();
            JSONObject result = CloudAPI.getLatestLogs(gcCode, MAX_LOGS, 0);

            // -3 is kept when CloudAPI returns null; a JSONException after the status was read
            // keeps that status and any logs added before the failing element.
            int status = -3;

            if (result != null) {
                try {
                    status = result.getInt("status");
                    if (status == 0) {
                        final JSONArray jsonArray = result.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            mDownloaded.add(jsonArray.getJSONObject(i));
                        }
                    }
                } catch (JSONException jsonException) {
                    Log.w("LatestLogActivity", "Could not download logs: " + jsonException.getLocalizedMessage());
                }
            }

            return status;
        }

        @Override
        protected void onPostExecute(Integer status) {
            // Runs on the UI thread, so mLogs never changes while the RecyclerView reads it; an
            // empty mDownloaded leaves the list as it was.
            mLogs.addAll(mDownloaded);
            mAdapter.notifyDataSetChanged();
        }


    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public LogView mLogView;

        public MyViewHolder(View view) {
            super(view);
            mLogView = (LogView) view.findViewById(R.id.log_view);
        }
    }

    /**
     * getItemViewType returns the row layout id and onCreateViewHolder inflates that id, so the
     * view type doubles as the layout to inflate.
     */
    private class LogsAdapter extends RecyclerView.Adapter<LatestLogsActivity.MyViewHolder> {

        @Override
        public LatestLogsActivity.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from((parent.getContext())).inflate(viewType, parent, false);
            return new LatestLogsActivity.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(LatestLogsActivity.MyViewHolder holder, int position) {
            // position runs from 0 to getItemCount() - 1, so it always indexes inside mLogs.
            holder.mLogView.fill(mLogs.get(position));
        }

        @Override
        public int getItemCount() {
            return mLogs.size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.listitem_log;
        }
    }
}
