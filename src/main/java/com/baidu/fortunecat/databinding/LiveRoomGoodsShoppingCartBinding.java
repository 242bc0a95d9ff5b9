/*
 * Wraps a FrameLayout-rooted layout that holds a count label and a goods image, and exposes both
 * as typed fields. Each inflate call ends in bind. bind checks the two IDs in turn and builds the
 * binding only if both views exist.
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

public final class LiveRoomGoodsShoppingCartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView ivGoodCount;

  @NonNull
  public final FCImageView ivLiveGoods;

  private LiveRoomGoodsShoppingCartBinding(@NonNull FrameLayout rootView,
      @NonNull TextView ivGoodCount, @NonNull FCImageView ivLiveGoods) {
    this.rootView = rootView;
    this.ivGoodCount = ivGoodCount;
    this.ivLiveGoods = ivLiveGoods;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomGoodsShoppingCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates without a parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRoomGoodsShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so the root gets matching layout params while bind
    // still receives the root and not the parent.
    View root = inflater.inflate(R.layout.live_room_goods_shopping_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRoomGoodsShoppingCartBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below, which reports its ID.
    int id;
    missingId: {
      id = R.id.ivGoodCount;
      // findViewById's result is cast at this assignment, so a view with this ID but not a
      // TextView throws ClassCastException rather than breaking out.
      TextView ivGoodCount = rootView.findViewById(id);
      if (ivGoodCount == null) {
        break missingId;
      }

      id = R.id.iv_live_goods;
      FCImageView ivLiveGoods = rootView.findViewById(id);
      if (ivLiveGoods == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after both children are found, so a missing child is
      // reported before a wrong root type would be.
      return new LiveRoomGoodsShoppingCartBinding((FrameLayout) rootView, ivGoodCount, ivLiveGoods);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
