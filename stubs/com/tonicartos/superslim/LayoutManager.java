// Stand-in for SuperSLiM's LayoutManager: a sectioned grid on RecyclerView's GridLayoutManager. The item whose position is
// its section's first position is the header and spans the full width; the others fill columns of the section's column
// width. What an item says about its section is read from its bound GridSLM.LayoutParams and kept until the data changes.
package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Built on GridLayoutManager, unlike SuperSLiM, whose LayoutManager lays out each section itself.
 * Here all sections share one span count, set in onLayoutChildren from the section of position 0.
 * A later section with another column width gets spanCount / its own columns cells per item,
 * rounded down and at least 1.
 */
public class LayoutManager extends GridLayoutManager {
    private final SparseArray<SectionData> sections = new SparseArray<>();
    private final Map<String, SectionLayoutManager> slms = new HashMap<>();
    private RecyclerView.Recycler recycler;
    private RecyclerView.State state;
    private boolean canPeek;

    public LayoutManager(Context context) {
        super(context, 1);
        // Only the grid layout is registered, unlike SuperSLiM, which also knows a linear one. A
        // section naming any other layout gets one column here.
        slms.put(GridSLM.ID, new GridSLM());
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                SectionData sd = getSectionData(position);
                if (sd == null || sd.firstPosition < 0) return 1;
                if (sd.firstPosition == position) return getSpanCount();
                return Math.max(1, getSpanCount() / columns(sd));
            }
        });
    }

    private int availableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int columns(SectionData sd) {
        SectionLayoutManager slm = slms.get(sd.slm);
        return slm == null ? 1 : slm.getColumnCount(availableWidth(), sd);
    }

    /** Binds the item through the recycler (which keeps it for the coming layout) to read its params; null outside layout. */
    SectionData getSectionData(int position) {
        SectionData sd = sections.get(position);
        if (sd != null || !canPeek || position < 0 || position >= state.getItemCount()) return sd;
        View v = recycler.getViewForPosition(position);
        sd = v.getLayoutParams() instanceof GridSLM.LayoutParams ? from((GridSLM.LayoutParams) v.getLayoutParams())
                : new SectionData(-1, null, 0);
        recycler.recycleView(v);
        sections.put(position, sd);
        return sd;
    }

    private static SectionData from(GridSLM.LayoutParams lp) {
        return new SectionData(lp.getFirstPosition(), lp.getSlm(), lp.getColumnWidth());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.recycler = recycler;
        this.state = state;
        canPeek = !state.isPreLayout();
        try {
            if (canPeek && state.getItemCount() > 0 && availableWidth() > 0) {
                int span = columns(getSectionData(0));
                if (span != getSpanCount()) setSpanCount(span);
            }
            super.onLayoutChildren(recycler, state);
        } finally {
            canPeek = false;
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.recycler = recycler;
        this.state = state;
        canPeek = !state.isPreLayout();
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } finally {
            canPeek = false;
        }
    }

    @Override
    public void onItemsChanged(RecyclerView rv) { forget(); super.onItemsChanged(rv); }
    @Override
    public void onItemsAdded(RecyclerView rv, int start, int count) { forget(); super.onItemsAdded(rv, start, count); }
    @Override
    public void onItemsRemoved(RecyclerView rv, int start, int count) { forget(); super.onItemsRemoved(rv, start, count); }
    @Override
    public void onItemsMoved(RecyclerView rv, int from, int to, int count) { forget(); super.onItemsMoved(rv, from, to, count); }
    @Override
    public void onItemsUpdated(RecyclerView rv, int start, int count, Object payload) { forget(); super.onItemsUpdated(rv, start, count, payload); }
    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) { forget(); super.onAdapterChanged(oldAdapter, newAdapter); }

    private void forget() {
        sections.clear();
        getSpanSizeLookup().invalidateSpanIndexCache();
    }
}
