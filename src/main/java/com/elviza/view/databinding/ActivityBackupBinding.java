/*
 * Binds the activity_backup layout, a LinearLayout root with an EditText and a Button, to typed
 * fields. bind looks up backup_email and then backup_send and returns a binding only if both
 * exist. Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.elviza.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elviza.view.R;

public final class ActivityBackupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText backupEmail;

  @NonNull
  public final Button backupSend;

  private ActivityBackupBinding(@NonNull LinearLayout rootView, @NonNull EditText backupEmail,
      @NonNull Button backupSend) {
    this.rootView = rootView;
    this.backupEmail = backupEmail;
    this.backupSend = backupSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent while attaching is left to addView below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBackupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backup_email;
      EditText backupEmail = (EditText) rootView.findViewById(id);
      if (backupEmail == null) {
        break missingId;
      }

      id = R.id.backup_send;
      Button backupSend = (Button) rootView.findViewById(id);
      if (backupSend == null) {
        break missingId;
      }

      // Both views were found. The cast throws ClassCastException if the layout root is not a
      // LinearLayout.
      return new ActivityBackupBinding((LinearLayout) rootView, backupEmail, backupSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
