/*
 * Keeps typed references to two child views of one inflated layout with a LinearLayout root.
 * inflate creates the root and passes it to bind. bind finds both views by id and throws
 * NullPointerException naming the first absent one. getRoot returns the root for the caller to
 * place, for example as the content of a dialog.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;

public final class NewcommerGetCouponDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final FCImageView ivImageView;

  /**
   * Private, so instances exist only through bind, with both views non-null.
   */
  private NewcommerGetCouponDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose, @NonNull FCImageView ivImageView) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivImageView = ivImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching. The caller places getRoot() itself.
   */
  @NonNull
  public static NewcommerGetCouponDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewcommerGetCouponDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays false so the inflater returns the new root. Any parent given only supplies
    // layout params.
    View root = inflater.inflate(R.layout.newcommer_get_coupon_dialog, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The search covers rootView and its descendants. iv_close is checked before iv_image_view.
   */
  @NonNull
  public static NewcommerGetCouponDialogBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set, to be reported below.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_image_view;
      FCImageView ivImageView = rootView.findViewById(id);
      if (ivImageView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new NewcommerGetCouponDialogBinding((LinearLayout) rootView, ivClose, ivImageView);
    }
    // Example: if iv_close is found but iv_image_view is not, id holds R.id.iv_image_view. The
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
