/*
 * Binds a layout with read, write and remove controls, each with a button and an explanation text,
 * where read and write also have a progress bar. bind looks up all eight views by id and builds
 * the binding only when every one is present. The inflate overloads inflate detached, optionally
 * attach, and call bind. getRoot returns the enclosing LinearLayout.
 */
package com.elviza.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elviza.view.R;

public final class ReadWriteAllCachesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields follow the same order as the constructor parameters and the lookups in bind; adding a
   * view means keeping all three in step.
   */
  @NonNull
  public final Button backupReadButton;

  @NonNull
  public final TextView backupReadExplanation;

  @NonNull
  public final ProgressBar backupReadProgressBar;

  @NonNull
  public final Button backupRemoveButton;

  @NonNull
  public final TextView backupRemoveExplanation;

  @NonNull
  public final Button backupWriteButton;

  @NonNull
  public final TextView backupWriteExplanation;

  @NonNull
  public final ProgressBar backupWriteProgressBar;

  /**
   * Private, so instances come only from bind, which passes only views it has found, none of them
   * null.
   */
  private ReadWriteAllCachesBinding(@NonNull LinearLayout rootView,
      @NonNull Button backupReadButton, @NonNull TextView backupReadExplanation,
      @NonNull ProgressBar backupReadProgressBar, @NonNull Button backupRemoveButton,
      @NonNull TextView backupRemoveExplanation, @NonNull Button backupWriteButton,
      @NonNull TextView backupWriteExplanation, @NonNull ProgressBar backupWriteProgressBar) {
    this.rootView = rootView;
    this.backupReadButton = backupReadButton;
    this.backupReadExplanation = backupReadExplanation;
    this.backupReadProgressBar = backupReadProgressBar;
    this.backupRemoveButton = backupRemoveButton;
    this.backupRemoveExplanation = backupRemoveExplanation;
    this.backupWriteButton = backupWriteButton;
    this.backupWriteExplanation = backupWriteExplanation;
    this.backupWriteProgressBar = backupWriteProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadWriteAllCachesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadWriteAllCachesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.read_write_all_caches, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadWriteAllCachesBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // Lookups run in a fixed order and stop at the first miss; for example, if
    // backup_read_progressBar is absent, the block breaks with id set to it, and the remove and
    // write views are never searched.
    missingId: {
      id = R.id.backup_read_button;
      Button backupReadButton = rootView.findViewById(id);
      if (backupReadButton == null) {
        break missingId;
      }

      id = R.id.backup_read_explanation;
      TextView backupReadExplanation = rootView.findViewById(id);
      if (backupReadExplanation == null) {
        break missingId;
      }

      id = R.id.backup_read_progressBar;
      ProgressBar backupReadProgressBar = rootView.findViewById(id);
      if (backupReadProgressBar == null) {
        break missingId;
      }

      id = R.id.backup_remove_button;
      Button backupRemoveButton = rootView.findViewById(id);
      if (backupRemoveButton == null) {
        break missingId;
      }

      id = R.id.backup_remove_explanation;
      TextView backupRemoveExplanation = rootView.findViewById(id);
      if (backupRemoveExplanation == null) {
        break missingId;
      }

      id = R.id.backup_write_button;
      Button backupWriteButton = rootView.findViewById(id);
      if (backupWriteButton == null) {
        break missingId;
      }

      id = R.id.backup_write_explanation;
      TextView backupWriteExplanation = rootView.findViewById(id);
      if (backupWriteExplanation == null) {
        break missingId;
      }

      id = R.id.backup_write_progressBar;
      ProgressBar backupWriteProgressBar = rootView.findViewById(id);
      if (backupWriteProgressBar == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root cast requires the layout's top
      // element to be a LinearLayout.
      return new ReadWriteAllCachesBinding((LinearLayout) rootView, backupReadButton,
          backupReadExplanation, backupReadProgressBar, backupRemoveButton,
          backupRemoveExplanation, backupWriteButton, backupWriteExplanation,
          backupWriteProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown NullPointerException carries the resource name from getResourceName, so the
    // message tells which view id the inflated layout lacked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
