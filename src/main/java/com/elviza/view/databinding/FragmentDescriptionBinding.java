/*
 * Gives typed access to the fragment_description layout: a FrameLayout root with an
 * ObservableWebView, a CacheDetailView and a CardView beneath it. inflate creates the tree and
 * passes it to bind. bind resolves the three views in declaration order and returns a binding only
 * when all three exist; otherwise it throws a NullPointerException naming the first absent ID.
 */
package com.elviza.view.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;

import com.elviza.view.R;
import com.elviza.view.view.customview.CacheDetailView;
import com.elviza.view.view.customview.ObservableWebView;

public final class FragmentDescriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ObservableWebView addcacheInfo;

  @NonNull
  public final CacheDetailView descrDetails;

  @NonNull
  public final CardView descrDetailsContainer;

  private FragmentDescriptionBinding(@NonNull FrameLayout rootView,
      @NonNull ObservableWebView addcacheInfo, @NonNull CacheDetailView descrDetails,
      @NonNull CardView descrDetailsContainer) {
    this.rootView = rootView;
    this.addcacheInfo = addcacheInfo;
    this.descrDetails = descrDetails;
    this.descrDetailsContainer = descrDetailsContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; attachment to parent, if
    // asked for, happens on the next line through addView.
    View root = inflater.inflate(R.layout.fragment_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so after a break it still holds the ID that came back
    // null; with descr_details absent, addcache_info was found and the message names
    // descr_details.
    missingId: {
      id = R.id.addcache_info;
      ObservableWebView addcacheInfo = rootView.findViewById(id);
      if (addcacheInfo == null) {
        break missingId;
      }

      id = R.id.descr_details;
      CacheDetailView descrDetails = rootView.findViewById(id);
      if (descrDetails == null) {
        break missingId;
      }

      id = R.id.descr_details_container;
      CardView descrDetailsContainer = rootView.findViewById(id);
      if (descrDetailsContainer == null) {
        break missingId;
      }

      return new FragmentDescriptionBinding((FrameLayout) rootView, addcacheInfo, descrDetails,
          descrDetailsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
