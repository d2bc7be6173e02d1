/*
 * Binds the backup screen's three buttons and two progress bars to fields of the activity and
 * routes button clicks to its backup methods. inject looks up each view by resource id in the
 * given source and casts it into the matching field of the target. For each button it also
 * attaches a debouncing click listener that calls write_backup, read_backup or remove_backup;
 * reset clears the same five fields to null.
 */
package com.elviza.view.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.view.R;

public class ReadOrWriteAllCachesActivity$$ViewInjector<T extends ReadOrWriteAllCachesActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field and method in the error raised when this id is not
    // found in the source, so every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.backup_write_button, "field 'write_button' and method 'write_backup'");
    target.write_button = finder.castView(view, R.id.backup_write_button, "field 'write_button'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.write_backup();
        }
      });
    view = finder.findRequiredView(source, R.id.backup_read_button, "field 'read_button' and method 'read_backup'");
    target.read_button = finder.castView(view, R.id.backup_read_button, "field 'read_button'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.read_backup();
        }
      });
    view = finder.findRequiredView(source, R.id.backup_remove_button, "field 'remove_button' and method 'remove_backup'");
    target.remove_button = finder.castView(view, R.id.backup_remove_button, "field 'remove_button'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.remove_backup();
        }
      });
    // The progress bars are only assigned to fields and get no click listener.
    view = finder.findRequiredView(source, R.id.backup_read_progressBar, "field 'read_progressBar'");
    target.read_progressBar = finder.castView(view, R.id.backup_read_progressBar, "field 'read_progressBar'");
    view = finder.findRequiredView(source, R.id.backup_write_progressBar, "field 'write_progressBar'");
    target.write_progressBar = finder.castView(view, R.id.backup_write_progressBar, "field 'write_progressBar'");
  }

  /**
   * Nulls every field that inject set, so the activity no longer holds these view references.
   */
  @Override public void reset(T target) {
    target.write_button = null;
    target.read_button = null;
    target.remove_button = null;
    target.read_progressBar = null;
    target.write_progressBar = null;
  }
}
