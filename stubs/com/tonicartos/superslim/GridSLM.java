// Stand-in for SuperSLiM's GridSLM: a section laid out as a grid of columns of a given width, and the layout params
// each item carries (its section's header position, section layout id, column width).
package com.tonicartos.superslim;

import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;

public class GridSLM extends SectionLayoutManager {
    public static final String ID = "grid";

    @Override
    public int getColumnCount(int availableWidth, SectionData section) {
        return section.columnWidth > 0 ? Math.max(1, availableWidth / section.columnWidth) : 1;
    }

    public static class LayoutParams extends GridLayoutManager.LayoutParams {
        private String slm = ID;
        private int firstPosition = -1;
        private int columnWidth;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) source;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
            if (source instanceof LayoutParams) {
                LayoutParams o = (LayoutParams) source;
                slm = o.slm;
                firstPosition = o.firstPosition;
                columnWidth = o.columnWidth;
            }
        }

        public void setSlm(String slm) { this.slm = slm; }
        public String getSlm() { return slm; }
        public void setFirstPosition(int firstPosition) { this.firstPosition = firstPosition; }
        public int getFirstPosition() { return firstPosition; }
        public void setColumnWidth(int columnWidth) { this.columnWidth = columnWidth; }
        public int getColumnWidth() { return columnWidth; }
    }
}
