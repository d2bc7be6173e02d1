/*
 * Shows a cache's description and hint as HTML in a scrollable web view under a detail header, and
 * offers a menu action that opens the cache page in an external browser. Cache, description and
 * hint come from setCacheAndDescription if it is called before the view is built; otherwise they
 * come from the shared Model's current cache. Scrolling the web view shifts the header's margin so
 * it moves with the content. The scroll position is saved as a fraction of content height and
 * applied again after the page reloads. Bus events are received only between onResume and onPause.
 */
package com.elviza.view.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.elviza.view.R;
import com.elviza.view.event.EditCacheEvent;
import com.elviza.view.event.VisibilityEvent;
import com.elviza.view.model.Cache;
import com.elviza.view.model.Model;
import com.elviza.view.util.BusProvider;
import com.elviza.view.util.Util;
import com.elviza.view.view.customview.CacheDetailView;
import com.elviza.view.view.customview.ObservableWebView;
import com.squareup.otto.Subscribe;

import java.util.Locale;

public class CacheDescriptionFragment extends Fragment {

    /**
     * Page head used for every rendered description: a grey background, images capped at the view
     * width and a hidden #hinttext element. It also defines a setVisibility script that page
     * content can call to toggle an element's display by id. The body opens with an empty
     * 100-pixel block.
     */
    private static final String HTML_PREFIX = "<html><head><title>local</title>" +
            "<style type=\"text/css\">body {background-color: #EEEEEE; } " +
            "img {max-width: 100%} #hinttext { display: none; } #nodescr { padding: 10px; opacity: 0.54; }" +
            "</style>" +
            "<script language=\"JavaScript\">" +
            "function setVisibility(id, visibility) { document.getElementById(id).style.display = visibility; } " +
            "</script>" +
            "</head><body><div style=\"height: 100px;\">&nbsp;</div>";
    private static final String HTML_POSTFIX = "</body></html>";

    private Cache mCache;
    private String mDescription;
    private String mHint;
    /**
     * Read only in onCreateOptionsMenu, so it must be set before the menu is built to take effect.
     */
    private boolean shouldShowActionExternalBrowser = true;

    /**
     * Fraction of content height that was scrolled, read back from saved state. onPageFinished
     * applies it once, and only while mHasToRestoreState is true.
     */
    private float mProgressToRestore;
    private boolean mHasToRestoreState;

    /**
     * Values set here take precedence. Any left null are filled from the Model in onViewCreated,
     * so this must be called before the view is created.
     */
    public void setCacheAndDescription(Cache cache, String description, String hint) {
        mCache = cache;
        mDescription = description;
        mHint = hint;
    }

    public void setShouldShowActionExternalBrowser(boolean shouldShowActionExternalBrowser) {
        this.shouldShowActionExternalBrowser = shouldShowActionExternalBrowser;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the cache, description and hint across configuration
        // changes, instead of falling back to the Model.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_description, container, false);
        // Fills mCacheDetails, mWebView and mDetailContainer and wires the details tap.
        // onViewCreated depends on all three.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mWebView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            // moves the detail header up together with the scrolled web content
            public void onScroll(int currentX, int currentY) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDetailContainer.getLayoutParams();
                // topMargin is recomputed from the unchanged bottomMargin. With a bottom margin of
                // 100 and a scroll of 40 it becomes 60, so the header slides up by exactly the
                // distance scrolled.
                params.topMargin = params.bottomMargin - currentY;
                mDetailContainer.setLayoutParams(params);
            } });

        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        // JavaScript is needed for the setVisibility function defined in HTML_PREFIX.
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Link taps go to MyWebViewClient, which hands them to other apps.
        mWebView.setWebViewClient(new MyWebViewClient());

        if (mCache == null) {
            mCache = Model.getModel().get_curCache();
        }
        if (mDescription == null) {
            mDescription = Model.getModel().get_curCacheInfo().get_description();
        }
        if (mHint == null) {
            mHint = Model.getModel().get_curCacheInfo().get_hint();
        }

        String nodescription = getResources().getString(R.string.descr_aboutExplan);
        String hint = Util.getOptionalHintHtml(mHint, getActivity());

        // An empty description shows the explanatory placeholder and drops the hint. Otherwise the
        // hint HTML is appended after the description.
        String data = HTML_PREFIX + ("".equals(mDescription) ? nodescription : mDescription + hint) + HTML_POSTFIX;
        // The base URL is null, so relative links are not resolved against any site. The
        // geocaching.com address is passed only as the history URL.
        mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", "http://www.geocaching.com");
    }

    /**
     * Called by the details-view tap binding; subscribers on the bus carry out the edit.
     */
    protected void raiseEditCacheEvent() {
        BusProvider.getInstance().post(new EditCacheEvent());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scroll is restored only when saved state exists. The flag tells onPageFinished to apply
        // the saved fraction.
        if (savedInstanceState != null) {
            mHasToRestoreState = true;
            mProgressToRestore = savedInstanceState.getFloat("progress");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps event delivery to the resumed
        // period.
        BusProvider.getInstance().register(this);

        mCacheDetails.fill(mCache, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void visibilityChanged(VisibilityEvent event) {
        // Only a hidden event refills the header; the options menu is rebuilt for either value.
        if (!event.isVisible) {
            mCacheDetails.fill(mCache, null);
        }
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The fraction is also kept in the field, which the retained instance carries across
        // recreation.
        mProgressToRestore = calculateProgression(mWebView);
        outState.putFloat("progress", mProgressToRestore);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (shouldShowActionExternalBrowser) {
            inflater.inflate(R.menu.fragment_description, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_browser:
                // mCache must be set here. getUrlByCode chooses the site from the code's prefix.
                String url = getUrlByCode(mCache.get_gcCode());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NO_HISTORY keeps the opened activity off the back stack once the user leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private String getUrlByCode(String gcCode) {
        if (gcCode != null) {
            String host = null;
            if (gcCode.startsWith("OC")) {
                host = "www.opencaching.de";
            } else if (gcCode.startsWith("OP")) {
                host = "opencaching.pl";
            } else if (gcCode.startsWith("OK")) {
                host = "www.opencaching.org.uk";
            } else if (gcCode.startsWith("OB")) {
                host = "www.opencaching.nl";
            } else if (gcCode.startsWith("OU")) {
                host = "www.opencaching.us";
            } else if (gcCode.startsWith("OR")) {
                host = "www.opencaching.ro";
            }
            if (host != null) {
                return String.format(Locale.US, "http://%s/viewcache.php?wp=%s", host, gcCode);
            }
        }
        return String.format(Locale.US, "http://www.geocaching.com/seek/cache_details.aspx?wp=%s", gcCode);
    }

    /**
     * Returns the scroll offset relative to the view's top, as a fraction of content height. A
     * scroll of 500 with top 0 and height 2000 gives 0.25. With height 0 the float division gives
     * infinity or NaN rather than failing.
     */
    private float calculateProgression(WebView webView) {
        float positionTopView = webView.getTop();
        float contentHeight = webView.getContentHeight();
        float currentScrollPosition = webView.getScrollY();
        float newProgress = (currentScrollPosition - positionTopView) / contentHeight;
        return newProgress;
    }

    /**
     * Assigned by the view injector and nulled by its reset; they are package-visible so the
     * injector can reach them.
     */
    CacheDetailView mCacheDetails;
    ObservableWebView mWebView;
    View mDetailContainer;

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no app opens this link, e.g. an in-page anchor
            }
            return true;
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            // The flag is cleared first so later page loads do not restore again.
            if (mHasToRestoreState) {
                mHasToRestoreState = false;
                // The scroll runs 300 ms after the load finishes, and content height is read at
                // that point.
                view.postDelayed(new Runnable() {
                    public void run() {
                        // Reverses calculateProgression. With top 0, content height 2000 and
                        // progress 0.25, the view scrolls to 500.
                        float contentHeight = (mWebView.getContentHeight() - mWebView.getTop());
                        float positionY = contentHeight * mProgressToRestore;
                        int scrollY = Math.round(mWebView.getTop() + positionY);
                        mWebView.scrollTo(0, scrollY);
                    }
                }, 300);
            }

            super.onPageFinished(view, url);
        }
    }
}
