/*
 * Binds the activity_log layout, rooted at a ScrollView, to eleven public view fields. Either
 * inflate method creates the view tree and hands it to bind, and bind can also wrap a tree
 * inflated elsewhere. bind resolves every id in turn and throws a NullPointerException naming the
 * first id it cannot find. Because construction happens only after all lookups succeed, a binding
 * never holds a null view.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elviza.view.R;

public final class ActivityLogBinding implements ViewBinding {
  /**
   * Returned by getRoot with its ScrollView type preserved.
   */
  private final ScrollView rootView;

  public final Button cLAddphoto;

  public final EditText cLContent;

  public final TextView cLDate;

  public final SwitchCompat cLFavoritesOnoff;

  public final ImageView cLPhoto;

  public final LinearLayout cLPhotoContainer;

  public final EditText cLPhotoSummary;

  public final EditText cLPhotoTitle;

  public final Button cLRemovephoto;

  public final Button cLSubmitbutton;

  public final Spinner cLTypeSpin;

  /**
   * Only bind calls this, and only once every argument is known to be non-null.
   */
  private ActivityLogBinding(ScrollView rootView, Button cLAddphoto, EditText cLContent,
      TextView cLDate, SwitchCompat cLFavoritesOnoff, ImageView cLPhoto,
      LinearLayout cLPhotoContainer, EditText cLPhotoSummary, EditText cLPhotoTitle,
      Button cLRemovephoto, Button cLSubmitbutton, Spinner cLTypeSpin) {
    this.rootView = rootView;
    this.cLAddphoto = cLAddphoto;
    this.cLContent = cLContent;
    this.cLDate = cLDate;
    this.cLFavoritesOnoff = cLFavoritesOnoff;
    this.cLPhoto = cLPhoto;
    this.cLPhotoContainer = cLPhotoContainer;
    this.cLPhotoSummary = cLPhotoSummary;
    this.cLPhotoTitle = cLPhotoTitle;
    this.cLRemovephoto = cLRemovephoto;
    this.cLSubmitbutton = cLSubmitbutton;
    this.cLTypeSpin = cLTypeSpin;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching.
   */
  public static ActivityLogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // false is always passed here, and attaching is left to the addView below. When attachToParent
    // is true, parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a ScrollView whose subtree holds all eleven ids with the declared
   * types. A wrong type at any id, or at the root, throws ClassCastException instead of the
   * missing-view exception.
   */
  public static ActivityLogBinding bind(View rootView) {
    int id;
    // Breaking out of this labeled block on the first null lookup leaves id pointing at that view
    // and skips straight to the throw below the block.
    missingId: {
      id = R.id.c_l_addphoto;
      Button cLAddphoto = (Button) rootView.findViewById(id);
      if (cLAddphoto == null) {
        break missingId;
      }

      id = R.id.c_l_content;
      EditText cLContent = (EditText) rootView.findViewById(id);
      if (cLContent == null) {
        break missingId;
      }

      id = R.id.c_l_date;
      TextView cLDate = (TextView) rootView.findViewById(id);
      if (cLDate == null) {
        break missingId;
      }

      id = R.id.c_l_favorites_onoff;
      SwitchCompat cLFavoritesOnoff = (SwitchCompat) rootView.findViewById(id);
      if (cLFavoritesOnoff == null) {
        break missingId;
      }

      id = R.id.c_l_photo;
      ImageView cLPhoto = (ImageView) rootView.findViewById(id);
      if (cLPhoto == null) {
        break missingId;
      }

      id = R.id.c_l_photo_container;
      LinearLayout cLPhotoContainer = (LinearLayout) rootView.findViewById(id);
      if (cLPhotoContainer == null) {
        break missingId;
      }

      id = R.id.c_l_photo_summary;
      EditText cLPhotoSummary = (EditText) rootView.findViewById(id);
      if (cLPhotoSummary == null) {
        break missingId;
      }

      id = R.id.c_l_photo_title;
      EditText cLPhotoTitle = (EditText) rootView.findViewById(id);
      if (cLPhotoTitle == null) {
        break missingId;
      }

      id = R.id.c_l_removephoto;
      Button cLRemovephoto = (Button) rootView.findViewById(id);
      if (cLRemovephoto == null) {
        break missingId;
      }

      id = R.id.c_l_submitbutton;
      Button cLSubmitbutton = (Button) rootView.findViewById(id);
      if (cLSubmitbutton == null) {
        break missingId;
      }

      id = R.id.c_l_type_spin;
      Spinner cLTypeSpin = (Spinner) rootView.findViewById(id);
      if (cLTypeSpin == null) {
        break missingId;
      }

      return new ActivityLogBinding((ScrollView) rootView, cLAddphoto, cLContent, cLDate,
          cLFavoritesOnoff, cLPhoto, cLPhotoContainer, cLPhotoSummary, cLPhotoTitle, cLRemovephoto,
          cLSubmitbutton, cLTypeSpin);
    }
    // Example: if c_l_photo_title is absent, every lookup before it succeeds, id holds
    // R.id.c_l_photo_title, and the message ends with package:id/c_l_photo_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
