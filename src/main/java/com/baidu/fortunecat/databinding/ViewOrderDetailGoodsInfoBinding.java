/*
 * Gives typed access to the order goods card of view_order_detail_goods_info under a LinearLayout
 * root. Its parts are a counter view, a cover image, the goods name, the price, the final count
 * and a send-refund text. inflate creates the layout and defers to bind. bind checks the six ids
 * in declaration order and stops at the first absent one with a NullPointerException carrying its
 * resource name. The nested OrderCounterView is taken as a whole view, and its own children are
 * not bound here.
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
import com.baidu.fortunecat.baseui.NoPaddingTextView;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.goods.order.views.OrderCounterView;

public final class ViewOrderDetailGoodsInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up as a single custom view; this binding holds no references to anything inside it.
   */
  @NonNull
  public final OrderCounterView goodsCounter;

  @NonNull
  public final NetImgView ivGoodsCover;

  @NonNull
  public final TextView tvFinalCount;

  @NonNull
  public final NoPaddingTextView tvGoodsName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSendRefund;

  private ViewOrderDetailGoodsInfoBinding(@NonNull LinearLayout rootView,
      @NonNull OrderCounterView goodsCounter, @NonNull NetImgView ivGoodsCover,
      @NonNull TextView tvFinalCount, @NonNull NoPaddingTextView tvGoodsName,
      @NonNull TextView tvPrice, @NonNull TextView tvSendRefund) {
    this.rootView = rootView;
    this.goodsCounter = goodsCounter;
    this.ivGoodsCover = ivGoodsCover;
    this.tvFinalCount = tvFinalCount;
    this.tvGoodsName = tvGoodsName;
    this.tvPrice = tvPrice;
    this.tvSendRefund = tvSendRefund;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderDetailGoodsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderDetailGoodsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root is always the layout's own view, which bind then casts to
    // LinearLayout. Any attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.view_order_detail_goods_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderDetailGoodsInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.goods_counter;
      OrderCounterView goodsCounter = rootView.findViewById(id);
      if (goodsCounter == null) {
        break missingId;
      }

      id = R.id.iv_goods_cover;
      NetImgView ivGoodsCover = rootView.findViewById(id);
      if (ivGoodsCover == null) {
        break missingId;
      }

      id = R.id.tv_final_count;
      TextView tvFinalCount = rootView.findViewById(id);
      if (tvFinalCount == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      NoPaddingTextView tvGoodsName = rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_send_refund;
      TextView tvSendRefund = rootView.findViewById(id);
      if (tvSendRefund == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null, so every @NonNull field is set.
      return new ViewOrderDetailGoodsInfoBinding((LinearLayout) rootView, goodsCounter,
          ivGoodsCover, tvFinalCount, tvGoodsName, tvPrice, tvSendRefund);
    }
    // getResourceName throws Resources.NotFoundException if id has no name, and that exception
    // then replaces the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
