/*
 * Holds typed references to the views of the dialog_identify_result layout: buttons, text fields,
 * images and a mask view. inflate builds the tree and passes its root to bind. bind looks up
 * sixteen children by id in a fixed order, then casts the root to RelativeLayout. The first id not
 * found stops the process, and its resource name goes into the thrown exception. The root is
 * reachable both through getRoot and the root field, and all references are final once the private
 * constructor runs.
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

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.identify.report.view.FakeVerticalTextView;
import com.baidu.ugc.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class DialogIdentifyResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnRoot;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final TextView comment;

  @NonNull
  public final TextView evaluateCurrency;

  @NonNull
  public final LinearLayout evaluateLl;

  @NonNull
  public final TextView evaluatePrice;

  @NonNull
  public final TextView evaluateTv;

  /**
   * Typed as NetImgView. The layout must declare this id with that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final NetImgView expertAvatar;

  @NonNull
  public final FakeVerticalTextView expertName;

  @NonNull
  public final FakeVerticalTextView expertPrefix;

  @NonNull
  public final SimpleDraweeView identifyCover;

  @NonNull
  public final TextView identifyTime;

  /**
   * Typed as plain View, so any view class with the mask_view id satisfies the lookup.
   */
  @NonNull
  public final View maskView;

  @NonNull
  public final RelativeLayout resultContent;

  @NonNull
  public final FCImageView resultImg;

  /**
   * The same RelativeLayout object as rootView and getRoot, not a separate child.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * Arguments are passed in the same order bind found them, ending with the root twice: first as
   * rootView, then as root.
   */
  private DialogIdentifyResultBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnRoot, @NonNull TextView btnSave, @NonNull TextView btnShare,
      @NonNull TextView comment, @NonNull TextView evaluateCurrency,
      @NonNull LinearLayout evaluateLl, @NonNull TextView evaluatePrice,
      @NonNull TextView evaluateTv, @NonNull NetImgView expertAvatar,
      @NonNull FakeVerticalTextView expertName, @NonNull FakeVerticalTextView expertPrefix,
      @NonNull SimpleDraweeView identifyCover, @NonNull TextView identifyTime,
      @NonNull View maskView, @NonNull RelativeLayout resultContent,
      @NonNull FCImageView resultImg, @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.btnRoot = btnRoot;
    this.btnSave = btnSave;
    this.btnShare = btnShare;
    this.comment = comment;
    this.evaluateCurrency = evaluateCurrency;
    this.evaluateLl = evaluateLl;
    this.evaluatePrice = evaluatePrice;
    this.evaluateTv = evaluateTv;
    this.expertAvatar = expertAvatar;
    this.expertName = expertName;
    this.expertPrefix = expertPrefix;
    this.identifyCover = identifyCover;
    this.identifyTime = identifyTime;
    this.maskView = maskView;
    this.resultContent = resultContent;
    this.resultImg = resultImg;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIdentifyResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout parameters are not resolved and the view is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIdentifyResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always unattached so bind receives the layout root. When attachToParent is
    // true, the parent must be non-null because addView is called on it.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.dialog_identify_result, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIdentifyResultBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // Sixteen lookups run in order from btn_root to result_img. Each null result breaks out with
    // id still set. For example, if only identify_time is missing, the first eleven lookups pass
    // and the exception names identify_time.
    missingId: {
      id = R.id.btn_root;
      LinearLayout btnRoot = rootView.findViewById(id);
      if (btnRoot == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      // This id is read from a third R class. The lookup succeeds only if its value matches the id
      // in the inflated layout.
      id = com.baidu.lib_live.R.id.btn_share;
      TextView btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = rootView.findViewById(id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.evaluate_currency;
      TextView evaluateCurrency = rootView.findViewById(id);
      if (evaluateCurrency == null) {
        break missingId;
      }

      id = R.id.evaluate_ll;
      LinearLayout evaluateLl = rootView.findViewById(id);
      if (evaluateLl == null) {
        break missingId;
      }

      id = R.id.evaluate_price;
      TextView evaluatePrice = rootView.findViewById(id);
      if (evaluatePrice == null) {
        break missingId;
      }

      // Unlike most ids here, this one comes from the same R class as the layout resource.
      id = com.baidu.fortunecat.R.id.evaluate_tv;
      TextView evaluateTv = rootView.findViewById(id);
      if (evaluateTv == null) {
        break missingId;
      }

      id = R.id.expert_avatar;
      NetImgView expertAvatar = rootView.findViewById(id);
      if (expertAvatar == null) {
        break missingId;
      }

      id = R.id.expert_name;
      // The expert name and prefix share the FakeVerticalTextView type. The layout must declare
      // both ids with that class or a subclass.
      FakeVerticalTextView expertName = rootView.findViewById(id);
      if (expertName == null) {
        break missingId;
      }

      id = R.id.expert_prefix;
      FakeVerticalTextView expertPrefix = rootView.findViewById(id);
      if (expertPrefix == null) {
        break missingId;
      }

      id = R.id.identify_cover;
      SimpleDraweeView identifyCover = rootView.findViewById(id);
      if (identifyCover == null) {
        break missingId;
      }

      id = R.id.identify_time;
      TextView identifyTime = rootView.findViewById(id);
      if (identifyTime == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.result_content;
      RelativeLayout resultContent = rootView.findViewById(id);
      if (resultContent == null) {
        break missingId;
      }

      id = R.id.result_img;
      FCImageView resultImg = rootView.findViewById(id);
      if (resultImg == null) {
        break missingId;
      }

      // The root is cast only after every lookup passes. A root that is not a RelativeLayout
      // throws ClassCastException here instead of the missing-view error.
      RelativeLayout root = (RelativeLayout) rootView;

      return new DialogIdentifyResultBinding((RelativeLayout) rootView, btnRoot, btnSave, btnShare,
          comment, evaluateCurrency, evaluateLl, evaluatePrice, evaluateTv, expertAvatar,
          expertName, expertPrefix, identifyCover, identifyTime, maskView, resultContent,
          resultImg, root);
    }
    // Only a break reaches here. getResourceName turns the id left by the failed step into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
