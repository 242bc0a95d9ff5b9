/*
 * Holds typed references to the views of a goods message row whose root is a LinearLayout. Both
 * inflate overloads build the view tree and hand its root to bind. bind can also be called on an
 * existing view: it looks up each child by ID and builds the binding only when all of them are
 * found. The root serves as both rootView and llRoot.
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

public final class LiveRoomGoodsMessgeViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind casts the root itself instead of searching for a child.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvMessageGoodsBuyName;

  @NonNull
  public final TextView tvMessageGoodsType;

  @NonNull
  public final FCImageView userPortrait;

  private LiveRoomGoodsMessgeViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llRoot, @NonNull TextView tvMessageGoodsBuyName,
      @NonNull TextView tvMessageGoodsType, @NonNull FCImageView userPortrait) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.tvMessageGoodsBuyName = tvMessageGoodsBuyName;
    this.tvMessageGoodsType = tvMessageGoodsType;
    this.userPortrait = userPortrait;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomGoodsMessgeViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout params, so
    // whoever adds the root to a container must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRoomGoodsMessgeViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false only lets the root take layout params that fit that
    // parent. Attaching is done separately below, so that bind gets the inflated root; inflating
    // with attach true would return the parent instead.
    View root = inflater.inflate(R.layout.live_room_goods_messge_view_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRoomGoodsMessgeViewLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below, which reports its ID.
    int id;
    missingId: {
      // Throws ClassCastException if the view passed in is not a LinearLayout, before any child
      // lookup runs.
      LinearLayout llRoot = (LinearLayout) rootView;

      // The lookups run in this fixed order. If both the buy name and the portrait are absent, the
      // error names tv_message_goods_buy_name only.
      id = R.id.tv_message_goods_buy_name;
      TextView tvMessageGoodsBuyName = rootView.findViewById(id);
      if (tvMessageGoodsBuyName == null) {
        break missingId;
      }

      id = R.id.tv_message_goods_type;
      TextView tvMessageGoodsType = rootView.findViewById(id);
      if (tvMessageGoodsType == null) {
        break missingId;
      }

      id = R.id.user_portrait;
      FCImageView userPortrait = rootView.findViewById(id);
      if (userPortrait == null) {
        break missingId;
      }

      return new LiveRoomGoodsMessgeViewLayoutBinding((LinearLayout) rootView, llRoot,
          tvMessageGoodsBuyName, tvMessageGoodsType, userPortrait);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
