/*
 * Wraps fragment_formulatype_latitudelongitude, a LinearLayout with two EditTexts for latitude and
 * longitude, so callers can read and set them through fields. inflate creates the tree and hands
 * it to bind. bind finds the latitude field first and the longitude field second, and only then
 * builds the binding.
 */
package com.elviza.view.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elviza.view.R;

public final class FragmentFormulatypeLatitudelongitudeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText formulatypeLatitude;

  @NonNull
  public final EditText formulatypeLongitude;

  private FragmentFormulatypeLatitudelongitudeBinding(@NonNull LinearLayout rootView,
      @NonNull EditText formulatypeLatitude, @NonNull EditText formulatypeLongitude) {
    this.rootView = rootView;
    this.formulatypeLatitude = formulatypeLatitude;
    this.formulatypeLongitude = formulatypeLongitude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormulatypeLatitudelongitudeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormulatypeLatitudelongitudeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated LinearLayout rather than parent;
    // parent must be non-null when attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_formulatype_latitudelongitude, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormulatypeLatitudelongitudeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.formulatype_latitude;
      EditText formulatypeLatitude = rootView.findViewById(id);
      if (formulatypeLatitude == null) {
        break missingId;
      }

      id = R.id.formulatype_longitude;
      EditText formulatypeLongitude = rootView.findViewById(id);
      if (formulatypeLongitude == null) {
        break missingId;
      }

      return new FragmentFormulatypeLatitudelongitudeBinding((LinearLayout) rootView,
          formulatypeLatitude, formulatypeLongitude);
    }
    // Reached only through a break, when id is the ID of the lookup that returned null; with
    // formulatype_longitude absent, the message names it even though the latitude field was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
