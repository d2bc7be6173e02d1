/*
 * Binds the view_lightresult layout, a CardView holding two buttons and two text views, to an
 * object with one final field per view. inflate creates the tree and passes it to bind. bind looks
 * up the four children in order, then casts the root, and throws naming the first absent id. Each
 * instance holds all five views, and the root appears twice, as rootView and as lightresult.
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
import android.widget.TextView;

import com.elviza.view.R;

public final class ViewLightresultBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button addcache3LightAddBasic;

  @NonNull
  public final Button addcache3LightAddFull;

  @NonNull
  public final TextView addcache3LightNrLeft;

  @NonNull
  public final TextView addcache3LightReset;

  /**
   * Same object as rootView, exposed as a public field, while getRoot returns it through the
   * ViewBinding method.
   */
  @NonNull
  public final CardView lightresult;

  /**
   * Private, so bind is the only caller, and it reaches this point only after every lookup
   * succeeded.
   */
  private ViewLightresultBinding(@NonNull CardView rootView,
      @NonNull Button addcache3LightAddBasic, @NonNull Button addcache3LightAddFull,
      @NonNull TextView addcache3LightNrLeft, @NonNull TextView addcache3LightReset,
      @NonNull CardView lightresult) {
    this.rootView = rootView;
    this.addcache3LightAddBasic = addcache3LightAddBasic;
    this.addcache3LightAddFull = addcache3LightAddFull;
    this.addcache3LightNrLeft = addcache3LightNrLeft;
    this.addcache3LightReset = addcache3LightReset;
    this.lightresult = lightresult;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLightresultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLightresultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only. It receives the view below, and only if
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_lightresult, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLightresultBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      id = R.id.addcache3_light_add_basic;
      Button addcache3LightAddBasic = rootView.findViewById(id);
      if (addcache3LightAddBasic == null) {
        break missingId;
      }

      id = R.id.addcache3_light_add_full;
      Button addcache3LightAddFull = rootView.findViewById(id);
      if (addcache3LightAddFull == null) {
        break missingId;
      }

      id = R.id.addcache3_light_nr_left;
      TextView addcache3LightNrLeft = rootView.findViewById(id);
      if (addcache3LightNrLeft == null) {
        break missingId;
      }

      id = R.id.addcache3_light_reset;
      TextView addcache3LightReset = rootView.findViewById(id);
      if (addcache3LightReset == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed. A missing child is therefore reported
      // by its id before a non-CardView root can throw ClassCastException.
      CardView lightresult = (CardView) rootView;

      return new ViewLightresultBinding((CardView) rootView, addcache3LightAddBasic,
          addcache3LightAddFull, addcache3LightNrLeft, addcache3LightReset, lightresult);
    }
    // id holds whichever of the four ids broke the block. getResourceName turns it into text such
    // as package:id/addcache3_light_reset for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
