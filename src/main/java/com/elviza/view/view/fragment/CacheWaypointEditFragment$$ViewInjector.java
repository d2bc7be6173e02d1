/*
 * Binds the edit fragment's view fields to the views with the matching resource ids in the given
 * source, and wires the current-location button to the fragment's dialog method; reset clears
 * those fields again. Each lookup goes through findRequiredView, so a layout that lacks any of
 * these ids fails at bind time, and the field or method name appears in the message. castView
 * narrows each found view to the field's declared type. inject must run after the layout exists.
 */
package com.elviza.view.view.fragment;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.view.R;

public class CacheWaypointEditFragment$$ViewInjector<T extends com.elviza.view.view.fragment.CacheWaypointEditFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The first three fields are declared as plain View, so they are assigned directly; the others
    // go through castView to match their ImageView, EditText, TextView, Spinner or SwitchCompat
    // type.
    view = finder.findRequiredView(source, R.id.editwaypoint_latlon, "field 'mLatlonView'");
    target.mLatlonView = view;
    view = finder.findRequiredView(source, R.id.editwaypoint_distbear, "field 'mDistbearView'");
    target.mDistbearView = view;
    view = finder.findRequiredView(source, R.id.editwaypoint_offset, "field 'mOffsetView'");
    target.mOffsetView = view;
    view = finder.findRequiredView(source, R.id.edit_waypoint_type, "field 'mTypeView'");
    target.mTypeView = finder.castView(view, R.id.edit_waypoint_type, "field 'mTypeView'");
    view = finder.findRequiredView(source, R.id.waypoint_lat_input, "field 'latInput'");
    target.latInput = finder.castView(view, R.id.waypoint_lat_input, "field 'latInput'");
    view = finder.findRequiredView(source, R.id.waypoint_lon_input, "field 'lonInput'");
    target.lonInput = finder.castView(view, R.id.waypoint_lon_input, "field 'lonInput'");
    view = finder.findRequiredView(source, R.id.edit_waypoint_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.edit_waypoint_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.editwaypoint_spinner_formulatype, "field 'mFormulaType'");
    target.mFormulaType = finder.castView(view, R.id.editwaypoint_spinner_formulatype, "field 'mFormulaType'");
    view = finder.findRequiredView(source, R.id.editwaypoint_spinner_projection, "field 'mFromWp'");
    target.mFromWp = finder.castView(view, R.id.editwaypoint_spinner_projection, "field 'mFromWp'");
    view = finder.findRequiredView(source, R.id.editwaypoint_spinner_projection2, "field 'mFromWp2'");
    target.mFromWp2 = finder.castView(view, R.id.editwaypoint_spinner_projection2, "field 'mFromWp2'");
    view = finder.findRequiredView(source, R.id.editwaypoint_found, "field 'mFoundView'");
    target.mFoundView = finder.castView(view, R.id.editwaypoint_found, "field 'mFoundView'");
    view = finder.findRequiredView(source, R.id.use_cur_location, "method 'showCurrentLocationDialog'");
    // DebouncingOnClickListener ignores a second click that arrives right after the first, so a
    // fast double tap does not open two dialogs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showCurrentLocationDialog();
        }
      });
  }

  /**
   * Nulls each field that inject set, so the fragment holds no references to the old layout; the
   * click listener stays on the button view itself.
   */
  @Override public void reset(T target) {
    target.mLatlonView = null;
    target.mDistbearView = null;
    target.mOffsetView = null;
    target.mTypeView = null;
    target.latInput = null;
    target.lonInput = null;
    target.mTitle = null;
    target.mFormulaType = null;
    target.mFromWp = null;
    target.mFromWp2 = null;
    target.mFoundView = null;
  }
}
