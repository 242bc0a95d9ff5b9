/*
 * Binds the home fragment layout, whose only named view is its root, a HomeFragmentView, so bind
 * performs no lookups and only casts.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.home.HomeFragmentView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final HomeFragmentView rootView;

  @NonNull
  public final HomeFragmentView feedRootView;

  private FragmentHomeBinding(@NonNull HomeFragmentView rootView,
      @NonNull HomeFragmentView feedRootView) {
    this.rootView = rootView;
    this.feedRootView = feedRootView;
  }

  @Override
  @NonNull
  public HomeFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // With no lookups there is no missing-id path, so a null root is reported directly, with the
    // parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // feedRootView and getRoot() return the same object; a root of any other class throws
    // ClassCastException here.
    HomeFragmentView feedRootView = (HomeFragmentView) rootView;

    return new FragmentHomeBinding((HomeFragmentView) rootView, feedRootView);
  }
}
