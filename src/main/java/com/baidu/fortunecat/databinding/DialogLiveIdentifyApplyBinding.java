/*
 * Turns a dialog layout into typed view references: the inflate overloads build the view tree and
 * hand its root to bind, which finds each required child by ID once and stores it in a final
 * field. bind either returns a binding with every view set or throws, so a returned instance never
 * holds a null view. The layout's top element must be a LinearLayout, and dialogRoot is that same
 * object, the one getRoot returns.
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
import com.baidu.fortunecat.ui.utils.RateLayout;

public final class DialogLiveIdentifyApplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnApply;

  @NonNull
  public final RateLayout btnTakePhoto;

  /**
   * Not a child view: bind assigns the root itself here, so this field and getRoot return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout dialogRoot;

  @NonNull
  public final NetImgView ivSelectedImg;

  @NonNull
  public final View maskView;

  @NonNull
  public final TextView tvApplyRange;

  @NonNull
  public final TextView tvTakeAgain;

  private DialogLiveIdentifyApplyBinding(@NonNull LinearLayout rootView, @NonNull TextView btnApply,
      @NonNull RateLayout btnTakePhoto, @NonNull LinearLayout dialogRoot,
      @NonNull NetImgView ivSelectedImg, @NonNull View maskView, @NonNull TextView tvApplyRange,
      @NonNull TextView tvTakeAgain) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnTakePhoto = btnTakePhoto;
    this.dialogRoot = dialogRoot;
    this.ivSelectedImg = ivSelectedImg;
    this.maskView = maskView;
    this.tvApplyRange = tvApplyRange;
    this.tvTakeAgain = tvTakeAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveIdentifyApplyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveIdentifyApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root rather than parent; parent
    // still supplies layout params, and any attaching is done below.
    View root = inflater.inflate(R.layout.dialog_live_identify_apply, parent, false);
    // addView is called on parent, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveIdentifyApplyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_apply;
      TextView btnApply = rootView.findViewById(id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_take_photo;
      RateLayout btnTakePhoto = rootView.findViewById(id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      // The root stands in for this view, so there is no lookup that can fail; a root that is not
      // a LinearLayout throws ClassCastException here, before the later IDs are checked.
      LinearLayout dialogRoot = (LinearLayout) rootView;

      id = R.id.iv_selected_img;
      NetImgView ivSelectedImg = rootView.findViewById(id);
      if (ivSelectedImg == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.tv_apply_range;
      TextView tvApplyRange = rootView.findViewById(id);
      if (tvApplyRange == null) {
        break missingId;
      }

      id = R.id.tv_take_again;
      TextView tvTakeAgain = rootView.findViewById(id);
      if (tvTakeAgain == null) {
        break missingId;
      }

      return new DialogLiveIdentifyApplyBinding((LinearLayout) rootView, btnApply, btnTakePhoto,
          dialogRoot, ivSelectedImg, maskView, tvApplyRange, tvTakeAgain);
    }
    // id still holds the ID that failed, because getResourceName returns package:type/entry; for
    // example, a missing mask view gives a message ending in ":id/mask_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
