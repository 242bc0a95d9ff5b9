/*
 * Binds the view_live_notice_banner layout, whose root is itself a Banner, so no child lookup
 * happens and bind only casts. The same Banner object is exposed both through getRoot() and
 * through the public banner field.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.youth.banner.Banner;

public final class ViewLiveNoticeBannerBinding implements ViewBinding {
  @NonNull
  private final Banner rootView;

  @NonNull
  public final Banner banner;

  private ViewLiveNoticeBannerBinding(@NonNull Banner rootView, @NonNull Banner banner) {
    this.rootView = rootView;
    this.banner = banner;
  }

  @Override
  @NonNull
  public Banner getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveNoticeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveNoticeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_live_notice_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveNoticeBannerBinding bind(@NonNull View rootView) {
    // The explicit check fails with a message naming the parameter; without it a null would pass
    // the cast and produce a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than Banner throws ClassCastException here.
    Banner banner = (Banner) rootView;

    return new ViewLiveNoticeBannerBinding((Banner) rootView, banner);
  }
}
