/*
 * Holds direct references to the views of the fragment_order_detail layout, so callers can read
 * and update them without repeated lookups. An instance comes from one of the inflate overloads,
 * which inflate the layout and hand its root to bind, or from calling bind directly on a root that
 * is already inflated. bind looks up thirty views by id in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. Only when every lookup succeeds does
 * it build the binding through the private constructor. The result never changes: getRoot returns
 * the LinearLayout root, and every other field is a public final, non-null child view.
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

import com.baidu.fortunecat.baseui.TitleBarView;
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.fortunecat.ui.goods.order.views.OrderDetailGoodsInfoView;
import com.baidu.fortunecat.ui.goods.order.views.OrderLogisticsStatusView;
import com.baidu.ugc.R;

public final class FragmentOrderDetailBinding implements ViewBinding {
  /**
   * Root of the bound layout and the value getRoot returns. bind casts the view it is given to
   * LinearLayout, so the layout's top element must be a LinearLayout or binding fails with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The constructor sets each public view field once and nothing reassigns it. Each field is
   * non-null because bind throws before it reaches the constructor if any lookup returns null.
   */
  @NonNull
  public final View announcementSeparator;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout bottomShopEvaluationBar;

  @NonNull
  public final TextView btnAfterSale;

  @NonNull
  public final TextView btnCancel;

  /**
   * A FrameLayout, unlike the other btn fields. findViewById is generic, so the cast happens when
   * bind assigns the result, and a view of another class under btn_im fails there with a
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout btnIm;

  @NonNull
  public final TextView btnPositive;

  @NonNull
  public final TextView btnShopEvaluation;

  @NonNull
  public final View deliverySeparator;

  @NonNull
  public final View deliverySeparatorBlank;

  /**
   * A custom view class. Its lookup in bind follows the same rule: the view inflated under
   * delivery_status must be this class or a subclass.
   */
  @NonNull
  public final OrderLogisticsStatusView deliveryStatus;

  @NonNull
  public final OrderDetailGoodsInfoView goodsInfo;

  @NonNull
  public final LinearLayout llAnnouncementRoot;

  @NonNull
  public final LoadDataLayout loadingView;

  @NonNull
  public final LinearLayout orderDetailLayout;

  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final TextView tvAnnouncement;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvFreight;

  @NonNull
  public final TextView tvLastTime;

  @NonNull
  public final TextView tvOrderConfirmTime;

  @NonNull
  public final TextView tvOrderCreateTime;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvOrderPaidTime;

  @NonNull
  public final TextView tvOrderShippingTime;

  @NonNull
  public final TextView tvOrderStatusDesc;

  @NonNull
  public final TextView tvRealPay;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvShopName;

  @NonNull
  public final TextView tvSum;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. The arguments are in the same order as the fields.
   */
  private FragmentOrderDetailBinding(@NonNull LinearLayout rootView,
      @NonNull View announcementSeparator, @NonNull LinearLayout bottomBar,
      @NonNull LinearLayout bottomShopEvaluationBar, @NonNull TextView btnAfterSale,
      @NonNull TextView btnCancel, @NonNull FrameLayout btnIm, @NonNull TextView btnPositive,
      @NonNull TextView btnShopEvaluation, @NonNull View deliverySeparator,
      @NonNull View deliverySeparatorBlank, @NonNull OrderLogisticsStatusView deliveryStatus,
      @NonNull OrderDetailGoodsInfoView goodsInfo, @NonNull LinearLayout llAnnouncementRoot,
      @NonNull LoadDataLayout loadingView, @NonNull LinearLayout orderDetailLayout,
      @NonNull TitleBarView titleBar, @NonNull TextView tvAnnouncement, @NonNull TextView tvDiscount,
      @NonNull TextView tvFreight, @NonNull TextView tvLastTime,
      @NonNull TextView tvOrderConfirmTime, @NonNull TextView tvOrderCreateTime,
      @NonNull TextView tvOrderId, @NonNull TextView tvOrderPaidTime,
      @NonNull TextView tvOrderShippingTime, @NonNull TextView tvOrderStatusDesc,
      @NonNull TextView tvRealPay, @NonNull TextView tvRemark, @NonNull TextView tvShopName,
      @NonNull TextView tvSum) {
    this.rootView = rootView;
    this.announcementSeparator = announcementSeparator;
    this.bottomBar = bottomBar;
    this.bottomShopEvaluationBar = bottomShopEvaluationBar;
    this.btnAfterSale = btnAfterSale;
    this.btnCancel = btnCancel;
    this.btnIm = btnIm;
    this.btnPositive = btnPositive;
    this.btnShopEvaluation = btnShopEvaluation;
    this.deliverySeparator = deliverySeparator;
    this.deliverySeparatorBlank = deliverySeparatorBlank;
    this.deliveryStatus = deliveryStatus;
    this.goodsInfo = goodsInfo;
    this.llAnnouncementRoot = llAnnouncementRoot;
    this.loadingView = loadingView;
    this.orderDetailLayout = orderDetailLayout;
    this.titleBar = titleBar;
    this.tvAnnouncement = tvAnnouncement;
    this.tvDiscount = tvDiscount;
    this.tvFreight = tvFreight;
    this.tvLastTime = tvLastTime;
    this.tvOrderConfirmTime = tvOrderConfirmTime;
    this.tvOrderCreateTime = tvOrderCreateTime;
    this.tvOrderId = tvOrderId;
    this.tvOrderPaidTime = tvOrderPaidTime;
    this.tvOrderShippingTime = tvOrderShippingTime;
    this.tvOrderStatusDesc = tvOrderStatusDesc;
    this.tvRealPay = tvRealPay;
    this.tvRemark = tvRemark;
    this.tvShopName = tvShopName;
    this.tvSum = tvSum;
  }

  /**
   * Part of the ViewBinding contract. It returns the exact view passed to bind, or the one inflate
   * produced, not a copy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so nothing is attached and the root's layout_ attributes are not
   * resolved against any container.
   */
  @NonNull
  public static FragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always calls inflate with attachToRoot set to false, so the call returns the layout's own
    // root rather than parent. Passing parent still lets LayoutInflater build layout params for
    // that parent type.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_order_detail, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    // The root is added as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Every lookup sits in this labeled block. A null result breaks out while id still holds the
    // constant that failed, which is how the code after the block knows which view was missing.
    // For example, if bottom_bar is absent, id equals R.id.bottom_bar, and the
    // announcement_separator reference found a moment earlier is simply discarded.
    missingId: {
      id = R.id.announcement_separator;
      View announcementSeparator = rootView.findViewById(id);
      if (announcementSeparator == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottom_shop_evaluation_bar;
      LinearLayout bottomShopEvaluationBar = rootView.findViewById(id);
      if (bottomShopEvaluationBar == null) {
        break missingId;
      }

      id = R.id.btn_after_sale;
      TextView btnAfterSale = rootView.findViewById(id);
      if (btnAfterSale == null) {
        break missingId;
      }

      // This id constant is read from com.baidu.lib_live.R, not the imported R class. findViewById
      // compares only the integer value, so the constant must resolve to the id the layout gives
      // this view.
      id = com.baidu.lib_live.R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_im;
      FrameLayout btnIm = rootView.findViewById(id);
      if (btnIm == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      TextView btnPositive = rootView.findViewById(id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.btn_shop_evaluation;
      TextView btnShopEvaluation = rootView.findViewById(id);
      if (btnShopEvaluation == null) {
        break missingId;
      }

      id = R.id.delivery_separator;
      View deliverySeparator = rootView.findViewById(id);
      if (deliverySeparator == null) {
        break missingId;
      }

      id = R.id.delivery_separator_blank;
      View deliverySeparatorBlank = rootView.findViewById(id);
      if (deliverySeparatorBlank == null) {
        break missingId;
      }

      id = R.id.delivery_status;
      OrderLogisticsStatusView deliveryStatus = rootView.findViewById(id);
      if (deliveryStatus == null) {
        break missingId;
      }

      id = R.id.goods_info;
      OrderDetailGoodsInfoView goodsInfo = rootView.findViewById(id);
      if (goodsInfo == null) {
        break missingId;
      }

      id = R.id.ll_announcement_root;
      LinearLayout llAnnouncementRoot = rootView.findViewById(id);
      if (llAnnouncementRoot == null) {
        break missingId;
      }

      // The loading_view constant comes from com.baidu.fortunecat.feed.R. As with the other
      // lookups, only the integer matters at runtime.
      id = com.baidu.fortunecat.feed.R.id.loading_view;
      LoadDataLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.order_detail_layout;
      LinearLayout orderDetailLayout = rootView.findViewById(id);
      if (orderDetailLayout == null) {
        break missingId;
      }

      // The title_bar constant is taken from com.baidu.walletsdk.R, and so is tv_discount below.
      // Each must carry the same value as the id used inside fragment_order_detail.
      id = com.baidu.walletsdk.R.id.title_bar;
      TitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_announcement;
      TextView tvAnnouncement = rootView.findViewById(id);
      if (tvAnnouncement == null) {
        break missingId;
      }

      id = com.baidu.walletsdk.R.id.tv_discount;
      TextView tvDiscount = rootView.findViewById(id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_freight;
      TextView tvFreight = rootView.findViewById(id);
      if (tvFreight == null) {
        break missingId;
      }

      id = R.id.tv_last_time;
      TextView tvLastTime = rootView.findViewById(id);
      if (tvLastTime == null) {
        break missingId;
      }

      id = R.id.tv_order_confirm_time;
      TextView tvOrderConfirmTime = rootView.findViewById(id);
      if (tvOrderConfirmTime == null) {
        break missingId;
      }

      id = R.id.tv_order_create_time;
      TextView tvOrderCreateTime = rootView.findViewById(id);
      if (tvOrderCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_order_id;
      TextView tvOrderId = rootView.findViewById(id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tv_order_paid_time;
      TextView tvOrderPaidTime = rootView.findViewById(id);
      if (tvOrderPaidTime == null) {
        break missingId;
      }

      id = R.id.tv_order_shipping_time;
      TextView tvOrderShippingTime = rootView.findViewById(id);
      if (tvOrderShippingTime == null) {
        break missingId;
      }

      id = R.id.tv_order_status_desc;
      TextView tvOrderStatusDesc = rootView.findViewById(id);
      if (tvOrderStatusDesc == null) {
        break missingId;
      }

      id = R.id.tv_real_pay;
      TextView tvRealPay = rootView.findViewById(id);
      if (tvRealPay == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = rootView.findViewById(id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_shop_name;
      TextView tvShopName = rootView.findViewById(id);
      if (tvShopName == null) {
        break missingId;
      }

      id = R.id.tv_sum;
      TextView tvSum = rootView.findViewById(id);
      if (tvSum == null) {
        break missingId;
      }

      // Reached only after all thirty lookups return non-null views. The LinearLayout cast of
      // rootView happens here, after the lookups, so a root of the wrong class is reported only
      // when every child was found.
      return new FragmentOrderDetailBinding((LinearLayout) rootView, announcementSeparator,
          bottomBar, bottomShopEvaluationBar, btnAfterSale, btnCancel, btnIm, btnPositive,
          btnShopEvaluation, deliverySeparator, deliverySeparatorBlank, deliveryStatus, goodsInfo,
          llAnnouncementRoot, loadingView, orderDetailLayout, titleBar, tvAnnouncement, tvDiscount,
          tvFreight, tvLastTime, tvOrderConfirmTime, tvOrderCreateTime, tvOrderId, tvOrderPaidTime,
          tvOrderShippingTime, tvOrderStatusDesc, tvRealPay, tvRemark, tvShopName, tvSum);
    }
    // getResourceName turns the integer into a package:type/entry string. If the id is not a known
    // resource, it throws Resources.NotFoundException instead, and that replaces the message
    // below.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null so the @NonNull return type holds. A layout missing any
    // view produces an exception, never a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
