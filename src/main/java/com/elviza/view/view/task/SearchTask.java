/*
 * Runs one page of a cache search in the background. It sends the cloud API the service, the
 * center as a WGS84 string or else the free search term, the offset, a page size of 10 and a
 * default filter. On status 0 it reads the resolved center and the result array into
 * SearchResults; any other status keeps the given center and an empty list. onPostExecute posts
 * the event on the bus from the main thread.
 */
package com.elviza.view.view.task;

import android.os.AsyncTask;

import com.elviza.view.event.SearchResultEvent;
import com.elviza.view.model.MyLocation;
import com.elviza.view.model.SearchResult;
import com.elviza.view.util.BusProvider;
import com.elviza.view.util.SearchFilter;
import com.elviza.view.webservice.CloudAPI;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Asks the cloud service for the next batch of caches around a center (the resolved center once
 * known, else the search term) and posts a SearchResultEvent on the main thread.
 */
public class SearchTask extends AsyncTask<Void, Void, SearchResultEvent> {
	/**
	 * Page size sent with every request.
	 */
	private static final int MAX_RESULTS = 10;
	private final MyLocation center;
	private final String term;
	private final String service;
	private final String username;
	private final int offset;

	public SearchTask(MyLocation center, String term, String service, String username, int offset) {
		this.center = center;
		this.term = term;
		this.service = service;
		this.username = username;
		this.offset = offset;
	}

	@Override
	protected SearchResultEvent doInBackground(Void... unused) {
		String where = center != null ? center.stringWGS84() : term;
		JSONObject response = CloudAPI.getCaches(service, where, offset, MAX_RESULTS, new SearchFilter(), username);
		// A response without a status counts as -2, which is not success.
		int status = response.optInt("status", -2);
		MyLocation resolved = center;
		LinkedList<SearchResult> results = new LinkedList<SearchResult>();
		if (status == 0) {
			JSONObject c = response.optJSONObject("center");
			// When the center object lacks a coordinate, optDouble gives NaN for it.
			if (c != null) resolved = new MyLocation(c.optDouble("latitude"), c.optDouble("longitude"));
			JSONArray caches = response.optJSONArray("result");
			// A missing result array gives an empty list rather than an error.
			for (int i = 0; caches != null && i < caches.length(); i++) {
				results.add(SearchResult.loadFromJSON(caches.optJSONObject(i)));
			}
		}
		return new SearchResultEvent(status, resolved, results);
	}

	@Override
	protected void onPostExecute(SearchResultEvent event) {
		BusProvider.getInstance().post(event);
	}
}
