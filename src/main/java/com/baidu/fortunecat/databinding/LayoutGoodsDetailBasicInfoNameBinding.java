/*
 * Holds typed references to the fourteen child views of the layout_goods_detail_basic_info_name
 * layout under its LinearLayout root: eight TextViews, three LinearLayouts, a
 * GoodsDetailCouponHeaderView, an FCImageView and a RateLayout. The inflate overloads produce the
 * root without attaching it, optionally add it to a parent, and delegate to bind. bind checks
 * every id before the private constructor runs, so a returned holder has all fourteen fields set.
 * Because the fields are final, they keep pointing at the tree bind was given.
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
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailCouponHeaderView;
import com.baidu.fortunecat.ui.utils.RateLayout;

public final class LayoutGoodsDetailBasicInfoNameBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows ViewBinding's View return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout flGoodsDetailPrice;

  @NonNull
  public final TextView goodsDetailAnnouncement;

  @NonNull
  public final TextView goodsDetailCount;

  @NonNull
  public final GoodsDetailCouponHeaderView goodsDetailCouponView;

  @NonNull
  public final TextView goodsDetailDelivery;

  @NonNull
  public final LinearLayout goodsDetailDeliveryInfo;

  @NonNull
  public final TextView goodsDetailGuarantee;

  @NonNull
  public final LinearLayout goodsDetailGuaranteeInfo;

  @NonNull
  public final TextView goodsDetailName;

  @NonNull
  public final TextView goodsDetailPostage;

  @NonNull
  public final TextView goodsDetailPrice;

  @NonNull
  public final TextView goodsDetailPriceOriginal;

  @NonNull
  public final FCImageView ivCoupon;

  @NonNull
  public final RateLayout llCoupon;

  private LayoutGoodsDetailBasicInfoNameBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout flGoodsDetailPrice, @NonNull TextView goodsDetailAnnouncement,
      @NonNull TextView goodsDetailCount,
      @NonNull GoodsDetailCouponHeaderView goodsDetailCouponView,
      @NonNull TextView goodsDetailDelivery, @NonNull LinearLayout goodsDetailDeliveryInfo,
      @NonNull TextView goodsDetailGuarantee, @NonNull LinearLayout goodsDetailGuaranteeInfo,
      @NonNull TextView goodsDetailName, @NonNull TextView goodsDetailPostage,
      @NonNull TextView goodsDetailPrice, @NonNull TextView goodsDetailPriceOriginal,
      @NonNull FCImageView ivCoupon, @NonNull RateLayout llCoupon) {
    this.rootView = rootView;
    this.flGoodsDetailPrice = flGoodsDetailPrice;
    this.goodsDetailAnnouncement = goodsDetailAnnouncement;
    this.goodsDetailCount = goodsDetailCount;
    this.goodsDetailCouponView = goodsDetailCouponView;
    this.goodsDetailDelivery = goodsDetailDelivery;
    this.goodsDetailDeliveryInfo = goodsDetailDeliveryInfo;
    this.goodsDetailGuarantee = goodsDetailGuarantee;
    this.goodsDetailGuaranteeInfo = goodsDetailGuaranteeInfo;
    this.goodsDetailName = goodsDetailName;
    this.goodsDetailPostage = goodsDetailPostage;
    this.goodsDetailPrice = goodsDetailPrice;
    this.goodsDetailPriceOriginal = goodsDetailPriceOriginal;
    this.ivCoupon = ivCoupon;
    this.llCoupon = llCoupon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGoodsDetailBasicInfoNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGoodsDetailBasicInfoNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToParent is false here, LayoutInflater returns the inflated root itself rather
    // than the parent, and that root is the view bind has to search.
    View root = inflater.inflate(R.layout.layout_goods_detail_basic_info_name, parent, false);
    // Precondition: attachToParent true requires a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root, including one from another inflation path, as long as it is a LinearLayout
   * that contains every id below.
   */
  @NonNull
  public static LayoutGoodsDetailBasicInfoNameBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Example trace: if goods_detail_count is absent, the first two lookups succeed, id is left as
    // R.id.goods_detail_count, the break skips the return, and the exception names
    // goods_detail_count. None of the later ids are then checked.
    missingId: {
      id = R.id.fl_goods_detail_price;
      LinearLayout flGoodsDetailPrice = rootView.findViewById(id);
      if (flGoodsDetailPrice == null) {
        break missingId;
      }

      id = R.id.goods_detail_announcement;
      TextView goodsDetailAnnouncement = rootView.findViewById(id);
      if (goodsDetailAnnouncement == null) {
        break missingId;
      }

      id = R.id.goods_detail_count;
      TextView goodsDetailCount = rootView.findViewById(id);
      if (goodsDetailCount == null) {
        break missingId;
      }

      id = R.id.goods_detail_coupon_view;
      GoodsDetailCouponHeaderView goodsDetailCouponView = rootView.findViewById(id);
      if (goodsDetailCouponView == null) {
        break missingId;
      }

      id = R.id.goods_detail_delivery;
      TextView goodsDetailDelivery = rootView.findViewById(id);
      if (goodsDetailDelivery == null) {
        break missingId;
      }

      id = R.id.goods_detail_delivery_info;
      LinearLayout goodsDetailDeliveryInfo = rootView.findViewById(id);
      if (goodsDetailDeliveryInfo == null) {
        break missingId;
      }

      id = R.id.goods_detail_guarantee;
      TextView goodsDetailGuarantee = rootView.findViewById(id);
      if (goodsDetailGuarantee == null) {
        break missingId;
      }

      id = R.id.goods_detail_guarantee_info;
      LinearLayout goodsDetailGuaranteeInfo = rootView.findViewById(id);
      if (goodsDetailGuaranteeInfo == null) {
        break missingId;
      }

      id = R.id.goods_detail_name;
      TextView goodsDetailName = rootView.findViewById(id);
      if (goodsDetailName == null) {
        break missingId;
      }

      id = R.id.goods_detail_postage;
      TextView goodsDetailPostage = rootView.findViewById(id);
      if (goodsDetailPostage == null) {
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

      id = R.id.iv_coupon;
      FCImageView ivCoupon = rootView.findViewById(id);
      if (ivCoupon == null) {
        break missingId;
      }

      id = R.id.ll_coupon;
      RateLayout llCoupon = rootView.findViewById(id);
      if (llCoupon == null) {
        break missingId;
      }

      // Reached only when all lookups have passed. The cast still throws ClassCastException if the
      // root is another view type.
      return new LayoutGoodsDetailBasicInfoNameBinding((LinearLayout) rootView, flGoodsDetailPrice,
          goodsDetailAnnouncement, goodsDetailCount, goodsDetailCouponView, goodsDetailDelivery,
          goodsDetailDeliveryInfo, goodsDetailGuarantee, goodsDetailGuaranteeInfo, goodsDetailName,
          goodsDetailPostage, goodsDetailPrice, goodsDetailPriceOriginal, ivCoupon, llCoupon);
    }
    // getResourceName turns the id into package:type/entry form for the message. A break is the
    // only way to reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
