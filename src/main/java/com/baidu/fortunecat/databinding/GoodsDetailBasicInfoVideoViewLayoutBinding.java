/*
 * Wraps the goods_detail_basic_info_video_view_layout resource, whose root is a
 * GoodsDetailVideoView. The binding exposes that root both through getRoot and through the
 * goodsVideoView field. inflate builds the tree and passes it to bind, which rejects null and
 * casts the root once for each reference.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.goods.detail.video.GoodsDetailVideoView;

public final class GoodsDetailBasicInfoVideoViewLayoutBinding implements ViewBinding {
  @NonNull
  private final GoodsDetailVideoView rootView;

  /**
   * Refers to the same object as rootView, because bind fills both from the single root view; a
   * change through either reference is visible through the other.
   */
  @NonNull
  public final GoodsDetailVideoView goodsVideoView;

  private GoodsDetailBasicInfoVideoViewLayoutBinding(@NonNull GoodsDetailVideoView rootView,
      @NonNull GoodsDetailVideoView goodsVideoView) {
    this.rootView = rootView;
    this.goodsVideoView = goodsVideoView;
  }

  @Override
  @NonNull
  public GoodsDetailVideoView getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsDetailBasicInfoVideoViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsDetailBasicInfoVideoViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root itself, which bind must receive; parent still supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.goods_detail_basic_info_video_view_layout, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsDetailBasicInfoVideoViewLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The bound child is the root itself, so no findViewById lookup is made; a root of another
    // class throws ClassCastException here.
    GoodsDetailVideoView goodsVideoView = (GoodsDetailVideoView) rootView;

    return new GoodsDetailBasicInfoVideoViewLayoutBinding((GoodsDetailVideoView) rootView,
        goodsVideoView);
  }
}
