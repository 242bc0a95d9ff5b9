/*
 * Gives typed access to the goods info layout, whose root FrameLayout holds a title, prices,
 * counts, cover image, coupon views, collect and more buttons, and a not-interest area. inflate
 * builds the tree and passes it to bind. bind takes the root itself as goodsInfoRoot and looks up
 * the other twelve children by id in a fixed order. It either returns a binding with every field
 * set or throws naming the first id not found.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.baseui.tagtextView.TagTextView;
import com.baidu.fortunecat.ui.utils.RateLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public final class GoodsInfoLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object is also exposed as goodsInfoRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flNotInterest;

  /**
   * Not found by id; bind assigns the root view here, so it always equals getRoot().
   */
  @NonNull
  public final FrameLayout goodsInfoRoot;

  @NonNull
  public final TagTextView goodsName;

  @NonNull
  public final TextView goodsOriginalNumber;

  @NonNull
  public final TextView goodsPayNumber;

  @NonNull
  public final TextView goodsPrice;

  @NonNull
  public final FCImageView imGoodsCollect;

  @NonNull
  public final RateLayout imageWrapper;

  @NonNull
  public final SimpleDraweeView ivCover;

  @NonNull
  public final FCImageView ivGoodsMore;

  @NonNull
  public final LinearLayout llNotInterest;

  @NonNull
  public final TextView tvCoupon;

  @NonNull
  public final TextView tvGoodsCouponPrice;

  private GoodsInfoLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flNotInterest, @NonNull FrameLayout goodsInfoRoot,
      @NonNull TagTextView goodsName, @NonNull TextView goodsOriginalNumber,
      @NonNull TextView goodsPayNumber, @NonNull TextView goodsPrice,
      @NonNull FCImageView imGoodsCollect, @NonNull RateLayout imageWrapper,
      @NonNull SimpleDraweeView ivCover, @NonNull FCImageView ivGoodsMore,
      @NonNull LinearLayout llNotInterest, @NonNull TextView tvCoupon,
      @NonNull TextView tvGoodsCouponPrice) {
    this.rootView = rootView;
    this.flNotInterest = flNotInterest;
    this.goodsInfoRoot = goodsInfoRoot;
    this.goodsName = goodsName;
    this.goodsOriginalNumber = goodsOriginalNumber;
    this.goodsPayNumber = goodsPayNumber;
    this.goodsPrice = goodsPrice;
    this.imGoodsCollect = imGoodsCollect;
    this.imageWrapper = imageWrapper;
    this.ivCover = ivCover;
    this.ivGoodsMore = ivGoodsMore;
    this.llNotInterest = llNotInterest;
    this.tvCoupon = tvCoupon;
    this.tvGoodsCouponPrice = tvGoodsCouponPrice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is returned detached and without layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; passing the parent only lets it create fitting layout params.
    // attachToParent true requires that parent is non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.goods_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsInfoLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    // id is assigned before every lookup, so a break carries the failing id out of the block. If
    // goods_price and tv_coupon were both missing, goods_price would be reported, because it is
    // checked first.
    missingId: {
      id = R.id.fl_not_interest;
      FrameLayout flNotInterest = rootView.findViewById(id);
      if (flNotInterest == null) {
        break missingId;
      }

      // No lookup and no id update here. A root that is not a FrameLayout throws
      // ClassCastException at this point, before any later child is checked.
      FrameLayout goodsInfoRoot = (FrameLayout) rootView;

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

      id = R.id.im_goods_collect;
      FCImageView imGoodsCollect = rootView.findViewById(id);
      if (imGoodsCollect == null) {
        break missingId;
      }

      id = R.id.image_wrapper;
      RateLayout imageWrapper = rootView.findViewById(id);
      if (imageWrapper == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      // Like every lookup here, the result is assigned as the declared type, so a view with this
      // id but another class throws ClassCastException rather than the missing-view error.
      SimpleDraweeView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_goods_more;
      FCImageView ivGoodsMore = rootView.findViewById(id);
      if (ivGoodsMore == null) {
        break missingId;
      }

      id = R.id.ll_not_interest;
      LinearLayout llNotInterest = rootView.findViewById(id);
      if (llNotInterest == null) {
        break missingId;
      }

      id = R.id.tv_coupon;
      TextView tvCoupon = rootView.findViewById(id);
      if (tvCoupon == null) {
        break missingId;
      }

      id = R.id.tv_goods_coupon_price;
      TextView tvGoodsCouponPrice = rootView.findViewById(id);
      if (tvGoodsCouponPrice == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field; it has already passed the same cast
      // above.
      return new GoodsInfoLayoutBinding((FrameLayout) rootView, flNotInterest, goodsInfoRoot,
          goodsName, goodsOriginalNumber, goodsPayNumber, goodsPrice, imGoodsCollect, imageWrapper,
          ivCover, ivGoodsMore, llNotInterest, tvCoupon, tvGoodsCouponPrice);
    }
    // Only reached through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
