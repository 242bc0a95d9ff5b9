/*
 * Binds the live_host_bottom_view layout to typed fields. One child, flLiveHostGoods, is exposed
 * as its own nested LiveRoomGoodsShoppingCartBinding rather than as a view. inflate builds the
 * layout and hands the root to bind, which resolves ten views by id in order, binds the nested
 * layout as soon as its container is found, and throws on the first absent id using its resource
 * name. The remaining fields are seven FCImageView buttons and two plain View children.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;

public final class LiveHostBottomViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a binding object, not a view. bind creates it from the view found under the
   * flLiveHostGoods id.
   */
  @NonNull
  public final LiveRoomGoodsShoppingCartBinding flLiveHostGoods;

  @NonNull
  public final FCImageView ivLiveBeauty;

  @NonNull
  public final FCImageView ivLiveGoodsAdd;

  @NonNull
  public final FCImageView ivLiveGoodsCoupon;

  @NonNull
  public final FCImageView ivLiveIdentify;

  @NonNull
  public final FCImageView ivLiveSay;

  @NonNull
  public final FCImageView ivLiveSetting;

  @NonNull
  public final FCImageView ivLiveShare;

  /**
   * Typed only as View, like viewNormal, so callers need a cast to use any subclass-specific API.
   */
  @NonNull
  public final View viewGoods;

  @NonNull
  public final View viewNormal;

  private LiveHostBottomViewBinding(@NonNull LinearLayout rootView,
      @NonNull LiveRoomGoodsShoppingCartBinding flLiveHostGoods,
      @NonNull FCImageView ivLiveBeauty, @NonNull FCImageView ivLiveGoodsAdd,
      @NonNull FCImageView ivLiveGoodsCoupon, @NonNull FCImageView ivLiveIdentify,
      @NonNull FCImageView ivLiveSay, @NonNull FCImageView ivLiveSetting,
      @NonNull FCImageView ivLiveShare, @NonNull View viewGoods, @NonNull View viewNormal) {
    this.rootView = rootView;
    this.flLiveHostGoods = flLiveHostGoods;
    this.ivLiveBeauty = ivLiveBeauty;
    this.ivLiveGoodsAdd = ivLiveGoodsAdd;
    this.ivLiveGoodsCoupon = ivLiveGoodsCoupon;
    this.ivLiveIdentify = ivLiveIdentify;
    this.ivLiveSay = ivLiveSay;
    this.ivLiveSetting = ivLiveSetting;
    this.ivLiveShare = ivLiveShare;
    this.viewGoods = viewGoods;
    this.viewNormal = viewNormal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveHostBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveHostBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by the addView below. attachToParent true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.live_host_bottom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveHostBottomViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each lookup sets id first, so a break leaves the id of the missing view in place. For
    // example, a missing iv_live_say is reported even if iv_live_share is also missing, because it
    // is checked first.
    missingId: {
      id = R.id.flLiveHostGoods;
      // Looked up as a plain View because it is passed to the nested binding's bind instead of
      // being stored directly.
      View flLiveHostGoods = rootView.findViewById(R.id.flLiveHostGoods);
      if (flLiveHostGoods == null) {
        break missingId;
      }
      // The nested bind runs here, before the remaining lookups, so whatever it does with the
      // container happens even if a later id in this method turns out to be missing.
      LiveRoomGoodsShoppingCartBinding binding_flLiveHostGoods = LiveRoomGoodsShoppingCartBinding.bind(flLiveHostGoods);

      id = R.id.iv_live_beauty;
      FCImageView ivLiveBeauty = rootView.findViewById(R.id.iv_live_beauty);
      if (ivLiveBeauty == null) {
        break missingId;
      }

      id = R.id.iv_live_goods_add;
      FCImageView ivLiveGoodsAdd = rootView.findViewById(R.id.iv_live_goods_add);
      if (ivLiveGoodsAdd == null) {
        break missingId;
      }

      id = R.id.iv_live_goods_coupon;
      FCImageView ivLiveGoodsCoupon = rootView.findViewById(R.id.iv_live_goods_coupon);
      if (ivLiveGoodsCoupon == null) {
        break missingId;
      }

      id = R.id.iv_live_identify;
      FCImageView ivLiveIdentify = rootView.findViewById(R.id.iv_live_identify);
      if (ivLiveIdentify == null) {
        break missingId;
      }

      id = R.id.iv_live_say;
      FCImageView ivLiveSay = rootView.findViewById(R.id.iv_live_say);
      if (ivLiveSay == null) {
        break missingId;
      }

      id = R.id.iv_live_setting;
      FCImageView ivLiveSetting = rootView.findViewById(R.id.iv_live_setting);
      if (ivLiveSetting == null) {
        break missingId;
      }

      id = R.id.iv_live_share;
      FCImageView ivLiveShare = rootView.findViewById(R.id.iv_live_share);
      if (ivLiveShare == null) {
        break missingId;
      }

      id = R.id.viewGoods;
      View viewGoods = rootView.findViewById(R.id.viewGoods);
      if (viewGoods == null) {
        break missingId;
      }

      id = R.id.viewNormal;
      View viewNormal = rootView.findViewById(R.id.viewNormal);
      if (viewNormal == null) {
        break missingId;
      }

      // The LinearLayout cast of the root comes only after all ten lookups succeed. A root of
      // another type throws ClassCastException here.
      return new LiveHostBottomViewBinding((LinearLayout) rootView, binding_flLiveHostGoods,
          ivLiveBeauty, ivLiveGoodsAdd, ivLiveGoodsCoupon, ivLiveIdentify, ivLiveSay,
          ivLiveSetting, ivLiveShare, viewGoods, viewNormal);
    }
    // Converts the last id assigned before the break into its package:type/entry name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
