/*
 * A WebView with pinch zoom but no on-screen zoom buttons and JavaScript enabled, whose client
 * hands every navigation to an external app through an ACTION_VIEW intent, so links never load
 * inside the view itself.
 */
package com.elviza.view.view.customview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class StaticWebView extends WebView {

    final Context mContext;

    public StaticWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context.getApplicationContext();
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new MyWebViewClient());
    }

    private class MyWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Open links in an external app instead of this view
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Required when starting an activity from the application context
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    mContext.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // no app opens this link
                }

                // Returning true tells the WebView the URL was handled, so the page stays put even
                // when no app could open the link.
                return true;
            }
        }
}
