/*
 * Shows one travel bug: a layout is inflated once at construction, and fill copies the name and
 * code from a JSON object into text views and renders the goal as HTML in a web view.
 */
package com.elviza.view.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elviza.view.R;

import org.json.JSONObject;

public class BugView extends RelativeLayout {
    private TextView mNameView;
    private TextView mCodeView;
    private WebView mContentView;

    public BugView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_bug, this);

        mNameView = (TextView) findViewById(R.id.bug_name);
        mCodeView = (TextView) findViewById(R.id.bug_code);
        mContentView = (WebView) findViewById(R.id.bug_content);
    }

    public void fill(JSONObject travelbugJSON) {
        // optString yields an empty string for missing keys, so absent fields show blank instead
        // of throwing.
        String name = travelbugJSON.optString("name");
        String code = travelbugJSON.optString("code");
        String content = travelbugJSON.optString("goal");

        mNameView.setText(name);
        mCodeView.setText(code);
        // The base URL lets relative links and images in the goal HTML resolve against that site.
        mContentView.loadDataWithBaseURL("http://www.geocaching.com", content, "text/html", "utf-8", null);
    }
}
