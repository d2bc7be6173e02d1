/*
 * Binds the activity_cache layout, a LinearLayout root holding the app's SlidingTabLayout and a
 * support-library ViewPager, to typed fields. bind resolves sliding_tabs, then viewpager, and
 * constructs the binding only when both are present. A missing one is reported by resource name in
 * a NullPointerException. bind does not connect the tabs to the pager.
 */
package com.elviza.view.databinding;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elviza.view.R;
import com.elviza.view.view.util.SlidingTabLayout;

public final class ActivityCacheBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlidingTabLayout slidingTabs;

  @NonNull
  public final ViewPager viewpager;

  private ActivityCacheBinding(@NonNull LinearLayout rootView,
      @NonNull SlidingTabLayout slidingTabs, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.slidingTabs = slidingTabs;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCacheBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cache, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCacheBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sliding_tabs;
      // If sliding_tabs is missing, the break fires with id still set to it, so viewpager is never
      // looked up.
      SlidingTabLayout slidingTabs = (SlidingTabLayout) rootView.findViewById(id);
      if (slidingTabs == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = (ViewPager) rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      return new ActivityCacheBinding((LinearLayout) rootView, slidingTabs, viewpager);
    }
    // getResourceName maps the failing id to its package:type/entry name, which gives the
    // exception a readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
