/*
 * Wraps goods_detail_full_screen_viewpager_item, whose root is itself a
 * LightPictureBaseBrowseView, so the binding holds no child references, only the typed root.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.atlas.LightPictureBaseBrowseView;

public final class GoodsDetailFullScreenViewpagerItemBinding implements ViewBinding {
  @NonNull
  private final LightPictureBaseBrowseView rootView;

  private GoodsDetailFullScreenViewpagerItemBinding(@NonNull LightPictureBaseBrowseView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LightPictureBaseBrowseView getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsDetailFullScreenViewpagerItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsDetailFullScreenViewpagerItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added by hand after inflating, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.goods_detail_full_screen_viewpager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsDetailFullScreenViewpagerItemBinding bind(@NonNull View rootView) {
    // There are no child ids to check, so this null test is the only validation before the cast,
    // and it reports "rootView" as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is any other view type.
    return new GoodsDetailFullScreenViewpagerItemBinding((LightPictureBaseBrowseView) rootView);
  }
}
