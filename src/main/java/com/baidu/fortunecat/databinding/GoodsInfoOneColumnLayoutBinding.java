/*
 * Gives typed access to the one-column goods info layout: a root LinearLayout with eight required
 * children covering cover image, name, price, counts, coupon and free-shipping text. inflate
 * builds the tree and passes it to bind. bind finds the children by id in a fixed order. It
 * returns a binding only when all eight exist and otherwise throws with the name of the first one
 * missing.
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
import com.baidu.fortunecat.baseui.tagtextView.TagTextView;
import com.baidu.fortunecat.core.net.NetImgView;

public final class GoodsInfoOneColumnLayoutBinding implements ViewBinding {
  /**
   * Private and returned only through getRoot; unlike the goods info binding above, no public
   * field exposes the root itself.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetImgView cover;

  @NonNull
  public final TagTextView goodsName;

  @NonNull
  public final TextView goodsOriginalNumber;

  @NonNull
  public final TextView goodsPayNumber;

  @NonNull
  public final TextView goodsPrice;

  @NonNull
  public final TextView tvCoupon;

  @NonNull
  public final TextView tvFreeShipping;

  @NonNull
  public final TextView tvGoodsCouponPrice;

  private GoodsInfoOneColumnLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull NetImgView cover, @NonNull TagTextView goodsName,
      @NonNull TextView goodsOriginalNumber, @NonNull TextView goodsPayNumber,
      @NonNull TextView goodsPrice, @NonNull TextView tvCoupon, @NonNull TextView tvFreeShipping,
      @NonNull TextView tvGoodsCouponPrice) {
    this.rootView = rootView;
    this.cover = cover;
    this.goodsName = goodsName;
    this.goodsOriginalNumber = goodsOriginalNumber;
    this.goodsPayNumber = goodsPayNumber;
    this.goodsPrice = goodsPrice;
    this.tvCoupon = tvCoupon;
    this.tvFreeShipping = tvFreeShipping;
    this.tvGoodsCouponPrice = tvGoodsCouponPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsInfoOneColumnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root is returned on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsInfoOneColumnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always done below, not by the inflater. attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.goods_info_one_column_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsInfoOneColumnLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    // Each id is assigned before its lookup, so whichever check breaks first leaves its id for the
    // error. For example, a layout missing only tv_free_shipping passes six checks and reports
    // tv_free_shipping.
    missingId: {
      id = R.id.cover;
      // Each lookup searches the root and its descendants and is assigned as the declared type, so
      // a view with the right id but an unexpected class throws ClassCastException.
      NetImgView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.goods_name;
      TagTextView goodsName = rootView.findViewById(id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goods_original_number;
      TextView goodsOriginalNumber = rootView.findViewById(id);
      if (goodsOriginalNumber == null) {
        break missingId;
      }

      id = R.id.goods_pay_number;
      TextView goodsPayNumber = rootView.findViewById(id);
      if (goodsPayNumber == null) {
        break missingId;
      }

      id = R.id.goods_price;
      TextView goodsPrice = rootView.findViewById(id);
      if (goodsPrice == null) {
        break missingId;
      }

      id = R.id.tv_coupon;
      TextView tvCoupon = rootView.findViewById(id);
      if (tvCoupon == null) {
        break missingId;
      }

      id = R.id.tv_free_shipping;
      TextView tvFreeShipping = rootView.findViewById(id);
      if (tvFreeShipping == null) {
        break missingId;
      }

      id = R.id.tv_goods_coupon_price;
      TextView tvGoodsCouponPrice = rootView.findViewById(id);
      if (tvGoodsCouponPrice == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new GoodsInfoOneColumnLayoutBinding((LinearLayout) rootView, cover, goodsName,
          goodsOriginalNumber, goodsPayNumber, goodsPrice, tvCoupon, tvFreeShipping,
          tvGoodsCouponPrice);
    }
    // Converts the failing id to its full resource name before building the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
