/*
 * Wraps the goods_detail_basic_info_video_layout resource, whose root is a
 * GoodsDetailBasicInfoVideoView, and exposes that root with its exact type. inflate builds the
 * tree and passes it to bind, which rejects null, casts the root and calls the private
 * constructor; no child views are looked up.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.goods.detail.video.GoodsDetailBasicInfoVideoView;

public final class GoodsDetailBasicInfoVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final GoodsDetailBasicInfoVideoView rootView;

  private GoodsDetailBasicInfoVideoLayoutBinding(@NonNull GoodsDetailBasicInfoVideoView rootView) {
    this.rootView = rootView;
  }

  /**
   * The return type is narrowed from View to the root's own class, so callers reach its members
   * without casting.
   */
  @Override
  @NonNull
  public GoodsDetailBasicInfoVideoView getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsDetailBasicInfoVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsDetailBasicInfoVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the inflated root rather than the parent; attaching
    // is done by addView only when requested.
    View root = inflater.inflate(R.layout.goods_detail_basic_info_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsDetailBasicInfoVideoLayoutBinding bind(@NonNull View rootView) {
    // The message "rootView" marks a null argument; a root of any other class fails the cast below
    // with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new GoodsDetailBasicInfoVideoLayoutBinding((GoodsDetailBasicInfoVideoView) rootView);
  }
}
