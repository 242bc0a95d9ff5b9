/*
 * Wraps the goods_detail_basic_recommend_layout resource, whose root is a
 * GoodsDetailDividingLineView. The binding exposes that root both as getRoot and as the
 * dividingLineLike field. inflate builds the tree and passes it to bind, which rejects null and
 * casts the root for both references before calling the private constructor.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailDividingLineView;

public final class GoodsDetailBasicRecommendLayoutBinding implements ViewBinding {
  @NonNull
  private final GoodsDetailDividingLineView rootView;

  /**
   * Holds the same instance that getRoot returns, since bind assigns both from rootView.
   */
  @NonNull
  public final GoodsDetailDividingLineView dividingLineLike;

  private GoodsDetailBasicRecommendLayoutBinding(@NonNull GoodsDetailDividingLineView rootView,
      @NonNull GoodsDetailDividingLineView dividingLineLike) {
    this.rootView = rootView;
    this.dividingLineLike = dividingLineLike;
  }

  @Override
  @NonNull
  public GoodsDetailDividingLineView getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsDetailBasicRecommendLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsDetailBasicRecommendLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view as the layout root; the optional attach happens just
    // below.
    View root = inflater.inflate(R.layout.goods_detail_basic_recommend_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsDetailBasicRecommendLayoutBinding bind(@NonNull View rootView) {
    // Fails with the message "rootView" on null instead of building a binding around a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is made because the bound view is the root itself; a root of any other class
    // throws ClassCastException.
    GoodsDetailDividingLineView dividingLineLike = (GoodsDetailDividingLineView) rootView;

    return new GoodsDetailBasicRecommendLayoutBinding((GoodsDetailDividingLineView) rootView,
        dividingLineLike);
  }
}
