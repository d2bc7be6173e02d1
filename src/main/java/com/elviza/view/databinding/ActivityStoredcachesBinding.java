/*
 * Holds the six required views of the activity_storedcaches layout under a RelativeLayout root.
 * The FloatingActionButton comes from the com.melnykov.fab library, and the RecyclerView from the
 * support library. Both inflate methods produce a view tree and pass it to bind, which resolves
 * each id in declaration order. bind constructs the binding only after all six are found, and
 * otherwise throws with the first missing id.
 */
package com.elviza.view.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elviza.view.R;
import com.melnykov.fab.FloatingActionButton;

public final class ActivityStoredcachesBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final Button buyFullVersion;

  public final FloatingActionButton fabMap;

  public final Button storedCachesAddFirst;

  public final LinearLayout storedCachesEmpty;

  public final RecyclerView storedCachesList;

  public final LinearLayout trialVersion;

  /**
   * Only bind reaches this, with every argument already checked for null.
   */
  private ActivityStoredcachesBinding(RelativeLayout rootView, Button buyFullVersion,
      FloatingActionButton fabMap, Button storedCachesAddFirst, LinearLayout storedCachesEmpty,
      RecyclerView storedCachesList, LinearLayout trialVersion) {
    this.rootView = rootView;
    this.buyFullVersion = buyFullVersion;
    this.fabMap = fabMap;
    this.storedCachesAddFirst = storedCachesAddFirst;
    this.storedCachesEmpty = storedCachesEmpty;
    this.storedCachesList = storedCachesList;
    this.trialVersion = trialVersion;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityStoredcachesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityStoredcachesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches on its own. Explicit attaching with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_storedcaches, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, and each id must resolve to a view of its field's type. A
   * mismatch throws ClassCastException before any null check can report it.
   */
  public static ActivityStoredcachesBinding bind(View rootView) {
    int id;
    // id always holds the id of the lookup just made, so breaking on a null leaves the missing one
    // in place for the message. Example: if stored_caches_empty is absent, the lookups for
    // buy_full_version, fab_map and stored_caches_add_first have already succeeded, and
    // stored_caches_list and trial_version are never searched.
    missingId: {
      id = R.id.buy_full_version;
      Button buyFullVersion = (Button) rootView.findViewById(id);
      if (buyFullVersion == null) {
        break missingId;
      }

      id = R.id.fab_map;
      FloatingActionButton fabMap = (FloatingActionButton) rootView.findViewById(id);
      if (fabMap == null) {
        break missingId;
      }

      id = R.id.stored_caches_add_first;
      Button storedCachesAddFirst = (Button) rootView.findViewById(id);
      if (storedCachesAddFirst == null) {
        break missingId;
      }

      id = R.id.stored_caches_empty;
      LinearLayout storedCachesEmpty = (LinearLayout) rootView.findViewById(id);
      if (storedCachesEmpty == null) {
        break missingId;
      }

      id = R.id.stored_caches_list;
      RecyclerView storedCachesList = (RecyclerView) rootView.findViewById(id);
      if (storedCachesList == null) {
        break missingId;
      }

      id = R.id.trial_version;
      LinearLayout trialVersion = (LinearLayout) rootView.findViewById(id);
      if (trialVersion == null) {
        break missingId;
      }

      return new ActivityStoredcachesBinding((RelativeLayout) rootView, buyFullVersion, fabMap,
          storedCachesAddFirst, storedCachesEmpty, storedCachesList, trialVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
