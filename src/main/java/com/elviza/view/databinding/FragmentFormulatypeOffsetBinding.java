/*
 * Binds fragment_formulatype_offset, a layout whose only bound view is its LinearLayout root, so
 * no child views are exposed. inflate creates the view and optionally attaches it, then bind wraps
 * it.
 */
package com.elviza.view.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;

import com.elviza.view.R;

public final class FragmentFormulatypeOffsetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentFormulatypeOffsetBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormulatypeOffsetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormulatypeOffsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_formulatype_offset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormulatypeOffsetBinding bind(@NonNull View rootView) {
    // With no IDs to look up, the only checks are this null test, which throws
    // NullPointerException with message rootView, and the LinearLayout cast, which throws
    // ClassCastException for any other root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentFormulatypeOffsetBinding((LinearLayout) rootView);
  }
}
