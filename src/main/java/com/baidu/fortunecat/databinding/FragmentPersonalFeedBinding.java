/*
 * Binds the fragment_personal_feed layout, whose root FrameLayout is also exposed as
 * lazyFragmentRoot, together with a RecyclerView, a LoadDataLayout and a NestedScrollView. Callers
 * inflate through either overload or call bind on an existing root. bind casts the root, then
 * looks up the other three views in order and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.swan.map.R;

public final class FragmentPersonalFeedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView. bind assigns the cast root to it without any id lookup.
   */
  @NonNull
  public final FrameLayout lazyFragmentRoot;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoadDataLayout loadingView;

  @NonNull
  public final NestedScrollView myLoadingWrapper;

  private FragmentPersonalFeedBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout lazyFragmentRoot, @NonNull RecyclerView list,
      @NonNull LoadDataLayout loadingView, @NonNull NestedScrollView myLoadingWrapper) {
    this.rootView = rootView;
    this.lazyFragmentRoot = lazyFragmentRoot;
    this.list = list;
    this.loadingView = loadingView;
    this.myLoadingWrapper = myLoadingWrapper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the FrameLayout root rather than parent.
    // When attachToParent is true, the root is added to parent afterwards, and parent must then be
    // non-null.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_personal_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalFeedBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Not a lookup, so it cannot trigger the missing-view path. A root that is not a FrameLayout
      // instead throws ClassCastException here, before any id is searched.
      FrameLayout lazyFragmentRoot = (FrameLayout) rootView;

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.feed.R.id.loading_view;
      LoadDataLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // The last required view. If it is absent, id holds my_loading_wrapper when control leaves
      // the block, and the message names that resource.
      id = com.baidu.fortunecat.feed.R.id.my_loading_wrapper;
      NestedScrollView myLoadingWrapper = rootView.findViewById(id);
      if (myLoadingWrapper == null) {
        break missingId;
      }

      // rootView is cast a second time and passed as both rootView and lazyFragmentRoot, so
      // getRoot() and lazyFragmentRoot return the same instance.
      return new FragmentPersonalFeedBinding((FrameLayout) rootView, lazyFragmentRoot, list,
          loadingView, myLoadingWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
