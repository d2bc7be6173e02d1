/*
 * Wraps the view_cachedetail layout in an object whose final fields hold the root and fifteen
 * children found by id, so callers reach each view without repeated lookups. Either inflate
 * overload builds the view tree and hands it to bind. bind can also take a view inflated
 * elsewhere. bind finds every child and only then calls the private constructor. A missing child
 * makes bind throw instead of returning a partly filled object, so once an instance exists none of
 * its fields is null.
 */
package com.elviza.view.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elviza.view.R;

public final class ViewCachedetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView. bind takes it by casting the root, not by an id lookup,
   * so the top view needs no id check of its own.
   */
  @NonNull
  public final FrameLayout cachedetailContainer;

  @NonNull
  public final ImageView detailArrow;

  @NonNull
  public final ImageView detailBug;

  @NonNull
  public final LinearLayout detailBugs;

  @NonNull
  public final TextView detailDate;

  @NonNull
  public final TextView detailDistance;

  @NonNull
  public final TextView detailExtrainfo;

  /**
   * Found by R.id.detail_extrainfo2 and typed LinearLayout, unlike the TextView detailExtrainfo. A
   * view with that id but another type fails the implicit cast from findViewById in bind with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout detailExtrainfo2;

  @NonNull
  public final ImageView detailFavorite;

  @NonNull
  public final LinearLayout detailFavorites;

  @NonNull
  public final TextView detailGccode;

  @NonNull
  public final ImageView detailGctype;

  @NonNull
  public final ImageView detailLocked;

  @NonNull
  public final TextView detailNrofbugs;

  @NonNull
  public final TextView detailNroffavorites;

  @NonNull
  public final TextView detailTitle;

  /**
   * Private, so instances come only from bind, directly or through inflate, which passes a
   * non-null view for every parameter.
   */
  private ViewCachedetailBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cachedetailContainer, @NonNull ImageView detailArrow,
      @NonNull ImageView detailBug, @NonNull LinearLayout detailBugs, @NonNull TextView detailDate,
      @NonNull TextView detailDistance, @NonNull TextView detailExtrainfo,
      @NonNull LinearLayout detailExtrainfo2, @NonNull ImageView detailFavorite,
      @NonNull LinearLayout detailFavorites, @NonNull TextView detailGccode,
      @NonNull ImageView detailGctype, @NonNull ImageView detailLocked,
      @NonNull TextView detailNrofbugs, @NonNull TextView detailNroffavorites,
      @NonNull TextView detailTitle) {
    this.rootView = rootView;
    this.cachedetailContainer = cachedetailContainer;
    this.detailArrow = detailArrow;
    this.detailBug = detailBug;
    this.detailBugs = detailBugs;
    this.detailDate = detailDate;
    this.detailDistance = detailDistance;
    this.detailExtrainfo = detailExtrainfo;
    this.detailExtrainfo2 = detailExtrainfo2;
    this.detailFavorite = detailFavorite;
    this.detailFavorites = detailFavorites;
    this.detailGccode = detailGccode;
    this.detailGctype = detailGctype;
    this.detailLocked = detailLocked;
    this.detailNrofbugs = detailNrofbugs;
    this.detailNroffavorites = detailNroffavorites;
    this.detailTitle = detailTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCachedetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater creates no LayoutParams from the root's layout_* attributes,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCachedetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false still lets the inflater build LayoutParams for
    // that parent type. The inflater then returns the layout root rather than the parent.
    // Attaching happens separately below.
    View root = inflater.inflate(R.layout.view_cachedetail, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null. The root is added as the parent's
      // last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCachedetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a FrameLayout throws
      // ClassCastException before any id is checked.
      FrameLayout cachedetailContainer = (FrameLayout) rootView;

      id = R.id.detail_arrow;
      ImageView detailArrow = rootView.findViewById(id);
      if (detailArrow == null) {
        break missingId;
      }

      id = R.id.detail_bug;
      ImageView detailBug = rootView.findViewById(id);
      if (detailBug == null) {
        break missingId;
      }

      id = R.id.detail_bugs;
      LinearLayout detailBugs = rootView.findViewById(id);
      if (detailBugs == null) {
        break missingId;
      }

      id = R.id.detail_date;
      TextView detailDate = rootView.findViewById(id);
      if (detailDate == null) {
        break missingId;
      }

      id = R.id.detail_distance;
      TextView detailDistance = rootView.findViewById(id);
      if (detailDistance == null) {
        break missingId;
      }

      id = R.id.detail_extrainfo;
      TextView detailExtrainfo = rootView.findViewById(id);
      if (detailExtrainfo == null) {
        break missingId;
      }

      id = R.id.detail_extrainfo2;
      LinearLayout detailExtrainfo2 = rootView.findViewById(id);
      if (detailExtrainfo2 == null) {
        break missingId;
      }

      id = R.id.detail_favorite;
      ImageView detailFavorite = rootView.findViewById(id);
      if (detailFavorite == null) {
        break missingId;
      }

      id = R.id.detail_favorites;
      LinearLayout detailFavorites = rootView.findViewById(id);
      if (detailFavorites == null) {
        break missingId;
      }

      id = R.id.detail_gccode;
      TextView detailGccode = rootView.findViewById(id);
      if (detailGccode == null) {
        break missingId;
      }

      id = R.id.detail_gctype;
      ImageView detailGctype = rootView.findViewById(id);
      if (detailGctype == null) {
        break missingId;
      }

      id = R.id.detail_locked;
      ImageView detailLocked = rootView.findViewById(id);
      if (detailLocked == null) {
        break missingId;
      }

      id = R.id.detail_nrofbugs;
      TextView detailNrofbugs = rootView.findViewById(id);
      if (detailNrofbugs == null) {
        break missingId;
      }

      id = R.id.detail_nroffavorites;
      TextView detailNroffavorites = rootView.findViewById(id);
      if (detailNroffavorites == null) {
        break missingId;
      }

      // This is the last check. Control reaches the constructor only when all fifteen lookups
      // returned a view.
      id = R.id.detail_title;
      TextView detailTitle = rootView.findViewById(id);
      if (detailTitle == null) {
        break missingId;
      }

      return new ViewCachedetailBinding((FrameLayout) rootView, cachedetailContainer, detailArrow,
          detailBug, detailBugs, detailDate, detailDistance, detailExtrainfo, detailExtrainfo2,
          detailFavorite, detailFavorites, detailGccode, detailGctype, detailLocked,
          detailNrofbugs, detailNroffavorites, detailTitle);
    }
    // Reached only through a break, with id still holding the failing id. If detail_date and
    // detail_title are both absent, the detail_date check breaks first, so the message names only
    // that entry, in the form package:id/detail_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
