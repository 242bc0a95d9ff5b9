/*
 * Binds goods_detail_info_layout, a LinearLayout root holding several labels (name, current price,
 * original price, recommendation count, free shipping, coupon), a RateLayout image wrapper and a
 * Fresco SimpleDraweeView cover. Both inflate overloads delegate to bind. bind looks up all eight
 * children in a fixed order and either returns a fully filled holder or throws with the name of
 * the first missing id.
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
import com.baidu.fortunecat.ui.utils.RateLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public final class GoodsDetailInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The goods_detail_name, goods_detail_price, image_wrapper and iv_goods_detail_cover ids are
   * also looked up by GoodsDetailInfoShopRecommendLayoutBinding. Each bind searches only the root
   * it is given, so the two layouts do not interfere.
   */
  @NonNull
  public final TextView goodsDetailName;

  @NonNull
  public final TextView goodsDetailPrice;

  @NonNull
  public final TextView goodsDetailPriceOriginal;

  @NonNull
  public final TextView goodsDetailRecomCount;

  /**
   * Typed RateLayout here, while the shop recommend binding types the same image_wrapper id as
   * SquareLayout. Code that handles both bindings cannot treat this field as one type.
   */
  @NonNull
  public final RateLayout imageWrapper;

  @NonNull
  public final SimpleDraweeView ivGoodsDetailCover;

  @NonNull
  public final TextView tvFreeShipping;

  @NonNull
  public final TextView tvGoodsDetailsCoupon;

  private GoodsDetailInfoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView goodsDetailName, @NonNull TextView goodsDetailPrice,
      @NonNull TextView goodsDetailPriceOriginal, @NonNull TextView goodsDetailRecomCount,
      @NonNull RateLayout imageWrapper, @NonNull SimpleDraweeView ivGoodsDetailCover,
      @NonNull TextView tvFreeShipping, @NonNull TextView tvGoodsDetailsCoupon) {
    this.rootView = rootView;
    this.goodsDetailName = goodsDetailName;
    this.goodsDetailPrice = goodsDetailPrice;
    this.goodsDetailPriceOriginal = goodsDetailPriceOriginal;
    this.goodsDetailRecomCount = goodsDetailRecomCount;
    this.imageWrapper = imageWrapper;
    this.ivGoodsDetailCover = ivGoodsDetailCover;
    this.tvFreeShipping = tvFreeShipping;
    this.tvGoodsDetailsCoupon = tvGoodsDetailsCoupon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsDetailInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsDetailInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent forced to false so the layout root, not the parent, is returned
    // and handed to bind.
    View root = inflater.inflate(R.layout.goods_detail_info_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsDetailInfoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that, after a break, it names the failing view. For
    // example, a layout lacking only tv_free_shipping passes the first six lookups and breaks with
    // id set to R.id.tv_free_shipping.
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

      id = R.id.goods_detail_price_original;
      TextView goodsDetailPriceOriginal = rootView.findViewById(id);
      if (goodsDetailPriceOriginal == null) {
        break missingId;
      }

      id = R.id.goods_detail_recom_count;
      TextView goodsDetailRecomCount = rootView.findViewById(id);
      if (goodsDetailRecomCount == null) {
        break missingId;
      }

      id = R.id.image_wrapper;
      RateLayout imageWrapper = rootView.findViewById(id);
      if (imageWrapper == null) {
        break missingId;
      }

      id = R.id.iv_goods_detail_cover;
      SimpleDraweeView ivGoodsDetailCover = rootView.findViewById(id);
      if (ivGoodsDetailCover == null) {
        break missingId;
      }

      id = R.id.tv_free_shipping;
      TextView tvFreeShipping = rootView.findViewById(id);
      if (tvFreeShipping == null) {
        break missingId;
      }

      id = R.id.tv_goods_details_coupon;
      TextView tvGoodsDetailsCoupon = rootView.findViewById(id);
      if (tvGoodsDetailsCoupon == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new GoodsDetailInfoLayoutBinding((LinearLayout) rootView, goodsDetailName,
          goodsDetailPrice, goodsDetailPriceOriginal, goodsDetailRecomCount, imageWrapper,
          ivGoodsDetailCover, tvFreeShipping, tvGoodsDetailsCoupon);
    }
    // Converts the remembered id to a resource name such as its package-qualified entry for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
