/*
 * Binds the view_immersive_detail_related_goods_large layout, a FrameLayout root holding a buy
 * button, a close image, a network cover image, and description and price texts. The inflate
 * overloads create the root and pass it to bind, and bind can also be given a root built
 * elsewhere. bind finds all five children by id before building the instance, so a caller never
 * gets a binding with some references unset.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.core.net.NetImgView;

public final class ViewImmersiveDetailRelatedGoodsLargeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnBuyNow;

  @NonNull
  public final FCImageView btnClose;

  @NonNull
  public final NetImgView ivGoodsCover;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvPrice;

  private ViewImmersiveDetailRelatedGoodsLargeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnBuyNow, @NonNull FCImageView btnClose, @NonNull NetImgView ivGoodsCover,
      @NonNull TextView tvDesc, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.btnBuyNow = btnBuyNow;
    this.btnClose = btnClose;
    this.ivGoodsCover = ivGoodsCover;
    this.tvDesc = tvDesc;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImmersiveDetailRelatedGoodsLargeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and its layout params are not derived from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImmersiveDetailRelatedGoodsLargeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that the add on the next line happens only when asked for.
    // With attachToParent true, a null parent throws on addView.
    View root = inflater.inflate(R.layout.view_immersive_detail_related_goods_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImmersiveDetailRelatedGoodsLargeBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id in `id`.
    int id;
    // The first child not found stops the lookups and carries its id out of the block. For
    // example, with btn_buy_now and btn_close present but no iv_goods_cover, id is
    // R.id.iv_goods_cover, and tv_desc and tv_price are never searched.
    missingId: {
      TextView btnBuyNow = rootView.findViewById(R.id.btn_buy_now);
      if (btnBuyNow == null) {
        id = R.id.btn_buy_now;
        break missingId;
      }
      FCImageView btnClose = rootView.findViewById(R.id.btn_close);
      if (btnClose == null) {
        id = R.id.btn_close;
        break missingId;
      }
      NetImgView ivGoodsCover = rootView.findViewById(R.id.iv_goods_cover);
      if (ivGoodsCover == null) {
        id = R.id.iv_goods_cover;
        break missingId;
      }
      TextView tvDesc = rootView.findViewById(R.id.tv_desc);
      if (tvDesc == null) {
        id = R.id.tv_desc;
        break missingId;
      }
      TextView tvPrice = rootView.findViewById(R.id.tv_price);
      if (tvPrice == null) {
        id = R.id.tv_price;
        break missingId;
      }
      // The root is cast only after all five children are found; a root that is not a FrameLayout
      // throws a ClassCastException here.
      return new ViewImmersiveDetailRelatedGoodsLargeBinding((FrameLayout) rootView, btnBuyNow,
          btnClose, ivGoodsCover, tvDesc, tvPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
