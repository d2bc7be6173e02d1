/*
 * Provides typed fields for the seven required views of the activity_map layout, whose root is a
 * RelativeLayout. The inflate methods create the tree and defer to bind, which checks each id in
 * order and constructs the binding only if all seven are found. A missing id ends in a
 * NullPointerException whose message carries the resource name of that id.
 */
package com.elviza.view.databinding;

import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.elviza.view.R;

public final class ActivityMapBinding implements ViewBinding {
  /**
   * Exposed as a RelativeLayout through getRoot. bind's cast requires the root to be one.
   */
  private final RelativeLayout rootView;

  public final CardView compass;

  public final CardView layerchooser;

  public final CardView layers;

  public final RadioButton maptypeHybrid;

  public final RadioButton maptypeNormal;

  public final RadioButton maptypeSatellite;

  public final CardView markerDetailsContainer;

  /**
   * Private, so only bind creates instances, and only after every lookup has returned non-null.
   */
  private ActivityMapBinding(RelativeLayout rootView, CardView compass, CardView layerchooser,
      CardView layers, RadioButton maptypeHybrid, RadioButton maptypeNormal,
      RadioButton maptypeSatellite, CardView markerDetailsContainer) {
    this.rootView = rootView;
    this.compass = compass;
    this.layerchooser = layerchooser;
    this.layers = layers;
    this.maptypeHybrid = maptypeHybrid;
    this.maptypeNormal = maptypeNormal;
    this.maptypeSatellite = maptypeSatellite;
    this.markerDetailsContainer = markerDetailsContainer;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityMapBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never allowed to attach. Attaching is done explicitly, which throws
   * NullPointerException if attachToParent is true and parent is null.
   */
  public static ActivityMapBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any view found under one of these ids but of another class, or a root that is not a
   * RelativeLayout, fails its cast with ClassCastException.
   */
  public static ActivityMapBinding bind(View rootView) {
    int id;
    // The first null lookup breaks here with id still set to that view's id. The constructor is
    // then skipped, and the remaining ids are not searched.
    missingId: {
      id = R.id.compass;
      CardView compass = (CardView) rootView.findViewById(id);
      if (compass == null) {
        break missingId;
      }

      id = R.id.layerchooser;
      CardView layerchooser = (CardView) rootView.findViewById(id);
      if (layerchooser == null) {
        break missingId;
      }

      id = R.id.layers;
      CardView layers = (CardView) rootView.findViewById(id);
      if (layers == null) {
        break missingId;
      }

      id = R.id.maptype_hybrid;
      RadioButton maptypeHybrid = (RadioButton) rootView.findViewById(id);
      if (maptypeHybrid == null) {
        break missingId;
      }

      id = R.id.maptype_normal;
      RadioButton maptypeNormal = (RadioButton) rootView.findViewById(id);
      if (maptypeNormal == null) {
        break missingId;
      }

      id = R.id.maptype_satellite;
      RadioButton maptypeSatellite = (RadioButton) rootView.findViewById(id);
      if (maptypeSatellite == null) {
        break missingId;
      }

      id = R.id.marker_details_container;
      CardView markerDetailsContainer = (CardView) rootView.findViewById(id);
      if (markerDetailsContainer == null) {
        break missingId;
      }

      return new ActivityMapBinding((RelativeLayout) rootView, compass, layerchooser, layers,
          maptypeHybrid, maptypeNormal, maptypeSatellite, markerDetailsContainer);
    }
    // Example: no maptype_normal view gives a message ending in package:id/maptype_normal.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
