/*
 * Binds NotesActivity's notes field by id from the source, failing if it is absent; reset nulls
 * it.
 */
package com.elviza.view.view.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.elviza.view.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class NotesActivity$$ViewInjector<T extends NotesActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.notes_text, "field 'text'");
    // Cast to EditText so the activity can set and read the note text.
    target.text = (EditText) finder.castView(view, R.id.notes_text, "field 'text'");
  }

  @Override public void reset(T target) {
    target.text = null;
  }
}
