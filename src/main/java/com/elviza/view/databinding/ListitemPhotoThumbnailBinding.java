/*
 * Binds the photo thumbnail item, a LinearLayout root with one ImageView child found by ID.
 * inflate uses the parent only for layout parameters and attaches by hand. It then calls bind,
 * which throws naming the missing ID or returns the binding.
 */
package com.elviza.view.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elviza.view.R;

public final class ListitemPhotoThumbnailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * Private, so the image reference always comes from a successful lookup in bind.
   */
  private ListitemPhotoThumbnailBinding(@NonNull LinearLayout rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemPhotoThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemPhotoThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below so that this call returns the item root rather than the
    // parent.
    View root = inflater.inflate(R.layout.listitem_photo_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemPhotoThumbnailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.image;
      // A view with this ID but a class other than ImageView fails here with ClassCastException
      // instead of the missing-ID error.
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws after the image was already found.
      return new ListitemPhotoThumbnailBinding((LinearLayout) rootView, image);
    }
    // Reached only when the single lookup found nothing, so the message always names the image ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
