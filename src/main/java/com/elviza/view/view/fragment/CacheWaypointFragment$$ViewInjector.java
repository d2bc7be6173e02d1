/*
 * Binds CacheWaypointFragment's layout views to its fields and attaches its click handlers, so
 * that ButterKnife.inject(fragment, view) leaves the fragment ready to use. inject looks up each
 * id inside source through the finder and casts the view when the field has a narrower type. For
 * seven ids it also attaches a DebouncingOnClickListener that forwards the click to a method on
 * target. reset nulls every field that inject assigned. The ids, field names and handler methods
 * here must stay in step with the @InjectView and @OnClick annotations on the fragment.
 */
package com.elviza.view.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.view.R;

public class CacheWaypointFragment$$ViewInjector<T extends com.elviza.view.view.fragment.CacheWaypointFragment> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails when the id is absent from source. The quoted text only names
   * the field or method in that failure message, so a layout missing any of these ids stops
   * injection at that point.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mInstructionsContainer = finder.findRequiredView(source, R.id.waypoint_instructions, "field 'mInstructionsContainer'");
    View view;
    // A single lookup serves both the field and the click handler. The local view variable is
    // reused for each id that needs a listener.
    view = finder.findRequiredView(source, R.id.waypoint_edit_instructions, "field 'mEditInstructions' and method 'inputInstructions'");
    target.mEditInstructions = finder.castView(view, R.id.waypoint_edit_instructions, "field 'mEditInstructions'");
    // The debouncing listener drops a second click that arrives before the first has been passed
    // on, so a quick double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.inputInstructions();
      }
    });
    // castView converts to the field's declared type, here TextView. It fails with the quoted
    // description if the layout holds a different widget under that id.
    target.mInstructionsLabel = finder.castView((View) finder.findRequiredView(source, R.id.waypoint_instructions_label, "field 'mInstructionsLabel'"), R.id.waypoint_instructions_label, "field 'mInstructionsLabel'");
    target.mInstructionsText = finder.castView((View) finder.findRequiredView(source, R.id.waypoint_instructions_text, "field 'mInstructionsText'"), R.id.waypoint_instructions_text, "field 'mInstructionsText'");
    view = finder.findRequiredView(source, R.id.parking_parkhere, "field 'btn_parkhere' and method 'showParkHereDialog'");
    // btn_parkhere is declared as a plain View, so it is assigned without a cast.
    target.btn_parkhere = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showParkHereDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.waypoint_edit_details, "field 'mEditDetails' and method 'editWaypoint'");
    target.mEditDetails = finder.castView(view, R.id.waypoint_edit_details, "field 'mEditDetails'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.editWaypoint();
      }
    });
    target.mDetailsView = finder.castView((View) finder.findRequiredView(source, R.id.waypoint_details, "field 'mDetailsView'"), R.id.waypoint_details, "field 'mDetailsView'");
    target.mFormula = finder.castView((View) finder.findRequiredView(source, R.id.waypoint_formula, "field 'mFormula'"), R.id.waypoint_formula, "field 'mFormula'");
    // mNavigationCard is a plain View and needs no castView. updateUI in the fragment reads its
    // visibility to decide whether to draw distances.
    target.mNavigationCard = finder.findRequiredView(source, R.id.waypoint_navigation, "field 'mNavigationCard'");
    target.mDistance = finder.castView((View) finder.findRequiredView(source, R.id.waypoint_distance, "field 'mDistance'"), R.id.waypoint_distance, "field 'mDistance'");
    target.mAccuracy = finder.castView((View) finder.findRequiredView(source, R.id.waypoint_accuracy, "field 'mAccuracy'"), R.id.waypoint_accuracy, "field 'mAccuracy'");
    target.mCompass = finder.castView((View) finder.findRequiredView(source, R.id.waypoint_compass, "field 'mCompass'"), R.id.waypoint_compass, "field 'mCompass'");
    view = finder.findRequiredView(source, R.id.wp_cache_finished, "field 'btn_cache_finished' and method 'markCacheAsFinished'");
    target.btn_cache_finished = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.markCacheAsFinished();
      }
    });
    view = finder.findRequiredView(source, R.id.parking_navigate, "field 'btn_navigate' and method 'openNavigation'");
    target.btn_navigate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openNavigation();
      }
    });
    view = finder.findRequiredView(source, R.id.wp_done_next, "field 'btn_done_next' and method 'gotoNextWaypoint'");
    target.btn_done_next = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.gotoNextWaypoint();
      }
    });
    // waypoint_navigate is bound only to a click method and has no field, which is why reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.waypoint_navigate, "method 'openWaypointInMapsMe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openWaypointInMapsMe();
      }
    });
  }

  /**
   * Clears the same fields that inject assigned, so the fragment keeps no references to a view
   * hierarchy it no longer shows. The listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.mInstructionsContainer = null;
    target.mEditInstructions = null;
    target.mInstructionsLabel = null;
    target.mInstructionsText = null;
    target.btn_parkhere = null;
    target.mEditDetails = null;
    target.mDetailsView = null;
    target.mFormula = null;
    target.mNavigationCard = null;
    target.mDistance = null;
    target.mAccuracy = null;
    target.mCompass = null;
    target.btn_cache_finished = null;
    target.btn_navigate = null;
    target.btn_done_next = null;
  }
}
