/*
 * Binds the fragment_account layout, exposing its RelativeLayout root plus two TextViews and a
 * Button as public final fields. inflate(inflater) passes a null parent and no attachment to the
 * second overload, and both overloads end in bind. bind resolves the three child views in order
 * and builds the binding only once all are found.
 */
package com.elviza.view.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elviza.view.R;

public final class FragmentAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView userinfoMembertype;

  @NonNull
  public final Button userinfoUserbutton;

  @NonNull
  public final TextView userinfoUsername;

  private FragmentAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView userinfoMembertype, @NonNull Button userinfoUserbutton,
      @NonNull TextView userinfoUsername) {
    this.rootView = rootView;
    this.userinfoMembertype = userinfoMembertype;
    this.userinfoUserbutton = userinfoUserbutton;
    this.userinfoUsername = userinfoUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break out of this labeled block leaves id holding
    // the first view that was not found; for example, if userinfo_userbutton is absent,
    // userinfo_membertype has already matched and the exception below names userinfo_userbutton.
    missingId: {
      id = R.id.userinfo_membertype;
      TextView userinfoMembertype = rootView.findViewById(id);
      if (userinfoMembertype == null) {
        break missingId;
      }

      id = R.id.userinfo_userbutton;
      Button userinfoUserbutton = rootView.findViewById(id);
      if (userinfoUserbutton == null) {
        break missingId;
      }

      id = R.id.userinfo_username;
      TextView userinfoUsername = rootView.findViewById(id);
      if (userinfoUsername == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the view passed to bind is not a RelativeLayout.
      return new FragmentAccountBinding((RelativeLayout) rootView, userinfoMembertype,
          userinfoUserbutton, userinfoUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
