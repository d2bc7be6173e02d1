/*
 * RecyclerView subclass with only the two-argument constructor, so layout XML can declare it.
 */
package com.elviza.view.view.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class HotFixRecyclerView extends RecyclerView {

    public HotFixRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
