/*
 * Wraps the template_live_room_goods layout and exposes nine children: a frame, a button, text
 * views for name, position, price, count and free shipping, a cover image and a tag image. inflate
 * creates the tree and bind resolves each child in declaration order. bind stops at the first id
 * it cannot find and throws with that id's resource name. The root must be a FrameLayout. Ids come
 * from two R classes: tv_count uses the imported one, and every other id and the layout use
 * com.baidu.fortunecat.R.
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

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.ugc.R;

public final class TemplateLiveRoomGoodsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by id, and findViewById also checks the root itself, so this may be the root or a
   * descendant that carries the fl id.
   */
  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final TextView goodsButton;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsPosition;

  @NonNull
  public final TextView goodsPrice;

  @NonNull
  public final NetImgView ivCover;

  @NonNull
  public final FCImageView ivGoodsFirstTag;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvFreeShipping;

  private TemplateLiveRoomGoodsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fl,
      @NonNull TextView goodsButton, @NonNull TextView goodsName, @NonNull TextView goodsPosition,
      @NonNull TextView goodsPrice, @NonNull NetImgView ivCover,
      @NonNull FCImageView ivGoodsFirstTag, @NonNull TextView tvCount,
      @NonNull TextView tvFreeShipping) {
    this.rootView = rootView;
    this.fl = fl;
    this.goodsButton = goodsButton;
    this.goodsName = goodsName;
    this.goodsPosition = goodsPosition;
    this.goodsPrice = goodsPrice;
    this.ivCover = ivCover;
    this.ivGoodsFirstTag = ivGoodsFirstTag;
    this.tvCount = tvCount;
    this.tvFreeShipping = tvFreeShipping;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateLiveRoomGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateLiveRoomGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root that bind casts, even when a
    // parent is given for layout params.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.template_live_room_goods, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateLiveRoomGoodsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before searching, so a break leaves id holding the view that failed. If
      // goods_price were missing, id would hold goods_price, and iv_cover through tv_free_shipping
      // would be skipped.
      id = com.baidu.fortunecat.R.id.fl;
      FrameLayout fl = rootView.findViewById(id);
      if (fl == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.goods_button;
      TextView goodsButton = rootView.findViewById(id);
      if (goodsButton == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.goods_name;
      TextView goodsName = rootView.findViewById(id);
      if (goodsName == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.goods_position;
      TextView goodsPosition = rootView.findViewById(id);
      if (goodsPosition == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.goods_price;
      TextView goodsPrice = rootView.findViewById(id);
      if (goodsPrice == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.iv_cover;
      NetImgView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.iv_goods_first_tag;
      FCImageView ivGoodsFirstTag = rootView.findViewById(id);
      if (ivGoodsFirstTag == null) {
        break missingId;
      }

      // Unlike its neighbours, this id is read from the imported R class and not from
      // com.baidu.fortunecat.R.
      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_free_shipping;
      TextView tvFreeShipping = rootView.findViewById(id);
      if (tvFreeShipping == null) {
        break missingId;
      }

      // Runs only when all nine lookups succeed; the FrameLayout cast is the last check and throws
      // ClassCastException on a different root type.
      return new TemplateLiveRoomGoodsBinding((FrameLayout) rootView, fl, goodsButton, goodsName,
          goodsPosition, goodsPrice, ivCover, ivGoodsFirstTag, tvCount, tvFreeShipping);
    }
    // Converts the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
