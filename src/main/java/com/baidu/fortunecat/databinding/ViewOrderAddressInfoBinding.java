/*
 * Exposes the address card of the view_order_address_info layout: the LinearLayout root (also
 * available as bgAddressInfo), a next button, address and tip text views, and phone and username
 * text. bind casts the root first. It then checks btn_address_next, tv_address, tv_address_tip,
 * tv_phone and tv_username in that order, throwing NullPointerException with the resource name of
 * the first absent one. inflate passes bind the freshly built layout and can add it to a parent.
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
import com.baidu.fortunecat.baseui.NoPaddingTextView;

public final class ViewOrderAddressInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Alias of the root; it is never looked up by id.
   */
  @NonNull
  public final LinearLayout bgAddressInfo;

  @NonNull
  public final FCImageView btnAddressNext;

  /**
   * tvAddress and tvAddressTip are bound as NoPaddingTextView, so the layout must declare that
   * class at those ids or the assignment from findViewById fails with ClassCastException.
   */
  @NonNull
  public final NoPaddingTextView tvAddress;

  @NonNull
  public final NoPaddingTextView tvAddressTip;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvUsername;

  private ViewOrderAddressInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bgAddressInfo, @NonNull FCImageView btnAddressNext,
      @NonNull NoPaddingTextView tvAddress, @NonNull NoPaddingTextView tvAddressTip,
      @NonNull TextView tvPhone, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.bgAddressInfo = bgAddressInfo;
    this.btnAddressNext = btnAddressNext;
    this.tvAddress = tvAddress;
    this.tvAddressTip = tvAddressTip;
    this.tvPhone = tvPhone;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderAddressInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderAddressInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_order_address_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderAddressInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast sits inside the labeled block but before any id is assigned, so a wrong root type
      // throws ClassCastException here and id is never read on that path.
      LinearLayout bgAddressInfo = (LinearLayout) rootView;

      id = R.id.btn_address_next;
      FCImageView btnAddressNext = rootView.findViewById(id);
      if (btnAddressNext == null) {
        break missingId;
      }

      id = R.id.tv_address;
      NoPaddingTextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_address_tip;
      NoPaddingTextView tvAddressTip = rootView.findViewById(id);
      if (tvAddressTip == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      return new ViewOrderAddressInfoBinding((LinearLayout) rootView, bgAddressInfo,
          btnAddressNext, tvAddress, tvAddressTip, tvPhone, tvUsername);
    }
    // For example, if only tv_phone is absent, id was last set at the tv_phone step and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
