/*
 * Binds the live_anchor_avatar_follow_btn layout, whose root is a single FcLottieAnimationView
 * with no children to look up. bind checks the root for null and casts it, so followView and the
 * view returned by getRoot are the same object.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FcLottieAnimationView;

public final class LiveAnchorAvatarFollowBtnBinding implements ViewBinding {
  @NonNull
  private final FcLottieAnimationView rootView;

  @NonNull
  public final FcLottieAnimationView followView;

  private LiveAnchorAvatarFollowBtnBinding(@NonNull FcLottieAnimationView rootView,
      @NonNull FcLottieAnimationView followView) {
    this.rootView = rootView;
    this.followView = followView;
  }

  @Override
  @NonNull
  public FcLottieAnimationView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveAnchorAvatarFollowBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveAnchorAvatarFollowBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_anchor_avatar_follow_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveAnchorAvatarFollowBtnBinding bind(@NonNull View rootView) {
    // A cast of null would succeed silently, so this check is what stops a binding from being
    // built with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an FcLottieAnimationView throws ClassCastException here.
    FcLottieAnimationView followView = (FcLottieAnimationView) rootView;

    return new LiveAnchorAvatarFollowBtnBinding((FcLottieAnimationView) rootView, followView);
  }
}
