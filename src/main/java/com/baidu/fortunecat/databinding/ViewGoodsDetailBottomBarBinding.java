/*
 * Inflates the view_goods_detail_bottom_bar layout, or wraps a view already inflated from it, and
 * keeps typed references to its LinearLayout root and five TextView children. Both inflate
 * overloads end in bind. bind finds each child by ID and either builds the instance or throws,
 * naming the first ID it could not find, so a constructed binding holds no null views.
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

import com.baidu.ugc.R;

/**
 * 商品详情页底部功能栏
 */
public final class ViewGoodsDetailBottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBuyNow;

  @NonNull
  public final TextView tvCollect;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvDeliveryTip;

  @NonNull
  public final TextView tvShop;

  private ViewGoodsDetailBottomBarBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBuyNow, @NonNull TextView tvCollect, @NonNull TextView tvContact,
      @NonNull TextView tvDeliveryTip, @NonNull TextView tvShop) {
    this.rootView = rootView;
    this.tvBuyNow = tvBuyNow;
    this.tvCollect = tvCollect;
    this.tvContact = tvContact;
    this.tvDeliveryTip = tvDeliveryTip;
    this.tvShop = tvShop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGoodsDetailBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to be resolved against, and
    // the view comes back unattached, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGoodsDetailBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent only supplies layout params. Attaching happens
    // through addView below, so attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.view_goods_detail_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGoodsDetailBottomBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so a null result breaks out with id still holding that view's
    // ID. If tv_buy_now is found but tv_collect is not, the block exits with id set to
    // tv_collect's value.
    missingId: {
      id = R.id.tv_buy_now;
      TextView tvBuyNow = rootView.findViewById(R.id.tv_buy_now);
      if (tvBuyNow == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_collect;
      TextView tvCollect = rootView.findViewById(com.baidu.fortunecat.R.id.tv_collect);
      if (tvCollect == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_contact;
      TextView tvContact = rootView.findViewById(com.baidu.fortunecat.R.id.tv_contact);
      if (tvContact == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_delivery_tip;
      TextView tvDeliveryTip = rootView.findViewById(com.baidu.fortunecat.R.id.tv_delivery_tip);
      if (tvDeliveryTip == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_shop;
      TextView tvShop = rootView.findViewById(com.baidu.fortunecat.R.id.tv_shop);
      if (tvShop == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new ViewGoodsDetailBottomBarBinding((LinearLayout) rootView, tvBuyNow, tvCollect,
          tvContact, tvDeliveryTip, tvShop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
