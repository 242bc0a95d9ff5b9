/*
 * Gives typed access to the views of a dialog layout: inflate builds the tree and passes its
 * FrameLayout root to bind, which finds six required children by ID and keeps them in final
 * fields. A binding is built only after every lookup succeeds. Otherwise bind throws, naming the
 * first missing ID in the order accept, close, refuse, image, reason view, username. The root is
 * reachable only through getRoot, since no public field refers to it.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.live.widget.dialog.identify.LiveIdentifyDetailRefuseReasonView;
import com.baidu.ugc.R;

public final class DialogLiveIdentifyDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnAccept;

  @NonNull
  public final FCImageView btnClose;

  @NonNull
  public final TextView btnRefuse;

  @NonNull
  public final NetImgView ivIdentifyImg;

  @NonNull
  public final LiveIdentifyDetailRefuseReasonView reasonView;

  @NonNull
  public final TextView tvUsername;

  private DialogLiveIdentifyDetailBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnAccept, @NonNull FCImageView btnClose, @NonNull TextView btnRefuse,
      @NonNull NetImgView ivIdentifyImg, @NonNull LiveIdentifyDetailRefuseReasonView reasonView,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnClose = btnClose;
    this.btnRefuse = btnRefuse;
    this.ivIdentifyImg = ivIdentifyImg;
    this.reasonView = reasonView;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveIdentifyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the layout detached and with no parent, so the root's layout_* attributes get no
    // layout params built from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveIdentifyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself; parent, if given, only supplies layout
    // params here.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.dialog_live_identify_detail, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveIdentifyDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = com.baidu.fortunecat.R.id.btn_accept;
      TextView btnAccept = rootView.findViewById(id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_close;
      FCImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.btn_refuse;
      TextView btnRefuse = rootView.findViewById(id);
      if (btnRefuse == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.iv_identify_img;
      NetImgView ivIdentifyImg = rootView.findViewById(id);
      if (ivIdentifyImg == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.reason_view;
      LiveIdentifyDetailRefuseReasonView reasonView = rootView.findViewById(id);
      if (reasonView == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_username;
      TextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all six lookups succeed, so a missing child is
      // reported before a wrong root type would be.
      return new DialogLiveIdentifyDetailBinding((FrameLayout) rootView, btnAccept, btnClose,
          btnRefuse, ivIdentifyImg, reasonView, tvUsername);
    }
    // id is the last ID assigned, which is the failing one; a missing refuse button yields a
    // message ending in ":id/btn_refuse".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
