/*
 * Wraps the full coupon item layout, whose RelativeLayout root holds the coupon's text fields,
 * content and info containers, an empty stamp image and a selection CheckBox. Both inflate
 * overloads inflate the layout without attaching, optionally add it to a parent, and hand it to
 * bind. bind looks up each child by id in a fixed order, reuses the root as couponRoot, and builds
 * one immutable holder. The first absent child aborts with a NullPointerException naming its id.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;

public final class ViewGoodsCouponFullBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final TextView couponButton;

  @NonNull
  public final FrameLayout couponContentFl;

  @NonNull
  public final TextView couponDiscountSymbol;

  @NonNull
  public final TextView couponExpireDate;

  @NonNull
  public final TextView couponHoldCount;

  @NonNull
  public final LinearLayout couponInfoFl;

  @NonNull
  public final TextView couponRmbSymbol;

  /**
   * Same object as rootView; bind assigns the root to it instead of finding a child.
   */
  @NonNull
  public final RelativeLayout couponRoot;

  @NonNull
  public final TextView couponTitle;

  @NonNull
  public final TextView couponType;

  @NonNull
  public final TextView couponValue;

  @NonNull
  public final FCImageView emptyStamp;

  @NonNull
  public final TextView instructionContent;

  /**
   * A CheckBox rather than a plain view, so callers can read and set its checked state through
   * this field.
   */
  @NonNull
  public final CheckBox selectButton;

  private ViewGoodsCouponFullBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull TextView couponButton,
      @NonNull FrameLayout couponContentFl, @NonNull TextView couponDiscountSymbol,
      @NonNull TextView couponExpireDate, @NonNull TextView couponHoldCount,
      @NonNull LinearLayout couponInfoFl, @NonNull TextView couponRmbSymbol,
      @NonNull RelativeLayout couponRoot, @NonNull TextView couponTitle,
      @NonNull TextView couponType, @NonNull TextView couponValue, @NonNull FCImageView emptyStamp,
      @NonNull TextView instructionContent, @NonNull CheckBox selectButton) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.couponButton = couponButton;
    this.couponContentFl = couponContentFl;
    this.couponDiscountSymbol = couponDiscountSymbol;
    this.couponExpireDate = couponExpireDate;
    this.couponHoldCount = couponHoldCount;
    this.couponInfoFl = couponInfoFl;
    this.couponRmbSymbol = couponRmbSymbol;
    this.couponRoot = couponRoot;
    this.couponTitle = couponTitle;
    this.couponType = couponType;
    this.couponValue = couponValue;
    this.emptyStamp = emptyStamp;
    this.instructionContent = instructionContent;
    this.selectButton = selectButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGoodsCouponFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGoodsCouponFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is left to addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_goods_coupon_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGoodsCouponFullBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first miss. If several views are absent, the
      // exception reports only the earliest one in this order.
      id = R.id.constraint_root;
      ConstraintLayout constraintRoot = rootView.findViewById(id);
      if (constraintRoot == null) {
        break missingId;
      }

      id = R.id.coupon_button;
      TextView couponButton = rootView.findViewById(id);
      if (couponButton == null) {
        break missingId;
      }

      id = R.id.coupon_content_fl;
      FrameLayout couponContentFl = rootView.findViewById(id);
      if (couponContentFl == null) {
        break missingId;
      }

      id = R.id.coupon_discount_symbol;
      TextView couponDiscountSymbol = rootView.findViewById(id);
      if (couponDiscountSymbol == null) {
        break missingId;
      }

      id = R.id.coupon_expire_date;
      TextView couponExpireDate = rootView.findViewById(id);
      if (couponExpireDate == null) {
        break missingId;
      }

      id = R.id.coupon_hold_count;
      TextView couponHoldCount = rootView.findViewById(id);
      if (couponHoldCount == null) {
        break missingId;
      }

      id = R.id.coupon_info_fl;
      LinearLayout couponInfoFl = rootView.findViewById(id);
      if (couponInfoFl == null) {
        break missingId;
      }

      id = R.id.coupon_rmb_symbol;
      TextView couponRmbSymbol = rootView.findViewById(id);
      if (couponRmbSymbol == null) {
        break missingId;
      }

      // The root cast sits midway through the lookups. A root that is not a RelativeLayout throws
      // ClassCastException only after the first eight lookups succeed, and a miss among those
      // eight is reported first.
      RelativeLayout couponRoot = (RelativeLayout) rootView;

      // This id, like coupon_value below, is read from another package's R class. The lookup
      // succeeds only if the layout's view uses that same integer id.
      id = com.baidu.lib_live.R.id.coupon_title;
      TextView couponTitle = rootView.findViewById(id);
      if (couponTitle == null) {
        break missingId;
      }

      id = R.id.coupon_type;
      TextView couponType = rootView.findViewById(id);
      if (couponType == null) {
        break missingId;
      }

      id = com.baidu.lib_live.R.id.coupon_value;
      TextView couponValue = rootView.findViewById(id);
      if (couponValue == null) {
        break missingId;
      }

      id = R.id.empty_stamp;
      FCImageView emptyStamp = rootView.findViewById(id);
      if (emptyStamp == null) {
        break missingId;
      }

      id = R.id.instruction_content;
      TextView instructionContent = rootView.findViewById(id);
      if (instructionContent == null) {
        break missingId;
      }

      id = R.id.select_button;
      CheckBox selectButton = rootView.findViewById(id);
      if (selectButton == null) {
        break missingId;
      }

      // The constructor receives the root twice, once as rootView and once as couponRoot, so both
      // fields refer to one view.
      return new ViewGoodsCouponFullBinding((RelativeLayout) rootView, constraintRoot, couponButton,
          couponContentFl, couponDiscountSymbol, couponExpireDate, couponHoldCount, couponInfoFl,
          couponRmbSymbol, couponRoot, couponTitle, couponType, couponValue, emptyStamp,
          instructionContent, selectButton);
    }
    // id holds the failing lookup's value. For example, if everything up to coupon_type is found
    // but coupon_value is not, the message names coupon_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
