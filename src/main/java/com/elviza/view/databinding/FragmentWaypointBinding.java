/*
 * Binds the 18 views of the fragment_waypoint layout, whose root is a ScrollView, to typed fields,
 * including cards, buttons, text views, image views and two app-specific custom views. Callers
 * either inflate the layout through one of the inflate overloads or hand an existing root to bind.
 * Bind walks the IDs in a fixed order, keeping the current ID in a local so a missing view can be
 * reported by name. Only when every lookup succeeds does it call the private constructor, so each
 * field is non-null once a binding exists.
 */
package com.elviza.view.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elviza.view.R;
import com.elviza.view.view.customview.CompassView;
import com.elviza.view.view.customview.WaypointDetailView;

public final class FragmentWaypointBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final Button parkingNavigate;

  @NonNull
  public final Button parkingParkhere;

  @NonNull
  public final TextView waypointAccuracy;

  /**
   * The field type is the project's own view class; the layout must declare this ID with that
   * class or bind fails on the cast.
   */
  @NonNull
  public final CompassView waypointCompass;

  @NonNull
  public final WaypointDetailView waypointDetails;

  @NonNull
  public final TextView waypointDistance;

  @NonNull
  public final ImageView waypointEditDetails;

  @NonNull
  public final ImageView waypointEditInstructions;

  @NonNull
  public final TextView waypointFormula;

  @NonNull
  public final CardView waypointInstructions;

  @NonNull
  public final TextView waypointInstructionsLabel;

  @NonNull
  public final TextView waypointInstructionsText;

  @NonNull
  public final ImageView waypointNavigate;

  @NonNull
  public final CardView waypointNavigation;

  @NonNull
  public final Button wpCacheFinished;

  @NonNull
  public final LinearLayout wpDistance;

  @NonNull
  public final Button wpDoneNext;

  /**
   * Private and reached only from bind, which guarantees that no argument is null; the parameter
   * order must match the call at the end of bind.
   */
  private FragmentWaypointBinding(@NonNull ScrollView rootView, @NonNull CardView cardView,
      @NonNull Button parkingNavigate, @NonNull Button parkingParkhere,
      @NonNull TextView waypointAccuracy, @NonNull CompassView waypointCompass,
      @NonNull WaypointDetailView waypointDetails, @NonNull TextView waypointDistance,
      @NonNull ImageView waypointEditDetails, @NonNull ImageView waypointEditInstructions,
      @NonNull TextView waypointFormula, @NonNull CardView waypointInstructions,
      @NonNull TextView waypointInstructionsLabel, @NonNull TextView waypointInstructionsText,
      @NonNull ImageView waypointNavigate, @NonNull CardView waypointNavigation,
      @NonNull Button wpCacheFinished, @NonNull LinearLayout wpDistance,
      @NonNull Button wpDoneNext) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.parkingNavigate = parkingNavigate;
    this.parkingParkhere = parkingParkhere;
    this.waypointAccuracy = waypointAccuracy;
    this.waypointCompass = waypointCompass;
    this.waypointDetails = waypointDetails;
    this.waypointDistance = waypointDistance;
    this.waypointEditDetails = waypointEditDetails;
    this.waypointEditInstructions = waypointEditInstructions;
    this.waypointFormula = waypointFormula;
    this.waypointInstructions = waypointInstructions;
    this.waypointInstructionsLabel = waypointInstructionsLabel;
    this.waypointInstructionsText = waypointInstructionsText;
    this.waypointNavigate = waypointNavigate;
    this.waypointNavigation = waypointNavigation;
    this.wpCacheFinished = wpCacheFinished;
    this.wpDistance = wpDistance;
    this.wpDoneNext = wpDoneNext;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // The root is the ScrollView that bind received, returned as its concrete type so callers need
    // no cast.
    return rootView;
  }

  @NonNull
  public static FragmentWaypointBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is not attached and its own layout parameters from
    // the XML are not applied by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaypointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false always returns the layout root itself, which bind needs;
    // attaching with true would return parent instead. Parent must be non-null when attachToParent
    // is true, or addView throws.
    View root = inflater.inflate(R.layout.fragment_waypoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaypointBinding bind(@NonNull View rootView) {
    int id;
    // Break jumps past the return to the code that builds the error, with id still set to the ID
    // that was not found.
    missingId: {
      id = R.id.card_view;
      // findViewById searches the whole tree under rootView, so views nested inside the cards are
      // still found from the root.
      CardView cardView = (CardView) rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.parking_navigate;
      Button parkingNavigate = (Button) rootView.findViewById(id);
      if (parkingNavigate == null) {
        break missingId;
      }

      id = R.id.parking_parkhere;
      Button parkingParkhere = (Button) rootView.findViewById(id);
      if (parkingParkhere == null) {
        break missingId;
      }

      id = R.id.waypoint_accuracy;
      TextView waypointAccuracy = (TextView) rootView.findViewById(id);
      if (waypointAccuracy == null) {
        break missingId;
      }

      id = R.id.waypoint_compass;
      // A view with this ID that is not a CompassView throws ClassCastException rather than being
      // reported as missing.
      CompassView waypointCompass = (CompassView) rootView.findViewById(id);
      if (waypointCompass == null) {
        break missingId;
      }

      id = R.id.waypoint_details;
      // As with the compass, the view must be a WaypointDetailView or the cast throws.
      WaypointDetailView waypointDetails = (WaypointDetailView) rootView.findViewById(id);
      if (waypointDetails == null) {
        break missingId;
      }

      id = R.id.waypoint_distance;
      TextView waypointDistance = (TextView) rootView.findViewById(id);
      if (waypointDistance == null) {
        break missingId;
      }

      id = R.id.waypoint_edit_details;
      ImageView waypointEditDetails = (ImageView) rootView.findViewById(id);
      if (waypointEditDetails == null) {
        break missingId;
      }

      id = R.id.waypoint_edit_instructions;
      ImageView waypointEditInstructions = (ImageView) rootView.findViewById(id);
      if (waypointEditInstructions == null) {
        break missingId;
      }

      id = R.id.waypoint_formula;
      TextView waypointFormula = (TextView) rootView.findViewById(id);
      if (waypointFormula == null) {
        break missingId;
      }

      id = R.id.waypoint_instructions;
      // Three IDs in this layout resolve to CardViews (card_view, waypoint_instructions,
      // waypoint_navigation); each is checked separately, and any one can be the missing view.
      CardView waypointInstructions = (CardView) rootView.findViewById(id);
      if (waypointInstructions == null) {
        break missingId;
      }

      id = R.id.waypoint_instructions_label;
      TextView waypointInstructionsLabel = (TextView) rootView.findViewById(id);
      if (waypointInstructionsLabel == null) {
        break missingId;
      }

      id = R.id.waypoint_instructions_text;
      TextView waypointInstructionsText = (TextView) rootView.findViewById(id);
      if (waypointInstructionsText == null) {
        break missingId;
      }

      id = R.id.waypoint_navigate;
      ImageView waypointNavigate = (ImageView) rootView.findViewById(id);
      if (waypointNavigate == null) {
        break missingId;
      }

      id = R.id.waypoint_navigation;
      CardView waypointNavigation = (CardView) rootView.findViewById(id);
      if (waypointNavigation == null) {
        break missingId;
      }

      id = R.id.wp_cache_finished;
      Button wpCacheFinished = (Button) rootView.findViewById(id);
      if (wpCacheFinished == null) {
        break missingId;
      }

      id = R.id.wp_distance;
      // This is a container rather than a text view; its children are not checked here.
      LinearLayout wpDistance = (LinearLayout) rootView.findViewById(id);
      if (wpDistance == null) {
        break missingId;
      }

      id = R.id.wp_done_next;
      Button wpDoneNext = (Button) rootView.findViewById(id);
      if (wpDoneNext == null) {
        break missingId;
      }

      // Reached only after all 18 lookups succeed. The root cast requires the top view to be a
      // ScrollView.
      return new FragmentWaypointBinding((ScrollView) rootView, cardView, parkingNavigate,
          parkingParkhere, waypointAccuracy, waypointCompass, waypointDetails, waypointDistance,
          waypointEditDetails, waypointEditInstructions, waypointFormula, waypointInstructions,
          waypointInstructionsLabel, waypointInstructionsText, waypointNavigate, waypointNavigation,
          wpCacheFinished, wpDistance, wpDoneNext);
    }
    // Example: if card_view through waypoint_formula are found but waypoint_instructions is
    // absent, id holds R.id.waypoint_instructions. getResourceName turns that number into its
    // resource name, so the message names that view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
