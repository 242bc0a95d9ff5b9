/*
 * Wraps the live_room_tops_goods_view layout and exposes its buy button, cover image, name,
 * payment and price views. inflate builds the view tree and passes it to bind. bind checks the
 * five children in a fixed order and throws on the first one that is absent. The LinearLayout root
 * is held twice: once privately for getRoot and once as the public root field.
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
import com.baidu.fortunecat.core.net.NetImgView;

public final class LiveRoomTopsGoodsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a separate child: bind stores the cast root view here, so this field and getRoot() return
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView buyButton;

  @NonNull
  public final NetImgView goodsCover;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsPayment;

  @NonNull
  public final TextView goodsPrice;

  private LiveRoomTopsGoodsViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull TextView buyButton, @NonNull NetImgView goodsCover, @NonNull TextView goodsName,
      @NonNull TextView goodsPayment, @NonNull TextView goodsPrice) {
    this.rootView = rootView;
    this.root = root;
    this.buyButton = buyButton;
    this.goodsCover = goodsCover;
    this.goodsName = goodsName;
    this.goodsPayment = goodsPayment;
    this.goodsPrice = goodsPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomTopsGoodsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRoomTopsGoodsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so bind always receives the layout root; attaching
    // happens only through the addView below.
    View root = inflater.inflate(R.layout.live_room_tops_goods_view, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRoomTopsGoodsViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in declaration order, and each one overwrites id first. If goods_name were
      // missing, id would hold goods_name at the break, and goods_payment and goods_price would
      // never be searched.
      id = R.id.buy_button;
      TextView buyButton = rootView.findViewById(id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.goods_cover;
      NetImgView goodsCover = rootView.findViewById(id);
      if (goodsCover == null) {
        break missingId;
      }

      id = R.id.goods_name;
      TextView goodsName = rootView.findViewById(id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goods_payment;
      TextView goodsPayment = rootView.findViewById(id);
      if (goodsPayment == null) {
        break missingId;
      }

      id = R.id.goods_price;
      TextView goodsPrice = rootView.findViewById(id);
      if (goodsPrice == null) {
        break missingId;
      }

      // Comes after every lookup succeeds, so a root of the wrong type fails with
      // ClassCastException and not with the missing-view exception.
      LinearLayout root = (LinearLayout) rootView;

      return new LiveRoomTopsGoodsViewBinding((LinearLayout) rootView, root, buyButton, goodsCover,
          goodsName, goodsPayment, goodsPrice);
    }
    // Only reached through a break, so id is always the first required id that findViewById did
    // not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
