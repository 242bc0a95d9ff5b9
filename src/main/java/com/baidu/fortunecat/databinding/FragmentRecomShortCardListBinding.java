/*
 * Inflates or wraps the short-card list layout and keeps typed references to its FrameLayout root,
 * its RecyclerView and its LoadDataLayout. Both inflate overloads end in bind, which looks up each
 * child by id. The binding is built only once every child is found, so a caller gets either a
 * fully filled holder or an exception that names the first missing view.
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

public final class FragmentRecomShortCardListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoadDataLayout loadingView;

  private FragmentRecomShortCardListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView list, @NonNull LoadDataLayout loadingView) {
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
  public static FragmentRecomShortCardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecomShortCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params; attaching is done by
    // hand below, which means attachToParent=true needs a non-null parent.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_recom_short_card_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecomShortCardListBinding bind(@NonNull View rootView) {
    int id;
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

      return new FragmentRecomShortCardListBinding((FrameLayout) rootView, list, loadingView);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly the
    // view that was absent, as a package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
