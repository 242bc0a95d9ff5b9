/*
 * Binds the fragment_personal_live layout: a FrameLayout root holding a RecyclerView and a
 * LoadDataLayout. inflate creates the layout without attaching it during inflation, optionally
 * adds it to a parent, and then calls bind. bind finds the two children by id and throws a
 * NullPointerException naming the first one that is missing.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.swan.map.R;

public final class FragmentPersonalLiveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoadDataLayout loadingView;

  private FragmentPersonalLiveBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView list,
      @NonNull LoadDataLayout loadingView) {
    this.rootView = rootView;
    this.list = list;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_personal_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalLiveBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // The list lookup runs before loading_view. If both are absent, the exception names list,
    // because the first failure ends the search.
    missingId: {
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

      // Reached only when both lookups succeed. The FrameLayout cast throws ClassCastException if
      // the root is a different class.
      return new FragmentPersonalLiveBinding((FrameLayout) rootView, list, loadingView);
    }
    // Converts the failing integer id to its resource name for the message. An id unknown to these
    // resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
