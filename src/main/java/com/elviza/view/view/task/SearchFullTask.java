package com.elviza.view.view.task;

import android.os.AsyncTask;

import com.elviza.view.event.SearchFullResultEvent;
import com.elviza.view.model.SearchResult;
import com.elviza.view.util.BusProvider;
import com.elviza.view.webservice.CloudAPI;

import org.json.JSONObject;

/**
 * Fetches one cache by code from the cloud service and posts a SearchFullResultEvent on the main
 * thread; the search result is null unless the status is 0.
 */
public class SearchFullTask extends AsyncTask<Void, Void, SearchFullResultEvent> {
	private final String code;
	private final boolean forceFull;

	public SearchFullTask(String code, boolean forceFull) {
		this.code = code;
		this.forceFull = forceFull;
	}

	@Override
	protected SearchFullResultEvent doInBackground(Void... unused) {
		JSONObject response = CloudAPI.getCache(code, forceFull);
		int status = response.optInt("status", -2);
		JSONObject result = response.optJSONObject("result");
		SearchResult searchResult = status == 0 && result != null ? SearchResult.loadFromJSON(result) : null;
		return new SearchFullResultEvent(status, searchResult);
	}

	@Override
	protected void onPostExecute(SearchFullResultEvent event) {
		BusProvider.getInstance().post(event);
	}
}
