/*
 * Gives typed access to the two switches, four check boxes and one container in the
 * fragment_searchfilter layout, whose root is a ScrollView. The inflate overloads build the layout
 * and pass its root to bind. Bind finds each required view in a fixed order and constructs the
 * binding only when all seven are present. If any lookup fails, it throws instead, naming the
 * first missing ID.
 */
package com.elviza.view.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elviza.view.R;

public final class FragmentSearchfilterBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SwitchCompat addcacheSwitchFilterType;

  @NonNull
  public final SwitchCompat addcacheSwitchShowFinds;

  @NonNull
  public final CheckBox checkBoxEarth;

  @NonNull
  public final CheckBox checkBoxMulti;

  @NonNull
  public final CheckBox checkBoxMystery;

  @NonNull
  public final CheckBox checkBoxTraditional;

  /**
   * Unlike the other public fields this is a container; bind checks only that it exists, not what
   * it holds.
   */
  @NonNull
  public final LinearLayout searchfilterIncludeFinds;

  private FragmentSearchfilterBinding(@NonNull ScrollView rootView,
      @NonNull SwitchCompat addcacheSwitchFilterType,
      @NonNull SwitchCompat addcacheSwitchShowFinds, @NonNull CheckBox checkBoxEarth,
      @NonNull CheckBox checkBoxMulti, @NonNull CheckBox checkBoxMystery,
      @NonNull CheckBox checkBoxTraditional, @NonNull LinearLayout searchfilterIncludeFinds) {
    this.rootView = rootView;
    this.addcacheSwitchFilterType = addcacheSwitchFilterType;
    this.addcacheSwitchShowFinds = addcacheSwitchShowFinds;
    this.checkBoxEarth = checkBoxEarth;
    this.checkBoxMulti = checkBoxMulti;
    this.checkBoxMystery = checkBoxMystery;
    this.checkBoxTraditional = checkBoxTraditional;
    this.searchfilterIncludeFinds = searchfilterIncludeFinds;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView passed to bind, the same view a caller would add to a window or
    // return from a fragment.
    return rootView;
  }

  @NonNull
  public static FragmentSearchfilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root takes no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchfilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is still passed so the root gets layout parameters from it, but attaching happens
    // below via addView. With attachToParent true and a null parent, that call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_searchfilter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchfilterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order, so when several views are absent the error names the earliest one
    // in the list.
    missingId: {
      id = R.id.addcache_switch_filter_type;
      // The cast fails with ClassCastException if the view with this ID is not a SwitchCompat in
      // the layout.
      SwitchCompat addcacheSwitchFilterType = (SwitchCompat) rootView.findViewById(id);
      if (addcacheSwitchFilterType == null) {
        break missingId;
      }

      id = R.id.addcache_switch_show_finds;
      SwitchCompat addcacheSwitchShowFinds = (SwitchCompat) rootView.findViewById(id);
      if (addcacheSwitchShowFinds == null) {
        break missingId;
      }

      id = R.id.checkBoxEarth;
      CheckBox checkBoxEarth = (CheckBox) rootView.findViewById(id);
      if (checkBoxEarth == null) {
        break missingId;
      }

      id = R.id.checkBoxMulti;
      CheckBox checkBoxMulti = (CheckBox) rootView.findViewById(id);
      if (checkBoxMulti == null) {
        break missingId;
      }

      id = R.id.checkBoxMystery;
      CheckBox checkBoxMystery = (CheckBox) rootView.findViewById(id);
      if (checkBoxMystery == null) {
        break missingId;
      }

      id = R.id.checkBoxTraditional;
      CheckBox checkBoxTraditional = (CheckBox) rootView.findViewById(id);
      if (checkBoxTraditional == null) {
        break missingId;
      }

      id = R.id.searchfilter_include_finds;
      LinearLayout searchfilterIncludeFinds = (LinearLayout) rootView.findViewById(id);
      if (searchfilterIncludeFinds == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a ScrollView.
      return new FragmentSearchfilterBinding((ScrollView) rootView, addcacheSwitchFilterType,
          addcacheSwitchShowFinds, checkBoxEarth, checkBoxMulti, checkBoxMystery,
          checkBoxTraditional, searchfilterIncludeFinds);
    }
    // Example: with both switches and checkBoxEarth found but checkBoxMulti absent, id was last
    // set to R.id.checkBoxMulti, the break lands here, and getResourceName turns that number into
    // its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
