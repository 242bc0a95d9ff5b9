/*
 * Inflates the view_goods_detail_coupon_header layout, or wraps a view already inflated from it,
 * and exposes ten of its descendants, seven TextViews and three LinearLayouts, next to the
 * LinearLayout root. Every instance comes from bind, reached directly or through either inflate
 * overload. bind resolves the ten IDs one after another, and the constructor runs only when all
 * are present, so every public field is non-null for the binding's whole life. All IDs here come
 * from the imported com.baidu.fortunecat.R.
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

public final class ViewGoodsDetailCouponHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actualPrice;

  @NonNull
  public final LinearLayout couponList;

  @NonNull
  public final TextView couponPrice;

  @NonNull
  public final TextView couponPriceDesc;

  @NonNull
  public final TextView fakePrice;

  @NonNull
  public final TextView fakePriceUnit;

  @NonNull
  public final TextView getCoupon;

  @NonNull
  public final LinearLayout getCouponLl;

  @NonNull
  public final LinearLayout llCouponPrice;

  @NonNull
  public final TextView soldCount;

  private ViewGoodsDetailCouponHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actualPrice, @NonNull LinearLayout couponList,
      @NonNull TextView couponPrice, @NonNull TextView couponPriceDesc,
      @NonNull TextView fakePrice, @NonNull TextView fakePriceUnit, @NonNull TextView getCoupon,
      @NonNull LinearLayout getCouponLl, @NonNull LinearLayout llCouponPrice,
      @NonNull TextView soldCount) {
    this.rootView = rootView;
    this.actualPrice = actualPrice;
    this.couponList = couponList;
    this.couponPrice = couponPrice;
    this.couponPriceDesc = couponPriceDesc;
    this.fakePrice = fakePrice;
    this.fakePriceUnit = fakePriceUnit;
    this.getCoupon = getCoupon;
    this.getCouponLl = getCouponLl;
    this.llCouponPrice = llCouponPrice;
    this.soldCount = soldCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGoodsDetailCouponHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent and no attach, so the caller must add the
    // returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGoodsDetailCouponHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater derive layout params from parent
    // without adding the view. The addView call that follows is the only attaching step and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.view_goods_detail_coupon_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGoodsDetailCouponHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block stands in for early returns. Each failed lookup jumps past the constructor
    // call to the throw, with id already set to the ID that failed.
    missingId: {
      id = R.id.actual_price;
      TextView actualPrice = rootView.findViewById(R.id.actual_price);
      if (actualPrice == null) {
        break missingId;
      }

      id = R.id.coupon_list;
      LinearLayout couponList = rootView.findViewById(R.id.coupon_list);
      if (couponList == null) {
        break missingId;
      }

      id = R.id.coupon_price;
      TextView couponPrice = rootView.findViewById(R.id.coupon_price);
      if (couponPrice == null) {
        break missingId;
      }

      id = R.id.coupon_price_desc;
      TextView couponPriceDesc = rootView.findViewById(R.id.coupon_price_desc);
      if (couponPriceDesc == null) {
        break missingId;
      }

      id = R.id.fake_price;
      TextView fakePrice = rootView.findViewById(R.id.fake_price);
      if (fakePrice == null) {
        break missingId;
      }

      id = R.id.fake_price_unit;
      TextView fakePriceUnit = rootView.findViewById(R.id.fake_price_unit);
      if (fakePriceUnit == null) {
        break missingId;
      }

      id = R.id.get_coupon;
      TextView getCoupon = rootView.findViewById(R.id.get_coupon);
      if (getCoupon == null) {
        break missingId;
      }

      id = R.id.get_coupon_ll;
      LinearLayout getCouponLl = rootView.findViewById(R.id.get_coupon_ll);
      if (getCouponLl == null) {
        break missingId;
      }

      id = R.id.ll_coupon_price;
      LinearLayout llCouponPrice = rootView.findViewById(R.id.ll_coupon_price);
      if (llCouponPrice == null) {
        break missingId;
      }

      // Last check; reaching the constructor below means all ten lookups returned views.
      id = R.id.sold_count;
      TextView soldCount = rootView.findViewById(R.id.sold_count);
      if (soldCount == null) {
        break missingId;
      }

      return new ViewGoodsDetailCouponHeaderBinding((LinearLayout) rootView, actualPrice, couponList,
          couponPrice, couponPriceDesc, fakePrice, fakePriceUnit, getCoupon, getCouponLl,
          llCouponPrice, soldCount);
    }
    // Example: a layout that lacks get_coupon_ll but has all earlier views exits after the eighth
    // lookup, and the NullPointerException names get_coupon_ll. The later ll_coupon_price and
    // sold_count are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
