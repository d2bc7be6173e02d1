/*
 * Handles action-bar tab changes for a single fragment of the given class. The fragment is created
 * on first selection and added to the container under the tag. Later selections reattach that same
 * instance, and unselection detaches it, so the instance and its state are kept. The ActionBar
 * supplies the transactions, and this class never commits them.
 */
package com.elviza.view.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

public class TabListener<T extends android.support.v4.app.Fragment> implements
ActionBar.TabListener {
	/**
	 * The one fragment instance for this tab, which stays null until the tab is first selected.
	 */
	private Fragment mFragment;
	private final Activity mActivity;
	private final String mTag;
	private final Class<T> mClass;
	private final int mContainerId;
	public TabListener(int containerId, Activity activity, String tag, Class<T> clz) {
		mContainerId = containerId;
		mActivity = activity;
		mTag = tag;
		mClass = clz;
	}
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (mFragment == null) {
			// Fragment.instantiate creates the fragment by reflection from the class name, so the
			// class needs a public no-argument constructor.
			mFragment = Fragment.instantiate(mActivity, mClass.getName());
			ft.add(mContainerId, mFragment, mTag);
		} else {
			ft.attach(mFragment);
		}
	}
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (mFragment != null) {
			ft.detach(mFragment);
		}
	}
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		// User selected the already selected tab. Nothing to do.
	}
}
