/*
 * Shows one tab per page of a ViewPager in a horizontal scroll view and draws a bar under the
 * selected tab. setViewPager fills the TabStrip child with tabs inflated from the layout given to
 * setCustomTabView, and registers an internal listener on the pager. That listener moves the bar
 * and scrolls the row as the pager moves, marks the selected tab, and then passes each event on to
 * the listener given to setOnPageChangeListener. TabStrip keeps the selected position and the
 * fraction toward the next page, and draws the bar from them. setCustomTabView and
 * setDistributeEvenly only affect tabs built by a later setViewPager call.
 */
package com.elviza.view.view.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elviza.view.view.activity.CacheActivity;

/**
 * Tabs for a ViewPager, one custom tab view (title and image) per page, with a bar under the
 * selected tab that follows the pager's scrolling. Tapping a tab selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * Only child of the scroll view; it holds the tab views and draws the bar.
     */
    private final TabStrip mTabStrip;
    private final int mTitleOffset;
    /**
     * Read by populateTabStrip, so they must be set before setViewPager is called.
     */
    private int mTabViewLayoutId, mTabViewTextViewId, mTabViewImageViewId;
    private boolean mDistributeEvenly;
    private ViewPager mViewPager;
    /**
     * Gets every pager event after the internal listener has handled it; may be null.
     */
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to at least the view's width, so evenly distributed
        // tabs share the whole row.
        setFillViewport(true);
        // 24 dp in pixels; at density 2 this is 48 px.
        mTitleOffset = (int) (24 * getResources().getDisplayMetrics().density);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Bar colors are used in turn by tab position, and the strip is redrawn at once.
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.mColors = colors;
        mTabStrip.invalidate();
    }

    public void setCustomTabView(int layoutResId, int textViewId, int imageViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
        mTabViewImageViewId = imageViewId;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first, so a null pager leaves an empty row; each non-null call adds
        // a new internal listener to the given pager.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Inflating with the strip as parent but without attaching gives the tab LinearLayout
            // params, which the cast below relies on.
            View tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
            // The title view must exist in the tab layout, as it is used without a null check; the
            // image view is only used for a SamplePagerAdapter.
            TextView title = (TextView) tabView.findViewById(mTabViewTextViewId);
            ImageView image = (ImageView) tabView.findViewById(mTabViewImageViewId);
            if (mDistributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Zero width with weight 1 splits the row's width equally among the tabs.
                lp.width = 0;
                lp.weight = 1;
            }
            title.setText(adapter.getPageTitle(i));
            if (adapter instanceof CacheActivity.SamplePagerAdapter) {
                image.setImageResource(((CacheActivity.SamplePagerAdapter) adapter).getImgResource(i));
            }
            // A final copy per pass lets each click listener keep its own page index.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Only the pager's current page starts selected; onPageSelected updates the rest
            // later.
            tabView.setSelected(i == mViewPager.getCurrentItem());
            mTabStrip.addView(tabView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Brings the current tab into view when attached, as the pager may already be on a later
        // page.
        if (mViewPager != null) scrollToTab(mViewPager.getCurrentItem(), 0);
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild == null) return;
        int targetScrollX = selectedChild.getLeft() + positionOffset;
        // Any tab but the first, or the first partway toward the next, stops mTitleOffset short of
        // its left edge so the tab before it stays partly visible; e.g. tab left 300, offset 0 and
        // title offset 48 give scrollTo(252), while the first tab at rest scrolls to its own left
        // edge.
        if (tabIndex > 0 || positionOffset > 0) targetScrollX -= mTitleOffset;
        scrollTo(targetScrollX, 0);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Positions outside the strip are skipped for the bar and scrolling but are still
            // passed on below.
            if (position >= 0 && position < mTabStrip.getChildCount()) {
                mTabStrip.onViewPagerPageChanged(position, positionOffset);
                // positionOffset is the 0 to 1 fraction toward the next page; e.g. 0.5 on a 200 px
                // tab scrolls 100 px past that tab's left edge.
                scrollToTab(position, (int) (positionOffset * mTabStrip.getChildAt(position).getWidth()));
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Kept so onPageSelected can tell whether the scroll callbacks are already moving the
            // bar.
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) mViewPagerPageChangeListener.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageSelected(int position) {
            // While dragging or settling, onPageScrolled already moves the bar and row, so they
            // are set directly only when the pager is idle.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Every tab's selected state is reset so only the new page's tab stays selected.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(position == i);
            }
            if (mViewPagerPageChangeListener != null) mViewPagerPageChangeListener.onPageSelected(position);
        }
    }

    private static class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint();
        private final int mThickness;
        private int[] mColors = {0xFF33B5E5};
        private int mSelectedPosition;
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this the bar is never drawn.
            setWillNotDraw(false);
            // Bar height, 3 dp in pixels.
            mThickness = (int) (3 * getResources().getDisplayMetrics().density);
        }

        /**
         * position is the page at the left edge and positionOffset the fraction toward the next
         * page; onDraw reads both.
         */
        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View selected = getChildAt(mSelectedPosition);
            if (selected == null) return;
            float left = selected.getLeft(), right = selected.getRight();
            View next = getChildAt(mSelectedPosition + 1);
            if (mSelectionOffset > 0f && next != null) {
                // Between pages each edge is blended linearly toward the next tab's; e.g. offset
                // 0.25 from a tab spanning 0 to 100 toward one spanning 100 to 200 gives 25 to
                // 125. With no next tab the bar stays on the selected one.
                left = mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left;
                right = mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right;
            }
            // Colors cycle by position: with three colors, tab 4 uses colors[1].
            mPaint.setColor(mColors[mSelectedPosition % mColors.length]);
            canvas.drawRect(left, getHeight() - mThickness, right, getHeight(), mPaint);
        }
    }
}
