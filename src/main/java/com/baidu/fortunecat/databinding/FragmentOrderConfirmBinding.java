/*
 * Binds the order confirmation screen layout to typed references. Inflate inflates it and passes
 * the root to bind, which looks up eighteen child views by ID in a fixed order and gives them,
 * with the root, to the private constructor. Callers then reach the address chooser, remark input,
 * goods info view, the layout sections and the text views for totals, shipping and shop name
 * through final fields. Instances exist only via bind, so every field is non-null. If any required
 * view is missing, bind throws naming the first one it failed to find.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.TitleBarView;
import com.baidu.fortunecat.ui.goods.order.views.OrderAddressChooseView;
import com.baidu.fortunecat.ui.goods.order.views.OrderDetailGoodsInfoView;
import com.baidu.fortunecat.ui.goods.order.views.OrderInputView;

public final class FragmentOrderConfirmBinding implements ViewBinding {
    /**
     * Returned by getRoot and the same object as the public root field, both being the view passed
     * to bind cast to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final OrderAddressChooseView addressChooser;

    @NonNull
    public final OrderInputView etRemark;

    @NonNull
    public final LinearLayout flOrderExtInfo;

    @NonNull
    public final OrderDetailGoodsInfoView goodsInfo;

    @NonNull
    public final LinearLayout orderBasicInfo;

    @NonNull
    public final LinearLayout orderDetailLayout;

    @NonNull
    public final LinearLayout orderExtInfo;

    /**
     * Typed as plain View, so bind accepts any view class at this ID.
     */
    @NonNull
    public final View orderExtSeparator;

    /**
     * Holds the root layout itself, not a child found by ID.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TitleBarView titleBar;

    @NonNull
    public final TextView tvBottomTips;

    @NonNull
    public final TextView tvDiscount;

    @NonNull
    public final TextView tvGoodsSum;

    @NonNull
    public final TextView tvOrderConfirm;

    @NonNull
    public final TextView tvOrderFollow;

    @NonNull
    public final TextView tvSales;

    @NonNull
    public final TextView tvShippingFee;

    @NonNull
    public final TextView tvShippingWay;

    @NonNull
    public final TextView tvShopName;

    /**
     * Private so that bind, after checking every lookup, is the only caller. The argument order
     * must match the field assignments, since several arguments share the type TextView or
     * LinearLayout and a swap would still compile.
     */
    private FragmentOrderConfirmBinding(@NonNull RelativeLayout rootView,
                                        @NonNull OrderAddressChooseView addressChooser,
                                        @NonNull OrderInputView etRemark,
                                        @NonNull LinearLayout flOrderExtInfo,
                                        @NonNull OrderDetailGoodsInfoView goodsInfo,
                                        @NonNull LinearLayout orderBasicInfo,
                                        @NonNull LinearLayout orderDetailLayout,
                                        @NonNull LinearLayout orderExtInfo,
                                        @NonNull View orderExtSeparator,
                                        @NonNull RelativeLayout root, @NonNull TitleBarView titleBar,
                                        @NonNull TextView tvBottomTips,
                                        @NonNull TextView tvDiscount,
                                        @NonNull TextView tvGoodsSum,
                                        @NonNull TextView tvOrderConfirm,
                                        @NonNull TextView tvOrderFollow,
                                        @NonNull TextView tvSales,
                                        @NonNull TextView tvShippingFee,
                                        @NonNull TextView tvShippingWay,
                                        @NonNull TextView tvShopName) {
        this.rootView = rootView;
        this.addressChooser = addressChooser;
        this.etRemark = etRemark;
        this.flOrderExtInfo = flOrderExtInfo;
        this.goodsInfo = goodsInfo;
        this.orderBasicInfo = orderBasicInfo;
        this.orderDetailLayout = orderDetailLayout;
        this.orderExtInfo = orderExtInfo;
        this.orderExtSeparator = orderExtSeparator;
        this.root = root;
        this.titleBar = titleBar;
        this.tvBottomTips = tvBottomTips;
        this.tvDiscount = tvDiscount;
        this.tvGoodsSum = tvGoodsSum;
        this.tvOrderConfirm = tvOrderConfirm;
        this.tvOrderFollow = tvOrderFollow;
        this.tvSales = tvSales;
        this.tvShippingFee = tvShippingFee;
        this.tvShippingWay = tvShippingWay;
        this.tvShopName = tvShopName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOrderConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOrderConfirmBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater derive layout params for the
        // root. Attaching happens below only if requested, and then parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.fragment_order_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOrderConfirmBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Every lookup writes its ID into id first, and a null result breaks to the throw after
        // this block, so the error names exactly that view. For example, if the first seven views
        // exist but order_ext_separator does not, the eighth lookup breaks, the message reports
        // order_ext_separator, and later views are never searched.
        missingId: {
            id = R.id.addressChooser;
            OrderAddressChooseView addressChooser = rootView.findViewById(id);
            if (addressChooser == null) {
                break missingId;
            }

            id = R.id.etRemark;
            OrderInputView etRemark = rootView.findViewById(id);
            if (etRemark == null) {
                break missingId;
            }

            id = R.id.fl_order_ext_info;
            LinearLayout flOrderExtInfo = rootView.findViewById(id);
            if (flOrderExtInfo == null) {
                break missingId;
            }

            id = R.id.goodsInfo;
            OrderDetailGoodsInfoView goodsInfo = rootView.findViewById(id);
            if (goodsInfo == null) {
                break missingId;
            }

            id = R.id.order_basic_info;
            LinearLayout orderBasicInfo = rootView.findViewById(id);
            if (orderBasicInfo == null) {
                break missingId;
            }

            id = R.id.order_detail_layout;
            LinearLayout orderDetailLayout = rootView.findViewById(id);
            if (orderDetailLayout == null) {
                break missingId;
            }

            id = R.id.order_ext_info;
            LinearLayout orderExtInfo = rootView.findViewById(id);
            if (orderExtInfo == null) {
                break missingId;
            }

            id = R.id.order_ext_separator;
            View orderExtSeparator = rootView.findViewById(id);
            if (orderExtSeparator == null) {
                break missingId;
            }

            // The root needs no lookup, only a cast. A root that is not a RelativeLayout throws
            // ClassCastException here, after the first eight lookups have succeeded.
            RelativeLayout root = (RelativeLayout) rootView;

            // This ID and tv_discount come from com.baidu.walletsdk.R. findViewById matches only
            // the int value, so it must equal the ID the inflated layout assigned.
            id = com.baidu.walletsdk.R.id.title_bar;
            TitleBarView titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_bottom_tips;
            TextView tvBottomTips = rootView.findViewById(id);
            if (tvBottomTips == null) {
                break missingId;
            }

            id = com.baidu.walletsdk.R.id.tv_discount;
            TextView tvDiscount = rootView.findViewById(id);
            if (tvDiscount == null) {
                break missingId;
            }

            id = R.id.tv_goods_sum;
            TextView tvGoodsSum = rootView.findViewById(id);
            if (tvGoodsSum == null) {
                break missingId;
            }

            id = R.id.tv_order_confirm;
            TextView tvOrderConfirm = rootView.findViewById(id);
            if (tvOrderConfirm == null) {
                break missingId;
            }

            id = R.id.tv_order_follow;
            TextView tvOrderFollow = rootView.findViewById(id);
            if (tvOrderFollow == null) {
                break missingId;
            }

            id = R.id.tv_sales;
            TextView tvSales = rootView.findViewById(id);
            if (tvSales == null) {
                break missingId;
            }

            id = R.id.tv_shipping_fee;
            TextView tvShippingFee = rootView.findViewById(id);
            if (tvShippingFee == null) {
                break missingId;
            }

            id = R.id.tv_shipping_way;
            TextView tvShippingWay = rootView.findViewById(id);
            if (tvShippingWay == null) {
                break missingId;
            }

            id = R.id.tv_shop_name;
            TextView tvShopName = rootView.findViewById(id);
            if (tvShopName == null) {
                break missingId;
            }

            // The same root object is passed twice, once as rootView and once as root.
            return new FragmentOrderConfirmBinding((RelativeLayout) rootView, addressChooser,
                    etRemark, flOrderExtInfo, goodsInfo, orderBasicInfo, orderDetailLayout,
                    orderExtInfo, orderExtSeparator, root, titleBar, tvBottomTips, tvDiscount,
                    tvGoodsSum, tvOrderConfirm, tvOrderFollow, tvSales, tvShippingFee,
                    tvShippingWay, tvShopName);
        }
        // Reached only through a break. getResourceName maps the int ID to its package:type/entry
        // name, and the NullPointerException carries it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
