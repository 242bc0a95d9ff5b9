/*
 * Binds an avatar view, rooted in a FrameLayout, to a SimpleDraweeView for the avatar image and an
 * ImageView drawn with it. The inflate overloads funnel into bind, which requires both children
 * and throws on the first one missing.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class UserAvatarViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView fcAvatar;

  @NonNull
  public final ImageView ivBaijiaType;

  private UserAvatarViewBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView fcAvatar, @NonNull ImageView ivBaijiaType) {
    this.rootView = rootView;
    this.fcAvatar = fcAvatar;
    this.ivBaijiaType = ivBaijiaType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserAvatarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserAvatarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. With attachToParent true the parent must be non-null, or the
    // manual addView throws.
    View root = inflater.inflate(R.layout.user_avatar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserAvatarViewBinding bind(@NonNull View rootView) {
    int id;
    // fc_avatar is checked first. If both children are missing, the exception names fc_avatar
    // only.
    missingId: {
      id = R.id.fc_avatar;
      SimpleDraweeView fcAvatar = rootView.findViewById(id);
      if (fcAvatar == null) {
        break missingId;
      }

      id = R.id.iv_baijia_type;
      ImageView ivBaijiaType = rootView.findViewById(id);
      if (ivBaijiaType == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after both children were
      // found.
      return new UserAvatarViewBinding((FrameLayout) rootView, fcAvatar, ivBaijiaType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
