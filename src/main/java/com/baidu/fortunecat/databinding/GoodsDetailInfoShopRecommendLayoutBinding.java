/*
 * Binds goods_detail_info_shop_recommend_layout, a LinearLayout root with name and price labels, a
 * SquareLayout image wrapper and a SimpleDraweeView cover. It reuses id names from
 * GoodsDetailInfoLayoutBinding but requires only these four views. A layout that lacks the coupon,
 * shipping or count labels still binds here. inflate feeds bind, which throws naming the first
 * missing id.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.utils.SquareLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public final class GoodsDetailInfoShopRecommendLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView goodsDetailName;

  @NonNull
  public final TextView goodsDetailPrice;

  /**
   * SquareLayout, not the RateLayout used for image_wrapper in GoodsDetailInfoLayoutBinding.
   */
  @NonNull
  public final SquareLayout imageWrapper;

  @NonNull
  public final SimpleDraweeView ivGoodsDetailCover;

  private GoodsDetailInfoShopRecommendLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView goodsDetailName, @NonNull TextView goodsDetailPrice,
      @NonNull SquareLayout imageWrapper, @NonNull SimpleDraweeView ivGoodsDetailCover) {
    this.rootView = rootView;
    this.goodsDetailName = goodsDetailName;
    this.goodsDetailPrice = goodsDetailPrice;
    this.imageWrapper = imageWrapper;
    this.ivGoodsDetailCover = ivGoodsDetailCover;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsDetailInfoShopRecommendLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsDetailInfoShopRecommendLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached manually below, so bind receives the layout root. parent must
    // be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.goods_detail_info_shop_recommend_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsDetailInfoShopRecommendLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out with id still set to that view's
    // id.
    missingId: {
      id = R.id.goods_detail_name;
      TextView goodsDetailName = rootView.findViewById(id);
      if (goodsDetailName == null) {
        break missingId;
      }

      id = R.id.goods_detail_price;
      TextView goodsDetailPrice = rootView.findViewById(id);
      if (goodsDetailPrice == null) {
        break missingId;
      }

      id = R.id.image_wrapper;
      SquareLayout imageWrapper = rootView.findViewById(id);
      if (imageWrapper == null) {
        break missingId;
      }

      id = R.id.iv_goods_detail_cover;
      SimpleDraweeView ivGoodsDetailCover = rootView.findViewById(id);
      if (ivGoodsDetailCover == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new GoodsDetailInfoShopRecommendLayoutBinding((LinearLayout) rootView, goodsDetailName,
          goodsDetailPrice, imageWrapper, ivGoodsDetailCover);
    }
    // Only reached through a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
