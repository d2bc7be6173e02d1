/*
 * Holds typed references to the ten required child views of the activity_cachedetails layout,
 * whose root must be a ScrollView. Both inflate methods end in bind, and a caller with an already
 * inflated root can call bind directly. bind looks up every view by id in a fixed order and builds
 * an instance only when all ten are found, so no public field is ever null. Every field is final
 * and set once in the private constructor.
 */
package com.elviza.view.databinding;

import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elviza.view.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public final class ActivityCachedetailsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it already typed as ScrollView so callers need no
   * cast.
   */
  private final ScrollView rootView;

  public final Button deleteButton;

  public final EditText editCacheCode;

  public final TextView editCacheDate;

  public final DiscreteSeekBar editCacheDifficultySlider;

  public final SwitchCompat editCacheFoundSwitch;

  public final SwitchCompat editCacheLockSwitch;

  public final Spinner editCacheSpinner;

  public final DiscreteSeekBar editCacheTerrainSlider;

  public final EditText editCacheTitle;

  public final ImageView editCacheType;

  /**
   * Private so that instances come only from bind, after each argument has passed its null check.
   */
  private ActivityCachedetailsBinding(ScrollView rootView, Button deleteButton,
      EditText editCacheCode, TextView editCacheDate, DiscreteSeekBar editCacheDifficultySlider,
      SwitchCompat editCacheFoundSwitch, SwitchCompat editCacheLockSwitch, Spinner editCacheSpinner,
      DiscreteSeekBar editCacheTerrainSlider, EditText editCacheTitle, ImageView editCacheType) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.editCacheCode = editCacheCode;
    this.editCacheDate = editCacheDate;
    this.editCacheDifficultySlider = editCacheDifficultySlider;
    this.editCacheFoundSwitch = editCacheFoundSwitch;
    this.editCacheLockSwitch = editCacheLockSwitch;
    this.editCacheSpinner = editCacheSpinner;
    this.editCacheTerrainSlider = editCacheTerrainSlider;
    this.editCacheTitle = editCacheTitle;
    this.editCacheType = editCacheType;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater builds no layout params for the root from a parent, so the root's
   * own layout width and height attributes are not applied until it is added somewhere.
   */
  public static ActivityCachedetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCachedetailsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told false and the attach is done by hand below. A given parent still
    // supplies layout params for the root. attachToParent true with a null parent fails at addView
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_cachedetails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView, or the cast at construction throws ClassCastException. A view
   * whose id matches but whose type differs from its field's type fails its own cast earlier.
   */
  public static ActivityCachedetailsBinding bind(View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still naming the missing view, which skips
    // the constructor and reaches the throw. Lookups stop at the first miss.
    missingId: {
      id = R.id.delete_button;
      Button deleteButton = (Button) rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.edit_cache_code;
      EditText editCacheCode = (EditText) rootView.findViewById(id);
      if (editCacheCode == null) {
        break missingId;
      }

      id = R.id.edit_cache_date;
      TextView editCacheDate = (TextView) rootView.findViewById(id);
      if (editCacheDate == null) {
        break missingId;
      }

      id = R.id.edit_cache_difficulty_slider;
      DiscreteSeekBar editCacheDifficultySlider = (DiscreteSeekBar) rootView.findViewById(id);
      if (editCacheDifficultySlider == null) {
        break missingId;
      }

      id = R.id.edit_cache_found_switch;
      SwitchCompat editCacheFoundSwitch = (SwitchCompat) rootView.findViewById(id);
      if (editCacheFoundSwitch == null) {
        break missingId;
      }

      id = R.id.edit_cache_lock_switch;
      SwitchCompat editCacheLockSwitch = (SwitchCompat) rootView.findViewById(id);
      if (editCacheLockSwitch == null) {
        break missingId;
      }

      id = R.id.edit_cache_spinner;
      Spinner editCacheSpinner = (Spinner) rootView.findViewById(id);
      if (editCacheSpinner == null) {
        break missingId;
      }

      id = R.id.edit_cache_terrain_slider;
      DiscreteSeekBar editCacheTerrainSlider = (DiscreteSeekBar) rootView.findViewById(id);
      if (editCacheTerrainSlider == null) {
        break missingId;
      }

      id = R.id.edit_cache_title;
      EditText editCacheTitle = (EditText) rootView.findViewById(id);
      if (editCacheTitle == null) {
        break missingId;
      }

      id = R.id.edit_cache_type;
      ImageView editCacheType = (ImageView) rootView.findViewById(id);
      if (editCacheType == null) {
        break missingId;
      }

      return new ActivityCachedetailsBinding((ScrollView) rootView, deleteButton, editCacheCode,
          editCacheDate, editCacheDifficultySlider, editCacheFoundSwitch, editCacheLockSwitch,
          editCacheSpinner, editCacheTerrainSlider, editCacheTitle, editCacheType);
    }
    // Example: with edit_cache_date absent, id holds R.id.edit_cache_date, and the message ends
    // with its full resource name in the form package:id/edit_cache_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
