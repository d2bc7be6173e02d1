// Stand-in for SuperSLiM's SectionLayoutManager: decides how many columns a section's items take in a given width.
package com.tonicartos.superslim;

public abstract class SectionLayoutManager {
    public abstract int getColumnCount(int availableWidth, SectionData section);
}
