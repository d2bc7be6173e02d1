/*
 * Binds the activity_addcache1 layout, whose root is a ScrollView, to nineteen typed child views
 * held in public final fields. inflate builds the view tree and hands it to bind, which looks up
 * every id in a fixed order and constructs the binding only once all nineteen are found. If any
 * lookup returns null, the search stops there and a NullPointerException names that id's resource,
 * so ids after it are never checked. Instances do not change after construction.
 */
package com.elviza.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elviza.view.R;

public final class ActivityAddcache1Binding implements ViewBinding {
  /**
   * Kept private; callers get it through getRoot, whose return type is narrowed from View to
   * ScrollView so no cast is needed.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button addcacheBtnCreate;

  @NonNull
  public final Button addcacheBtnNearby;

  @NonNull
  public final Button addcacheBtnSearchcity;

  @NonNull
  public final Button addcacheBtnSearchcode;

  @NonNull
  public final EditText addcacheInputCity;

  @NonNull
  public final EditText addcacheInputCode;

  @NonNull
  public final TextView addcacheLblAccuracy;

  @NonNull
  public final TextView addcacheLblCreate;

  @NonNull
  public final TextView addcacheLblCurrentloc;

  @NonNull
  public final TextView addcacheLblWebsite;

  /**
   * The Space views are required just like the interactive ones: a layout without addcache_space1,
   * 2 or 3 makes bind throw even if every other view exists.
   */
  @NonNull
  public final Space addcacheSpace1;

  @NonNull
  public final Space addcacheSpace2;

  @NonNull
  public final Space addcacheSpace3;

  @NonNull
  public final Spinner addcacheSpinnerWebsite;

  @NonNull
  public final TextView addcacheTvAccuracy;

  @NonNull
  public final TextView addcacheTvCurrentloc;

  /**
   * Each container field is typed LinearLayout. If the layout gives one of these ids to a
   * different view type, bind fails at the cast with ClassCastException instead of the
   * missing-view message.
   */
  @NonNull
  public final LinearLayout containerCity;

  @NonNull
  public final LinearLayout containerCode;

  @NonNull
  public final LinearLayout containerWebsite;

  /**
   * Private, so an instance can only be obtained through bind, after every reference has been
   * checked for null.
   */
  private ActivityAddcache1Binding(@NonNull ScrollView rootView,
      @NonNull Button addcacheBtnCreate, @NonNull Button addcacheBtnNearby,
      @NonNull Button addcacheBtnSearchcity, @NonNull Button addcacheBtnSearchcode,
      @NonNull EditText addcacheInputCity, @NonNull EditText addcacheInputCode,
      @NonNull TextView addcacheLblAccuracy, @NonNull TextView addcacheLblCreate,
      @NonNull TextView addcacheLblCurrentloc, @NonNull TextView addcacheLblWebsite,
      @NonNull Space addcacheSpace1, @NonNull Space addcacheSpace2, @NonNull Space addcacheSpace3,
      @NonNull Spinner addcacheSpinnerWebsite, @NonNull TextView addcacheTvAccuracy,
      @NonNull TextView addcacheTvCurrentloc, @NonNull LinearLayout containerCity,
      @NonNull LinearLayout containerCode, @NonNull LinearLayout containerWebsite) {
    this.rootView = rootView;
    this.addcacheBtnCreate = addcacheBtnCreate;
    this.addcacheBtnNearby = addcacheBtnNearby;
    this.addcacheBtnSearchcity = addcacheBtnSearchcity;
    this.addcacheBtnSearchcode = addcacheBtnSearchcode;
    this.addcacheInputCity = addcacheInputCity;
    this.addcacheInputCode = addcacheInputCode;
    this.addcacheLblAccuracy = addcacheLblAccuracy;
    this.addcacheLblCreate = addcacheLblCreate;
    this.addcacheLblCurrentloc = addcacheLblCurrentloc;
    this.addcacheLblWebsite = addcacheLblWebsite;
    this.addcacheSpace1 = addcacheSpace1;
    this.addcacheSpace2 = addcacheSpace2;
    this.addcacheSpace3 = addcacheSpace3;
    this.addcacheSpinnerWebsite = addcacheSpinnerWebsite;
    this.addcacheTvAccuracy = addcacheTvAccuracy;
    this.addcacheTvCurrentloc = addcacheTvCurrentloc;
    this.containerCity = containerCity;
    this.containerCode = containerCode;
    this.containerWebsite = containerWebsite;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddcache1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot produce parent-specific layout params, and attachToParent
    // false keeps the next overload from touching the null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddcache1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only as the source of layout params, with attachToRoot false. Attaching
    // is then done by hand below, so attachToParent true requires a non-null parent or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_addcache1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddcache1Binding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when a lookup fails and breaks out of this block, id
    // still holds the id that failed. For example, a missing addcache_input_code leaves id at
    // R.id.addcache_input_code and the error names it.
    missingId: {
      // The lookups run in this fixed order, so if several views are missing, only the first one
      // in this sequence is reported.
      id = R.id.addcache_btn_create;
      Button addcacheBtnCreate = (Button) rootView.findViewById(id);
      if (addcacheBtnCreate == null) {
        break missingId;
      }

      id = R.id.addcache_btn_nearby;
      Button addcacheBtnNearby = (Button) rootView.findViewById(id);
      if (addcacheBtnNearby == null) {
        break missingId;
      }

      id = R.id.addcache_btn_searchcity;
      Button addcacheBtnSearchcity = (Button) rootView.findViewById(id);
      if (addcacheBtnSearchcity == null) {
        break missingId;
      }

      id = R.id.addcache_btn_searchcode;
      Button addcacheBtnSearchcode = (Button) rootView.findViewById(id);
      if (addcacheBtnSearchcode == null) {
        break missingId;
      }

      id = R.id.addcache_input_city;
      // findViewById searches all descendants of rootView, so nesting depth does not matter; only
      // presence and type are checked.
      EditText addcacheInputCity = (EditText) rootView.findViewById(id);
      if (addcacheInputCity == null) {
        break missingId;
      }

      id = R.id.addcache_input_code;
      EditText addcacheInputCode = (EditText) rootView.findViewById(id);
      if (addcacheInputCode == null) {
        break missingId;
      }

      id = R.id.addcache_lbl_accuracy;
      TextView addcacheLblAccuracy = (TextView) rootView.findViewById(id);
      if (addcacheLblAccuracy == null) {
        break missingId;
      }

      id = R.id.addcache_lbl_create;
      TextView addcacheLblCreate = (TextView) rootView.findViewById(id);
      if (addcacheLblCreate == null) {
        break missingId;
      }

      id = R.id.addcache_lbl_currentloc;
      TextView addcacheLblCurrentloc = (TextView) rootView.findViewById(id);
      if (addcacheLblCurrentloc == null) {
        break missingId;
      }

      id = R.id.addcache_lbl_website;
      TextView addcacheLblWebsite = (TextView) rootView.findViewById(id);
      if (addcacheLblWebsite == null) {
        break missingId;
      }

      id = R.id.addcache_space1;
      Space addcacheSpace1 = (Space) rootView.findViewById(id);
      if (addcacheSpace1 == null) {
        break missingId;
      }

      id = R.id.addcache_space2;
      Space addcacheSpace2 = (Space) rootView.findViewById(id);
      if (addcacheSpace2 == null) {
        break missingId;
      }

      id = R.id.addcache_space3;
      Space addcacheSpace3 = (Space) rootView.findViewById(id);
      if (addcacheSpace3 == null) {
        break missingId;
      }

      id = R.id.addcache_spinner_website;
      // Only the Spinner view itself is bound here; bind sets no adapter or selection on it.
      Spinner addcacheSpinnerWebsite = (Spinner) rootView.findViewById(id);
      if (addcacheSpinnerWebsite == null) {
        break missingId;
      }

      id = R.id.addcache_tv_accuracy;
      TextView addcacheTvAccuracy = (TextView) rootView.findViewById(id);
      if (addcacheTvAccuracy == null) {
        break missingId;
      }

      id = R.id.addcache_tv_currentloc;
      TextView addcacheTvCurrentloc = (TextView) rootView.findViewById(id);
      if (addcacheTvCurrentloc == null) {
        break missingId;
      }

      id = R.id.container_city;
      LinearLayout containerCity = (LinearLayout) rootView.findViewById(id);
      if (containerCity == null) {
        break missingId;
      }

      id = R.id.container_code;
      LinearLayout containerCode = (LinearLayout) rootView.findViewById(id);
      if (containerCode == null) {
        break missingId;
      }

      id = R.id.container_website;
      LinearLayout containerWebsite = (LinearLayout) rootView.findViewById(id);
      if (containerWebsite == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The cast requires the layout's root to
      // be a ScrollView; otherwise ClassCastException is thrown here instead of the missing-view
      // error.
      return new ActivityAddcache1Binding((ScrollView) rootView, addcacheBtnCreate,
          addcacheBtnNearby, addcacheBtnSearchcity, addcacheBtnSearchcode, addcacheInputCity,
          addcacheInputCode, addcacheLblAccuracy, addcacheLblCreate, addcacheLblCurrentloc,
          addcacheLblWebsite, addcacheSpace1, addcacheSpace2, addcacheSpace3, addcacheSpinnerWebsite,
          addcacheTvAccuracy, addcacheTvCurrentloc, containerCity, containerCode, containerWebsite);
    }
    // getResourceName turns the numeric id into a full package:type/entry name, which makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
