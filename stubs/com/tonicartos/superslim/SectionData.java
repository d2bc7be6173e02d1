// Stand-in for SuperSLiM's SectionData: what a section's items say about it (header position, section layout, column width).
package com.tonicartos.superslim;

public final class SectionData {
    public final int firstPosition;
    public final String slm;
    public final int columnWidth;

    public SectionData(int firstPosition, String slm, int columnWidth) {
        this.firstPosition = firstPosition;
        this.slm = slm;
        this.columnWidth = columnWidth;
    }
}
