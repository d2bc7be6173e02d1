/*
 * Binds the activity_addcache3 layout, a LinearLayout root, to nine child views. Besides standard
 * widgets these include a support-library CardView and the app's AddCacheToolbarView,
 * CacheDetailView and LightResultView. inflate creates the tree and passes it to bind, which
 * resolves each id in field order and builds the binding only when all nine are found. A missing
 * view ends the search and its resource name goes into a NullPointerException; a view of the wrong
 * type fails at its cast instead.
 */
package com.elviza.view.databinding;

import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elviza.view.R;
import com.elviza.view.view.customview.AddCacheToolbarView;
import com.elviza.view.view.customview.CacheDetailView;
import com.elviza.view.view.customview.LightResultView;

public final class ActivityAddcache3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout addcache3AddContainer;

  @NonNull
  public final CardView cachedetailcard;

  /**
   * Typed as the custom CacheDetailView, so the view under cachedetailview must be that class or a
   * subclass for the cast in bind to pass.
   */
  @NonNull
  public final CacheDetailView cachedetailview;

  /**
   * Bound under the short id R.id.container. If several views in the tree share that id,
   * findViewById returns the first one it finds.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LightResultView lightresult;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final Button searchresultAddtolist;

  @NonNull
  public final AddCacheToolbarView toolbar;

  /**
   * Private; only bind calls it, after all nine lookups have returned non-null views.
   */
  private ActivityAddcache3Binding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout addcache3AddContainer, @NonNull CardView cachedetailcard,
      @NonNull CacheDetailView cachedetailview, @NonNull FrameLayout container,
      @NonNull LightResultView lightresult, @NonNull ProgressBar progress,
      @NonNull ScrollView scrollview, @NonNull Button searchresultAddtolist,
      @NonNull AddCacheToolbarView toolbar) {
    this.rootView = rootView;
    this.addcache3AddContainer = addcache3AddContainer;
    this.cachedetailcard = cachedetailcard;
    this.cachedetailview = cachedetailview;
    this.container = container;
    this.lightresult = lightresult;
    this.progress = progress;
    this.scrollview = scrollview;
    this.searchresultAddtolist = searchresultAddtolist;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddcache3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddcache3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToRoot stays false and addView below does the
    // attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_addcache3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddcache3Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one shared exit for all nine checks. Each failed lookup breaks out
    // with id set to the failing id, for example R.id.progress if the ProgressBar is absent, and
    // the code after the block reports it.
    missingId: {
      id = R.id.addcache3_add_container;
      RelativeLayout addcache3AddContainer = (RelativeLayout) rootView.findViewById(id);
      if (addcache3AddContainer == null) {
        break missingId;
      }

      id = R.id.cachedetailcard;
      CardView cachedetailcard = (CardView) rootView.findViewById(id);
      if (cachedetailcard == null) {
        break missingId;
      }

      id = R.id.cachedetailview;
      CacheDetailView cachedetailview = (CacheDetailView) rootView.findViewById(id);
      if (cachedetailview == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = (FrameLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.lightresult;
      LightResultView lightresult = (LightResultView) rootView.findViewById(id);
      if (lightresult == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = (ScrollView) rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.searchresult_addtolist;
      Button searchresultAddtolist = (Button) rootView.findViewById(id);
      if (searchresultAddtolist == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is the last lookup, so a missing toolbar is only detected after all eight earlier
      // views were found.
      AddCacheToolbarView toolbar = (AddCacheToolbarView) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout; any other root type throws ClassCastException.
      return new ActivityAddcache3Binding((LinearLayout) rootView, addcache3AddContainer,
          cachedetailcard, cachedetailview, container, lightresult, progress, scrollview,
          searchresultAddtolist, toolbar);
    }
    // Converts the numeric id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
