/*
 * Renders one summary row for a cache: type icon, name, code, size, difficulty and terrain, plus
 * either a status line or bug and favourite counts, and optionally a direction arrow with
 * distance. XML attributes decide at construction whether the arrow and date line appear, and fill
 * then shows or hides parts per cache. A SearchResult is handled differently from a plain Cache.
 * If the model already holds its code, it is dimmed and labelled as in the list; otherwise its bug
 * and favourite counts are shown. Distances follow the model's default measuring unit.
 */
package com.elviza.view.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elviza.view.R;
import com.elviza.view.model.Cache;
import com.elviza.view.model.Constants;
import com.elviza.view.model.Model;
import com.elviza.view.model.MyLocation;
import com.elviza.view.model.SearchResult;
import com.elviza.view.util.Util;

public class CacheDetailView extends FrameLayout {
    private boolean mShowArrow;
    private ImageView mArrowImgView;
    private boolean mShowDate;
    private TextView mArrowTextView;
    private View mContainerView;
    private ImageView mTypeView;
    private TextView mTitleView;
    private View mLockedView;
    private TextView mExtraInfoView;
    private TextView mGCCodeView;
    private TextView mDateView;
    private View mExtraInfo2View;
    private View mBugsView;
    private View mFavoritesView;

    public CacheDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read attributes from xml
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CacheDetailView);
        // Both flags default to false when the attribute is not set in XML.
        mShowArrow = a.getBoolean(R.styleable.CacheDetailView_showArrow, false);
        mShowDate = a.getBoolean(R.styleable.CacheDetailView_showDate, false);
        // The booleans are copied into fields first, because the TypedArray must be recycled once
        // read.
        a.recycle();

        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_cachedetail, this);
        mContainerView = findViewById(R.id.cachedetail_container);
        mArrowImgView = (ImageView) findViewById(R.id.detail_arrow);
        mArrowTextView = (TextView) findViewById(R.id.detail_distance);
        mTypeView = (ImageView) findViewById(R.id.detail_gctype);
        mTitleView = (TextView) findViewById(R.id.detail_title);
        mExtraInfoView = (TextView) findViewById(R.id.detail_extrainfo);
        mGCCodeView = (TextView) findViewById(R.id.detail_gccode);
        mLockedView = findViewById(R.id.detail_locked);
        mDateView = (TextView) findViewById(R.id.detail_date);
        mExtraInfo2View = findViewById(R.id.detail_extrainfo2);
        mBugsView = findViewById(R.id.detail_bugs);
        mFavoritesView = findViewById(R.id.detail_favorites);

        // Show or hide the distance, date and extrainfo2 views according to the xml attributes
        mArrowImgView.setVisibility(mShowArrow ? VISIBLE : GONE);
        mArrowTextView.setVisibility(mShowArrow ? VISIBLE : GONE);
        mDateView.setVisibility(mShowDate ? VISIBLE : GONE);
        // The date line and the second extra-info row are shown alternately; fill changes this per
        // cache after construction.
        mExtraInfo2View.setVisibility(mShowDate ? GONE : VISIBLE);
    }

    public void fill(Cache cache, MyLocation myLocation) {
        // Shorthand for a row in normal, non-bold weight.
        fill(cache, myLocation, false);
    }

    public void fill(Cache cache, MyLocation myLocation, Boolean showBold) {
        Context context = getContext();
        mContainerView.setVisibility(VISIBLE);
        
        final boolean isSearchResult = cache instanceof SearchResult;
        // Only search results carry a logged flag, so a plain Cache is never shown as visited
        // here.
        final boolean isVisited = (isSearchResult && ((SearchResult) cache).getLogged());
        Util.updateCacheTypeView(mTypeView, cache.get_type(), cache.get_found(), isVisited);
        mTitleView.setText(cache.get_name());
        mGCCodeView.setText(cache.get_gcCode());
        // With size text S, difficulty 2.5 and terrain 1, this gives " | S | 2.5/1.0"; both
        // numbers are rounded to one decimal and formatted in the default locale.
        String extraInfo = String.format(" | %s | %.1f/%.1f", Constants.getSizeString(cache.get_size()),
                cache.get_difficulty(),
                cache.get_terrain());
        mExtraInfoView.setText(extraInfo);
        mLockedView.setVisibility(cache.get_locked() ? VISIBLE : GONE);


        // The same weight is applied to all four text views, so the row is bold or normal as a
        // whole.
        int typeface = showBold ? Typeface.BOLD : Typeface.NORMAL;

        mTitleView.setTypeface(null, typeface);
        mGCCodeView.setTypeface(null, typeface);
        mExtraInfoView.setTypeface(null, typeface);
        mDateView.setTypeface(null, typeface);

        String detail = "";
        if (isSearchResult) {
            SearchResult searchResult = (SearchResult) cache;
            // Every search result gets the in-list text, but it is only seen when the next branch
            // makes the date line visible.
            detail = context.getString(R.string.AL_inList);
            // A search result whose code the model already holds is dimmed to 54% opacity and
            // shows the in-list text instead of the bug and favourite counts.
            if (Model.getModel().containsCache(cache.get_gcCode())) {
                mDateView.setVisibility(VISIBLE);
                mExtraInfo2View.setVisibility(GONE);
                mContainerView.setAlpha(0.54f);
            } else {
                mDateView.setVisibility(GONE);
                mExtraInfo2View.setVisibility(VISIBLE);
                mContainerView.setAlpha(1.0f);
                int nrOfBugs = searchResult.getNumBugs();
                // Zero or negative counts hide the badge; a count of 3 shows as "× 3".
                if (nrOfBugs <= 0)
                    mBugsView.setVisibility(GONE);
                else {
                    mBugsView.setVisibility(VISIBLE);
                    ((TextView) mBugsView.findViewById(R.id.detail_nrofbugs)).setText("\u00d7 " + nrOfBugs);
                }
                int nrOfFavorites = searchResult.getFavorites();
                // Same rule as for bugs: only a positive favourite count shows the badge.
                if (nrOfFavorites <= 0)
                    mFavoritesView.setVisibility(GONE);
                else {
                    mFavoritesView.setVisibility(VISIBLE);
                    ((TextView) mFavoritesView.findViewById(R.id.detail_nroffavorites))
                            .setText("\u00d7 " + nrOfFavorites);
                }
            }
        } else {
            // list detail: found date, start date, or not started
            mDateView.setVisibility(VISIBLE);
            mExtraInfo2View.setVisibility(GONE);
            // A relative span such as "3 days ago", computed from the cache's stored date against
            // now, feeds both the found and the started text.
            CharSequence dateAgo = DateUtils.getRelativeTimeSpanString(
                    context, cache.get_date());
            if (cache.get_found()) {
                detail = String.format(context.getString(R.string.cachelist_found),
                        dateAgo);
            } else if (cache.get_hasStarted()) {
                detail = String.format(context.getString(R.string.cachelist_started),
                        dateAgo);
            } else {
                detail = context.getString(R.string.CL_not_started);
            }
        }
        // Written in every branch, so text from a previous fill is always replaced.
        mDateView.setText(detail);

        // Arrow and distance
        if (mShowArrow) {
            // Without a current location, the arrow and distance are hidden even when the
            // attribute enables them.
            if (myLocation == null) {
                mArrowImgView.setVisibility(GONE);
                mArrowTextView.setVisibility(GONE);
            } else {
                // calculate arrow and distance
                MyLocation otherLocation;
                // Search results are measured to their location, plain caches to their parking
                // point.
                if (isSearchResult)
                    otherLocation = ((SearchResult) cache).getLocation();
                else
                    otherLocation = cache.get_parking();
                // Rounded to whole degrees for the arrow's rotation.
                int bearing = (int) Math.round(myLocation.bearingTo(otherLocation));
                mArrowImgView.setRotation(bearing);
                double distance = otherLocation.distanceTo(myLocation);

                if (Model.getModel().get_default_measuringUnit() == Constants.METER) {
                    // int distance: meters: 999m, km: 9.9km, 999km
                    if (distance < 999) {
                        // Below 999 m, whole metres are shown: 432.6 gives "433 m".
                        mArrowTextView.setText((int) Math.round(distance) + " m");
                    } else {
                        // 1500 m becomes 1.5 and shows "1.5 km"; 25000 m becomes 25 and shows "25
                        // km"; 999 km or more collapses to ">999km".
                        distance = distance / 1000;
                        if (distance < 9.9)
                            mArrowTextView.setText(String.format("%.1f km", distance));
                        else if (distance < 999)
                            mArrowTextView.setText(String.format("%.0f km", distance));
                        else
                            mArrowTextView.setText(">999km");
                    }
                } else {
                    // int distance: feet: 999ft, miles: 9.9mi, 999mi
                    int distanceInFeet = (int) Math.round(distance / 0.3048);
                    // Metres convert to feet at 0.3048 m per foot: 250 m gives 820 ft, which is
                    // shown as is.
                    if (distanceInFeet < 999) {
                        mArrowTextView.setText(distanceInFeet + " ft");
                    } else {
                        // From 999 ft up, miles are used at 5280 ft each: 500 m gives 1640 ft,
                        // about 0.31 mi, shown as "0.3 mi".
                        double distanceInMiles = distanceInFeet / (double) 5280;
                        if (distanceInMiles < 9.9)
                            mArrowTextView.setText(String.format("%.1f mi", distanceInMiles));
                        else if (distanceInMiles < 999)
                            mArrowTextView.setText(String.format("%.0f mi", distanceInMiles));
                        else
                            mArrowTextView.setText(">999mi");
                    }
                }

                // Made visible here because the null-location case may have hidden them on an
                // earlier fill.
                mArrowImgView.setVisibility(VISIBLE);
                mArrowTextView.setVisibility(VISIBLE);
            }
        }
    }
}
