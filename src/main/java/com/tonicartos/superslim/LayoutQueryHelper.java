/*
 * Declares the view, child-count, size, layout-direction, adapter-position and section lookups a
 * layout manager calls on its host, so the layout code can query through any implementation.
 */
package com.tonicartos.superslim;

import android.view.View;

/**
 * Interface for functions LayoutManagers need from a RecyclerView.
 */
public interface LayoutQueryHelper {

    int getBottom(View view);

    View getChildAt(int index);

    int getChildCount();

    int getHeight();

    int getLayoutDirection();

    int getLeft(View view);

    int getMeasuredHeight(View view);

    int getMeasuredWidth(View view);

    int getPosition(View view);

    int getRight(View view);

    SectionData getSectionData(int position);

    /**
     * Takes a second LayoutQueryHelper as an argument, so the caller chooses which helper the
     * returned section layout manager is tied to.
     */
    SectionLayoutManager getSlm(SectionData sectionData, LayoutQueryHelper parent);

    int getStickyEdge();

    int getTop(View view);

    int getWidth();
}
