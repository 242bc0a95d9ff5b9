/*
 * Gives typed access to the fifteen child views of the layout_goods_detail_basic_info_shop layout
 * under its LinearLayout root. They are a dividing line view, a property sheet, a video guide
 * view, two FCImageViews, eight LinearLayouts, a TextView and an FCWebView. Instances come only
 * from bind, reached directly or through either inflate overload, which inflate the layout
 * detached and optionally add it to a parent. bind finds each child in a fixed order and throws on
 * the first absent one, so only a complete set reaches the private constructor.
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
import com.baidu.fortunecat.hybrid.FCWebView;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailDividingRedLineView;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailPropertySheetView;
import com.baidu.fortunecat.ui.goods.detail.video.GoodsDetailVideoGuideView;

public final class LayoutGoodsDetailBasicInfoShopBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class. getRoot returns it with that
   * narrower type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GoodsDetailDividingRedLineView dividingLineDetail;

  @NonNull
  public final GoodsDetailPropertySheetView goodsDetailProperty;

  @NonNull
  public final GoodsDetailVideoGuideView goodsDetailVideoGuide;

  @NonNull
  public final FCImageView ivGoodsDetailTips;

  @NonNull
  public final FCImageView ivGoodsDetailTipsPrice;

  @NonNull
  public final LinearLayout llGoodsDetailPriceTips;

  @NonNull
  public final LinearLayout llGoodsDetailProperty;

  @NonNull
  public final LinearLayout llGoodsDetailTips;

  @NonNull
  public final LinearLayout llGoodsDetailUrl;

  @NonNull
  public final LinearLayout llShopDetailPriceTips;

  @NonNull
  public final LinearLayout llShopDetailPriceTipsDesc;

  @NonNull
  public final LinearLayout llShopDetailTips;

  @NonNull
  public final LinearLayout llShopDetailTipsDesc;

  @NonNull
  public final TextView tvGoodsDetailProperty;

  @NonNull
  public final FCWebView wvGoodsDetail;

  /**
   * Private. Each argument has already been checked non-null by bind, so all fifteen public fields
   * are set and final.
   */
  private LayoutGoodsDetailBasicInfoShopBinding(@NonNull LinearLayout rootView,
      @NonNull GoodsDetailDividingRedLineView dividingLineDetail,
      @NonNull GoodsDetailPropertySheetView goodsDetailProperty,
      @NonNull GoodsDetailVideoGuideView goodsDetailVideoGuide,
      @NonNull FCImageView ivGoodsDetailTips, @NonNull FCImageView ivGoodsDetailTipsPrice,
      @NonNull LinearLayout llGoodsDetailPriceTips, @NonNull LinearLayout llGoodsDetailProperty,
      @NonNull LinearLayout llGoodsDetailTips, @NonNull LinearLayout llGoodsDetailUrl,
      @NonNull LinearLayout llShopDetailPriceTips, @NonNull LinearLayout llShopDetailPriceTipsDesc,
      @NonNull LinearLayout llShopDetailTips, @NonNull LinearLayout llShopDetailTipsDesc,
      @NonNull TextView tvGoodsDetailProperty, @NonNull FCWebView wvGoodsDetail) {
    this.rootView = rootView;
    this.dividingLineDetail = dividingLineDetail;
    this.goodsDetailProperty = goodsDetailProperty;
    this.goodsDetailVideoGuide = goodsDetailVideoGuide;
    this.ivGoodsDetailTips = ivGoodsDetailTips;
    this.ivGoodsDetailTipsPrice = ivGoodsDetailTipsPrice;
    this.llGoodsDetailPriceTips = llGoodsDetailPriceTips;
    this.llGoodsDetailProperty = llGoodsDetailProperty;
    this.llGoodsDetailTips = llGoodsDetailTips;
    this.llGoodsDetailUrl = llGoodsDetailUrl;
    this.llShopDetailPriceTips = llShopDetailPriceTips;
    this.llShopDetailPriceTipsDesc = llShopDetailPriceTipsDesc;
    this.llShopDetailTips = llShopDetailTips;
    this.llShopDetailTipsDesc = llShopDetailTipsDesc;
    this.tvGoodsDetailProperty = tvGoodsDetailProperty;
    this.wvGoodsDetail = wvGoodsDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGoodsDetailBasicInfoShopBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach. The root then has no
    // layout params from a container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGoodsDetailBasicInfoShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root. With true, LayoutInflater returns
    // the parent, which bind would then search and cast.
    View root = inflater.inflate(R.layout.layout_goods_detail_basic_info_shop, parent, false);
    // Adding the root after inflation gives the same attached result. A true flag with a null
    // parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById also matches the root itself and searches the whole subtree, so a child is found
   * however deeply it is nested.
   */
  @NonNull
  public static LayoutGoodsDetailBasicInfoShopBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Example trace: if only ll_goods_detail_url and wv_goods_detail were absent, eight lookups
    // succeed and id stops at R.id.ll_goods_detail_url. wv_goods_detail is never checked or
    // reported.
    missingId: {
      id = R.id.dividing_line_detail;
      GoodsDetailDividingRedLineView dividingLineDetail = rootView.findViewById(id);
      if (dividingLineDetail == null) {
        break missingId;
      }

      id = R.id.goods_detail_property;
      GoodsDetailPropertySheetView goodsDetailProperty = rootView.findViewById(id);
      if (goodsDetailProperty == null) {
        break missingId;
      }

      id = R.id.goods_detail_video_guide;
      GoodsDetailVideoGuideView goodsDetailVideoGuide = rootView.findViewById(id);
      if (goodsDetailVideoGuide == null) {
        break missingId;
      }

      id = R.id.iv_goods_detail_tips;
      FCImageView ivGoodsDetailTips = rootView.findViewById(id);
      if (ivGoodsDetailTips == null) {
        break missingId;
      }

      id = R.id.iv_goods_detail_tips_price;
      FCImageView ivGoodsDetailTipsPrice = rootView.findViewById(id);
      if (ivGoodsDetailTipsPrice == null) {
        break missingId;
      }

      id = R.id.ll_goods_detail_price_tips;
      LinearLayout llGoodsDetailPriceTips = rootView.findViewById(id);
      if (llGoodsDetailPriceTips == null) {
        break missingId;
      }

      id = R.id.ll_goods_detail_property;
      LinearLayout llGoodsDetailProperty = rootView.findViewById(id);
      if (llGoodsDetailProperty == null) {
        break missingId;
      }

      id = R.id.ll_goods_detail_tips;
      LinearLayout llGoodsDetailTips = rootView.findViewById(id);
      if (llGoodsDetailTips == null) {
        break missingId;
      }

      id = R.id.ll_goods_detail_url;
      LinearLayout llGoodsDetailUrl = rootView.findViewById(id);
      if (llGoodsDetailUrl == null) {
        break missingId;
      }

      id = R.id.ll_shop_detail_price_tips;
      LinearLayout llShopDetailPriceTips = rootView.findViewById(id);
      if (llShopDetailPriceTips == null) {
        break missingId;
      }

      id = R.id.ll_shop_detail_price_tips_desc;
      LinearLayout llShopDetailPriceTipsDesc = rootView.findViewById(id);
      if (llShopDetailPriceTipsDesc == null) {
        break missingId;
      }

      id = R.id.ll_shop_detail_tips;
      LinearLayout llShopDetailTips = rootView.findViewById(id);
      if (llShopDetailTips == null) {
        break missingId;
      }

      id = R.id.ll_shop_detail_tips_desc;
      LinearLayout llShopDetailTipsDesc = rootView.findViewById(id);
      if (llShopDetailTipsDesc == null) {
        break missingId;
      }

      id = R.id.tv_goods_detail_property;
      TextView tvGoodsDetailProperty = rootView.findViewById(id);
      if (tvGoodsDetailProperty == null) {
        break missingId;
      }

      id = R.id.wv_goods_detail;
      FCWebView wvGoodsDetail = rootView.findViewById(id);
      if (wvGoodsDetail == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new LayoutGoodsDetailBasicInfoShopBinding((LinearLayout) rootView, dividingLineDetail,
          goodsDetailProperty, goodsDetailVideoGuide, ivGoodsDetailTips, ivGoodsDetailTipsPrice,
          llGoodsDetailPriceTips, llGoodsDetailProperty, llGoodsDetailTips, llGoodsDetailUrl,
          llShopDetailPriceTips, llShopDetailPriceTipsDesc, llShopDetailTips, llShopDetailTipsDesc,
          tvGoodsDetailProperty, wvGoodsDetail);
    }
    // Resolves the recorded id to its resource name for the message. If the id itself were unknown
    // to these resources, getResourceName would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException whose message is the prefix followed by the resource name,
    // such as the ll_goods_detail_url entry in the example above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
