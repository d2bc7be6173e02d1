/*
 * Binds the activity_webserver layout, a LinearLayout root with three required TextViews, to typed
 * fields. Either inflate method leads to bind, which looks up all three ids in turn, throws a
 * NullPointerException naming the first one absent, and otherwise builds a binding in which no
 * field is null.
 */
package com.elviza.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elviza.view.R;

public final class ActivityWebserverBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView wsAddressTextView;

  public final TextView wsInstructionTextView;

  public final TextView wsPowerwarning;

  private ActivityWebserverBinding(LinearLayout rootView, TextView wsAddressTextView,
      TextView wsInstructionTextView, TextView wsPowerwarning) {
    this.rootView = rootView;
    this.wsAddressTextView = wsAddressTextView;
    this.wsInstructionTextView = wsInstructionTextView;
    this.wsPowerwarning = wsPowerwarning;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityWebserverBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by hand after inflating, so attachToParent true needs a non-null parent.
   */
  public static ActivityWebserverBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_webserver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a LinearLayout, or an id found on a view that is not a TextView, fails its
   * cast with ClassCastException.
   */
  public static ActivityWebserverBinding bind(View rootView) {
    int id;
    // A null result breaks out with id naming that view. Example: a missing ws_powerwarning
    // produces a message ending in package:id/ws_powerwarning, after the two earlier lookups have
    // succeeded.
    missingId: {
      id = R.id.ws_addressTextView;
      TextView wsAddressTextView = (TextView) rootView.findViewById(id);
      if (wsAddressTextView == null) {
        break missingId;
      }

      id = R.id.ws_instructionTextView;
      TextView wsInstructionTextView = (TextView) rootView.findViewById(id);
      if (wsInstructionTextView == null) {
        break missingId;
      }

      id = R.id.ws_powerwarning;
      TextView wsPowerwarning = (TextView) rootView.findViewById(id);
      if (wsPowerwarning == null) {
        break missingId;
      }

      return new ActivityWebserverBinding((LinearLayout) rootView, wsAddressTextView,
          wsInstructionTextView, wsPowerwarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
