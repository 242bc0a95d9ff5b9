/*
 * Binds goods_detail_full_screen_viewpager_layout, whose root is a GoodsDetailFullScreenVideoView.
 * The public itemView is not looked up: it is the root itself cast to that type, so itemView and
 * getRoot return the same object.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.goods.detail.fullscreen.GoodsDetailFullScreenVideoView;

public final class GoodsDetailFullScreenViewpagerLayoutBinding implements ViewBinding {
  @NonNull
  private final GoodsDetailFullScreenVideoView rootView;

  /**
   * Same instance as rootView, exposed publicly under its own name.
   */
  @NonNull
  public final GoodsDetailFullScreenVideoView itemView;

  private GoodsDetailFullScreenViewpagerLayoutBinding(@NonNull GoodsDetailFullScreenVideoView rootView,
      @NonNull GoodsDetailFullScreenVideoView itemView) {
    this.rootView = rootView;
    this.itemView = itemView;
  }

  @Override
  @NonNull
  public GoodsDetailFullScreenVideoView getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsDetailFullScreenViewpagerLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsDetailFullScreenViewpagerLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating, so a null parent with attachToParent true
    // throws.
    View root = inflater.inflate(R.layout.goods_detail_full_screen_viewpager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsDetailFullScreenViewpagerLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A cast instead of findViewById, because the wanted view is the root and not a descendant.
    GoodsDetailFullScreenVideoView itemView = (GoodsDetailFullScreenVideoView) rootView;

    // The same reference is passed twice, once as root and once as itemView.
    return new GoodsDetailFullScreenViewpagerLayoutBinding((GoodsDetailFullScreenVideoView) rootView,
        itemView);
  }
}
