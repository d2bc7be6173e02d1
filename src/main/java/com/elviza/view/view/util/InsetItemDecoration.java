package com.elviza.view.view.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a margin around each row (card), the last row also gets one below. With firstIsHeader the
 * first row is a full-width header and gets no inset.
 */
public class InsetItemDecoration extends RecyclerView.ItemDecoration {
    private final int mInset;
    private final boolean mFirstIsHeader;

    public InsetItemDecoration(Context context, boolean firstIsHeader) {
        mInset = Math.round(8 * context.getResources().getDisplayMetrics().density);
        mFirstIsHeader = firstIsHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (mFirstIsHeader && pos == 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        boolean last = pos == state.getItemCount() - 1;
        outRect.set(mInset, mInset, mInset, last ? mInset : 0);
    }
}
