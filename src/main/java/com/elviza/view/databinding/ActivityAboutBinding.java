/*
 * Gives typed access to the views of the activity_about layout. inflate builds the view tree and
 * passes it to bind, which finds each required child by id and either returns a binding or throws,
 * naming the first id it could not find. The private constructor sets the root and the three child
 * references once.
 */
package com.elviza.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elviza.view.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton aboutAuthorizedDeveloperButton;

  @NonNull
  public final Button aboutInfobutton;

  @NonNull
  public final TextView aboutVersion;

  private ActivityAboutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton aboutAuthorizedDeveloperButton, @NonNull Button aboutInfobutton,
      @NonNull TextView aboutVersion) {
    this.rootView = rootView;
    this.aboutAuthorizedDeveloperButton = aboutAuthorizedDeveloperButton;
    this.aboutInfobutton = aboutInfobutton;
    this.aboutVersion = aboutVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make layout params for it. Attaching is done
    // separately on the next lines, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // On any failed lookup, the break skips to the error path with id still set to the id that
    // failed. For example, if about_infobutton is absent, the message names that entry.
    missingId: {
      id = R.id.about_authorized_developer_button;
      ImageButton aboutAuthorizedDeveloperButton = (ImageButton) rootView.findViewById(id);
      if (aboutAuthorizedDeveloperButton == null) {
        break missingId;
      }

      id = R.id.about_infobutton;
      Button aboutInfobutton = (Button) rootView.findViewById(id);
      if (aboutInfobutton == null) {
        break missingId;
      }

      id = R.id.about_version;
      TextView aboutVersion = (TextView) rootView.findViewById(id);
      if (aboutVersion == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root; any other root type throws ClassCastException.
      return new ActivityAboutBinding((LinearLayout) rootView, aboutAuthorizedDeveloperButton,
          aboutInfobutton, aboutVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
