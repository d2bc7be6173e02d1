package com.elviza.view.view.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elviza.view.R;
import com.elviza.view.util.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

/**
 * The Class LogView is a {@link RelativeLayout} that show info from one
 * "JSONObject" of the array of logs of a cache.
 */
public class LogView extends RelativeLayout {

	private TextView mUserView;
	private TextView mDateView;
	private WebView	mContentView;

	/**
	 * Instantiates a new log view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public LogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/*
	 * Initialize the View.
	 */
	private void init() {
		inflate(getContext(), R.layout.view_log, this);
		mUserView = (TextView) findViewById(R.id.log_user);
		mDateView = (TextView) findViewById(R.id.log_date);
		mContentView = (WebView) findViewById(R.id.log_content);
	}

	/**
	 * Fills {@link LogView} with info from a {@link JSONObject}.
	 * 
	 * @param log
	 *            JSONObject with the info of one log.
	 */
	public void fill(JSONObject log) {
		long logDateMS = Util.getMsFromJSONDate((log.optString("date")));
		DateFormat df = SimpleDateFormat.getDateInstance();
		String logDate = df.format(logDateMS);
		// The log text is HTML-escaped before line breaks are turned into tags, so user text
		// cannot add markup while newlines still show as breaks.
		String message = TextUtils.htmlEncode(log.optString("text")).replace("\n", "</br>");
        final String FORMATSTRING = "<b>%1$s</b>";

		// The action name is escaped as well before it is wrapped in bold.
		String head = String.format(FORMATSTRING, TextUtils.htmlEncode(log.optString("action"))) + " &mdash; ";
		String username = log.optString("user");
		mUserView.setText(username);
		mDateView.setText(logDate);
		
		// The base URL gives relative links in the content a host to resolve against.
		mContentView.loadDataWithBaseURL(null, head + message, "text/html", "utf-8", "http://www.geocaching.com");
	}
}
