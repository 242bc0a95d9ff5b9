/*
 * Wraps the view_immersive_basic_info_goods_little layout, whose root is itself a
 * RelatedGoodsLittleView; inflate feeds the new root into bind, which only checks it for null and
 * casts it, with no child lookups.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.detail.immersive.goods.RelatedGoodsLittleView;

public final class ViewImmersiveBasicInfoGoodsLittleBinding implements ViewBinding {
  @NonNull
  private final RelatedGoodsLittleView rootView;

  /**
   * This is the same object as the root, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final RelatedGoodsLittleView littleGoodsView;

  private ViewImmersiveBasicInfoGoodsLittleBinding(@NonNull RelatedGoodsLittleView rootView,
      @NonNull RelatedGoodsLittleView littleGoodsView) {
    this.rootView = rootView;
    this.littleGoodsView = littleGoodsView;
  }

  @Override
  @NonNull
  public RelatedGoodsLittleView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImmersiveBasicInfoGoodsLittleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImmersiveBasicInfoGoodsLittleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.view_immersive_basic_info_goods_little, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImmersiveBasicInfoGoodsLittleBinding bind(@NonNull View rootView) {
    // A null root throws a NullPointerException with the message rootView, while a root of another
    // type fails at the cast below with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelatedGoodsLittleView littleGoodsView = (RelatedGoodsLittleView) rootView;

    return new ViewImmersiveBasicInfoGoodsLittleBinding((RelatedGoodsLittleView) rootView, littleGoodsView);
  }
}
