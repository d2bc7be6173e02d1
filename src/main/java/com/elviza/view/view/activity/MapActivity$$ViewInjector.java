/*
 * Binds MapActivity's two injected views by id from the source, failing when either is absent, and
 * clears both in reset.
 */
package com.elviza.view.view.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.elviza.view.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class MapActivity$$ViewInjector<T extends MapActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.marker_details_container, "field 'mMarkerDetailsCard'");
    // The details container is cast to ViewGroup because the activity adds child views into it;
    // the layer chooser needs no cast.
    target.mMarkerDetailsCard = (ViewGroup) finder.castView(view, R.id.marker_details_container, "field 'mMarkerDetailsCard'");
    view = (View) finder.findRequiredView(source, R.id.layerchooser, "field 'mLayerChooser'");
    target.mLayerChooser = view;
  }

  @Override public void reset(T target) {
    target.mMarkerDetailsCard = null;
    target.mLayerChooser = null;
  }
}
