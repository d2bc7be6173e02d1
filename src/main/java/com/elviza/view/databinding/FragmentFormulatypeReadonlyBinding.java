/*
 * Binds fragment_formulatype_readonly, whose whole layout is one TextView exposed through getRoot.
 * inflate builds it, adds it to parent when asked, and wraps it via bind.
 */
package com.elviza.view.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.TextView;

import com.elviza.view.R;

public final class FragmentFormulatypeReadonlyBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private FragmentFormulatypeReadonlyBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormulatypeReadonlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormulatypeReadonlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the TextView itself because attachToRoot is false.
    View root = inflater.inflate(R.layout.fragment_formulatype_readonly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormulatypeReadonlyBinding bind(@NonNull View rootView) {
    // Null is rejected with an explicit NullPointerException naming rootView; a root that is
    // neither a TextView nor a subclass of it fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentFormulatypeReadonlyBinding((TextView) rootView);
  }
}
