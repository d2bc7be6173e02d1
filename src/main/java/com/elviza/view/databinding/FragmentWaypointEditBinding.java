/*
 * Binds the widgets of the waypoint-edit layout to typed fields so callers can reach each one
 * without doing their own lookups. Both inflate overloads end in bind, and callers can also pass
 * bind a root they already hold. bind looks up every required child by ID in a fixed order and
 * throws on the first one that is absent. Otherwise it passes all references to the private
 * constructor. The object holds only final references, so it reflects the view tree as it was at
 * bind time and never queries it again.
 */
package com.elviza.view.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.elviza.view.R;
import com.elviza.view.view.customview.CoordinateEditText;
import com.elviza.view.view.util.FloatLabelLayout;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot without knowing which
 * layout this is.
 */
public final class FragmentWaypointEditBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is the exact view passed to bind, cast to RelativeLayout
   * there, so a root of any other type fails before an instance exists.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editWaypointTitle;

  @NonNull
  public final ImageView editWaypointType;

  @NonNull
  public final RelativeLayout editwaypointDistbear;

  @NonNull
  public final SwitchCompat editwaypointFound;

  @NonNull
  public final TextView editwaypointFoundLabel;

  @NonNull
  public final LinearLayout editwaypointLatlon;

  @NonNull
  public final RelativeLayout editwaypointOffset;

  @NonNull
  public final TableLayout editwaypointProjection;

  @NonNull
  public final TableLayout editwaypointProjection2;

  /**
   * Three spinners are bound here. Their entries and selection handling are set up by callers,
   * since this class only stores the references.
   */
  @NonNull
  public final Spinner editwaypointSpinnerFormulatype;

  @NonNull
  public final Spinner editwaypointSpinnerProjection;

  @NonNull
  public final Spinner editwaypointSpinnerProjection2;

  @NonNull
  public final FrameLayout keyboard;

  @NonNull
  public final Button useCurLocation;

  /**
   * Each FloatLabelLayout field below has a matching CoordinateEditText field whose ID ends in
   * _input. bind looks the two up separately from the root, so each is found wherever it sits in
   * the tree.
   */
  @NonNull
  public final FloatLabelLayout waypointBear;

  @NonNull
  public final CoordinateEditText waypointBearInput;

  @NonNull
  public final FloatLabelLayout waypointDist;

  @NonNull
  public final CoordinateEditText waypointDistInput;

  @NonNull
  public final FloatLabelLayout waypointLat;

  @NonNull
  public final CoordinateEditText waypointLatInput;

  @NonNull
  public final FloatLabelLayout waypointLon;

  @NonNull
  public final CoordinateEditText waypointLonInput;

  @NonNull
  public final Spinner waypointMeterFeet;

  @NonNull
  public final FloatLabelLayout waypointOffsetlat;

  @NonNull
  public final CoordinateEditText waypointOffsetlatInput;

  @NonNull
  public final FloatLabelLayout waypointOffsetlon;

  @NonNull
  public final CoordinateEditText waypointOffsetlonInput;

  @NonNull
  public final LinearLayout waypointTypeTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The parameters follow the same order as bind's lookups, with the root first.
   */
  private FragmentWaypointEditBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText editWaypointTitle, @NonNull ImageView editWaypointType,
      @NonNull RelativeLayout editwaypointDistbear, @NonNull SwitchCompat editwaypointFound,
      @NonNull TextView editwaypointFoundLabel, @NonNull LinearLayout editwaypointLatlon,
      @NonNull RelativeLayout editwaypointOffset, @NonNull TableLayout editwaypointProjection,
      @NonNull TableLayout editwaypointProjection2,
      @NonNull Spinner editwaypointSpinnerFormulatype,
      @NonNull Spinner editwaypointSpinnerProjection,
      @NonNull Spinner editwaypointSpinnerProjection2, @NonNull FrameLayout keyboard,
      @NonNull Button useCurLocation, @NonNull FloatLabelLayout waypointBear,
      @NonNull CoordinateEditText waypointBearInput, @NonNull FloatLabelLayout waypointDist,
      @NonNull CoordinateEditText waypointDistInput, @NonNull FloatLabelLayout waypointLat,
      @NonNull CoordinateEditText waypointLatInput, @NonNull FloatLabelLayout waypointLon,
      @NonNull CoordinateEditText waypointLonInput, @NonNull Spinner waypointMeterFeet,
      @NonNull FloatLabelLayout waypointOffsetlat,
      @NonNull CoordinateEditText waypointOffsetlatInput,
      @NonNull FloatLabelLayout waypointOffsetlon,
      @NonNull CoordinateEditText waypointOffsetlonInput, @NonNull LinearLayout waypointTypeTitle) {
    this.rootView = rootView;
    this.editWaypointTitle = editWaypointTitle;
    this.editWaypointType = editWaypointType;
    this.editwaypointDistbear = editwaypointDistbear;
    this.editwaypointFound = editwaypointFound;
    this.editwaypointFoundLabel = editwaypointFoundLabel;
    this.editwaypointLatlon = editwaypointLatlon;
    this.editwaypointOffset = editwaypointOffset;
    this.editwaypointProjection = editwaypointProjection;
    this.editwaypointProjection2 = editwaypointProjection2;
    this.editwaypointSpinnerFormulatype = editwaypointSpinnerFormulatype;
    this.editwaypointSpinnerProjection = editwaypointSpinnerProjection;
    this.editwaypointSpinnerProjection2 = editwaypointSpinnerProjection2;
    this.keyboard = keyboard;
    this.useCurLocation = useCurLocation;
    this.waypointBear = waypointBear;
    this.waypointBearInput = waypointBearInput;
    this.waypointDist = waypointDist;
    this.waypointDistInput = waypointDistInput;
    this.waypointLat = waypointLat;
    this.waypointLatInput = waypointLatInput;
    this.waypointLon = waypointLon;
    this.waypointLonInput = waypointLonInput;
    this.waypointMeterFeet = waypointMeterFeet;
    this.waypointOffsetlat = waypointOffsetlat;
    this.waypointOffsetlatInput = waypointOffsetlatInput;
    this.waypointOffsetlon = waypointOffsetlon;
    this.waypointOffsetlonInput = waypointOffsetlonInput;
    this.waypointTypeTitle = waypointTypeTitle;
  }

  /**
   * Returns the narrowed RelativeLayout type rather than View, so callers need no cast. The object
   * is the one originally given to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflated root gets no layout parameters from a container and is
   * not attached anywhere.
   */
  @NonNull
  public static FragmentWaypointEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaypointEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When parent is given, it only supplies layout
    // parameters for the root, so inflate returns the root itself rather than the parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.fragment_waypoint_edit, parent, false);
    // attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so if a required view is missing the exception is thrown while
    // root stays added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the required IDs, not only on freshly inflated ones. The
   * root itself must also be a RelativeLayout.
   */
  @NonNull
  public static FragmentWaypointEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below. The found
    // views stay in scope only for the success path, and id always holds the ID of the lookup in
    // progress.
    missingId: {
      // id is set before each findViewById so that, on a break, it names exactly the view that was
      // not found. For example, if edit_waypoint_title exists but edit_waypoint_type does not, the
      // exception names edit_waypoint_type and no later ID is checked.
      id = R.id.edit_waypoint_title;
      // findViewById searches rootView and all its descendants, so nesting depth does not matter.
      // A view with this ID but a different class fails here with ClassCastException rather than
      // with the missing-ID error.
      EditText editWaypointTitle = rootView.findViewById(id);
      if (editWaypointTitle == null) {
        break missingId;
      }

      id = R.id.edit_waypoint_type;
      ImageView editWaypointType = rootView.findViewById(id);
      if (editWaypointType == null) {
        break missingId;
      }

      id = R.id.editwaypoint_distbear;
      RelativeLayout editwaypointDistbear = rootView.findViewById(id);
      if (editwaypointDistbear == null) {
        break missingId;
      }

      id = R.id.editwaypoint_found;
      SwitchCompat editwaypointFound = rootView.findViewById(id);
      if (editwaypointFound == null) {
        break missingId;
      }

      id = R.id.editwaypoint_found_label;
      TextView editwaypointFoundLabel = rootView.findViewById(id);
      if (editwaypointFoundLabel == null) {
        break missingId;
      }

      id = R.id.editwaypoint_latlon;
      LinearLayout editwaypointLatlon = rootView.findViewById(id);
      if (editwaypointLatlon == null) {
        break missingId;
      }

      id = R.id.editwaypoint_offset;
      RelativeLayout editwaypointOffset = rootView.findViewById(id);
      if (editwaypointOffset == null) {
        break missingId;
      }

      id = R.id.editwaypoint_projection;
      TableLayout editwaypointProjection = rootView.findViewById(id);
      if (editwaypointProjection == null) {
        break missingId;
      }

      id = R.id.editwaypoint_projection2;
      TableLayout editwaypointProjection2 = rootView.findViewById(id);
      if (editwaypointProjection2 == null) {
        break missingId;
      }

      id = R.id.editwaypoint_spinner_formulatype;
      Spinner editwaypointSpinnerFormulatype = rootView.findViewById(id);
      if (editwaypointSpinnerFormulatype == null) {
        break missingId;
      }

      id = R.id.editwaypoint_spinner_projection;
      Spinner editwaypointSpinnerProjection = rootView.findViewById(id);
      if (editwaypointSpinnerProjection == null) {
        break missingId;
      }

      id = R.id.editwaypoint_spinner_projection2;
      Spinner editwaypointSpinnerProjection2 = rootView.findViewById(id);
      if (editwaypointSpinnerProjection2 == null) {
        break missingId;
      }

      id = R.id.keyboard;
      FrameLayout keyboard = rootView.findViewById(id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.use_cur_location;
      Button useCurLocation = rootView.findViewById(id);
      if (useCurLocation == null) {
        break missingId;
      }

      id = R.id.waypoint_bear;
      FloatLabelLayout waypointBear = rootView.findViewById(id);
      if (waypointBear == null) {
        break missingId;
      }

      // Label and input are checked as separate entries. A layout holding waypoint_bear but not
      // waypoint_bear_input still fails, and the failure names the input's ID.
      id = R.id.waypoint_bear_input;
      CoordinateEditText waypointBearInput = rootView.findViewById(id);
      if (waypointBearInput == null) {
        break missingId;
      }

      id = R.id.waypoint_dist;
      FloatLabelLayout waypointDist = rootView.findViewById(id);
      if (waypointDist == null) {
        break missingId;
      }

      id = R.id.waypoint_dist_input;
      CoordinateEditText waypointDistInput = rootView.findViewById(id);
      if (waypointDistInput == null) {
        break missingId;
      }

      id = R.id.waypoint_lat;
      FloatLabelLayout waypointLat = rootView.findViewById(id);
      if (waypointLat == null) {
        break missingId;
      }

      id = R.id.waypoint_lat_input;
      CoordinateEditText waypointLatInput = rootView.findViewById(id);
      if (waypointLatInput == null) {
        break missingId;
      }

      id = R.id.waypoint_lon;
      FloatLabelLayout waypointLon = rootView.findViewById(id);
      if (waypointLon == null) {
        break missingId;
      }

      id = R.id.waypoint_lon_input;
      CoordinateEditText waypointLonInput = rootView.findViewById(id);
      if (waypointLonInput == null) {
        break missingId;
      }

      id = R.id.waypoint_meter_feet;
      Spinner waypointMeterFeet = rootView.findViewById(id);
      if (waypointMeterFeet == null) {
        break missingId;
      }

      id = R.id.waypoint_offsetlat;
      FloatLabelLayout waypointOffsetlat = rootView.findViewById(id);
      if (waypointOffsetlat == null) {
        break missingId;
      }

      id = R.id.waypoint_offsetlat_input;
      CoordinateEditText waypointOffsetlatInput = rootView.findViewById(id);
      if (waypointOffsetlatInput == null) {
        break missingId;
      }

      id = R.id.waypoint_offsetlon;
      FloatLabelLayout waypointOffsetlon = rootView.findViewById(id);
      if (waypointOffsetlon == null) {
        break missingId;
      }

      id = R.id.waypoint_offsetlon_input;
      CoordinateEditText waypointOffsetlonInput = rootView.findViewById(id);
      if (waypointOffsetlonInput == null) {
        break missingId;
      }

      // This is the last of the 28 child lookups. Passing this check means every required view was
      // found.
      id = R.id.waypoint_type_title;
      LinearLayout waypointTypeTitle = rootView.findViewById(id);
      if (waypointTypeTitle == null) {
        break missingId;
      }

      // The root is cast only after every child lookup succeeds. A root that is not a
      // RelativeLayout therefore throws ClassCastException here, even though all its children are
      // present.
      return new FragmentWaypointEditBinding((RelativeLayout) rootView, editWaypointTitle,
          editWaypointType, editwaypointDistbear, editwaypointFound, editwaypointFoundLabel,
          editwaypointLatlon, editwaypointOffset, editwaypointProjection, editwaypointProjection2,
          editwaypointSpinnerFormulatype, editwaypointSpinnerProjection,
          editwaypointSpinnerProjection2, keyboard, useCurLocation, waypointBear,
          waypointBearInput, waypointDist, waypointDistInput, waypointLat, waypointLatInput,
          waypointLon, waypointLonInput, waypointMeterFeet, waypointOffsetlat,
          waypointOffsetlatInput, waypointOffsetlon, waypointOffsetlonInput, waypointTypeTitle);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name, so the message identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the NonNull return, so callers never receive a
    // partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
