/*
 * Binds a dialog layout with a LinearLayout root, two buttons and three text views. bind finds
 * each view by ID once and keeps it in a final field. The root is held twice: privately as
 * rootView_, which getRoot returns, and publicly as rootView. bind fills both with the same
 * object, so the two names always refer to one view.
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

import com.baidu.swan.bdprivate.R;

public final class DialogLiveIdentifyQueueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Same object as rootView_: bind passes the root, cast to LinearLayout, for both.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvLastMin;

  @NonNull
  public final TextView tvQueueNum;

  @NonNull
  public final TextView tvTitle;

  private DialogLiveIdentifyQueueBinding(@NonNull LinearLayout rootView_,
      @NonNull TextView btnCancel, @NonNull TextView btnConfirm, @NonNull LinearLayout rootView,
      @NonNull TextView tvLastMin, @NonNull TextView tvQueueNum, @NonNull TextView tvTitle) {
    this.rootView_ = rootView_;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.rootView = rootView;
    this.tvLastMin = tvLastMin;
    this.tvQueueNum = tvQueueNum;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static DialogLiveIdentifyQueueBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the layout detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveIdentifyQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout's root; attachToParent true below requires a non-null parent.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.dialog_live_identify_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveIdentifyQueueBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.btn_confirm;
      TextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      // In bind, the parameter rootView shadows the public field. This cast of the root fills that
      // field. A root that is not a LinearLayout throws ClassCastException here, before
      // tv_last_min is checked.
      LinearLayout dialogRoot = (LinearLayout) rootView;

      id = com.baidu.fortunecat.R.id.tv_last_min;
      TextView tvLastMin = rootView.findViewById(id);
      if (tvLastMin == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_queue_num;
      TextView tvQueueNum = rootView.findViewById(id);
      if (tvQueueNum == null) {
        break missingId;
      }

      id = com.baidu.lemon.live.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogLiveIdentifyQueueBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          dialogRoot, tvLastMin, tvQueueNum, tvTitle);
    }
    // id holds the failing ID; for example, a missing queue count gives a message ending in
    // ":id/tv_queue_num".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
