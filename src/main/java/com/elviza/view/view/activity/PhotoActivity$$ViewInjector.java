/*
 * Binds PhotoActivity's ViewPager by id from the source, failing if it is absent, and reset sets
 * the field back to null.
 */
package com.elviza.view.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.elviza.view.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class PhotoActivity$$ViewInjector<T extends PhotoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    // Cast to ViewPager so the activity can attach its photo adapter.
    target.mViewPager = (ViewPager) finder.castView(view, R.id.pager, "field 'mViewPager'");
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
  }
}
