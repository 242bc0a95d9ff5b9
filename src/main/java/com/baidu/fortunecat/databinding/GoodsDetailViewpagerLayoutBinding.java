/*
 * Binds a layout whose root is itself a GoodsDetailBasicInfoVideoView and that has no child
 * lookups. Both the private root and the public itemView field hold that same object. inflate
 * builds the view and passes it to bind, which only null-checks and casts it.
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

public final class GoodsDetailViewpagerLayoutBinding implements ViewBinding {
  @NonNull
  private final GoodsDetailBasicInfoVideoView rootView;

  /**
   * The same instance that getRoot returns, given a field so callers can reach it by name.
   */
  @NonNull
  public final GoodsDetailBasicInfoVideoView itemView;

  private GoodsDetailViewpagerLayoutBinding(@NonNull GoodsDetailBasicInfoVideoView rootView,
      @NonNull GoodsDetailBasicInfoVideoView itemView) {
    this.rootView = rootView;
    this.itemView = itemView;
  }

  @Override
  @NonNull
  public GoodsDetailBasicInfoVideoView getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsDetailViewpagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsDetailViewpagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; attachToParent true makes the code add it by hand,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.goods_detail_viewpager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsDetailViewpagerLayoutBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would produce a binding
    // holding nulls. The check throws at once instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root view is any other type.
    GoodsDetailBasicInfoVideoView itemView = (GoodsDetailBasicInfoVideoView) rootView;
    return new GoodsDetailViewpagerLayoutBinding((GoodsDetailBasicInfoVideoView) rootView, itemView
    );
  }
}
