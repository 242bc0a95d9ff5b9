/*
 * Binds the view_immersive_vertical_function_bar layout, a LinearLayout root with a like button
 * frame, a share text, three like icon images, a like_icon_wrapper frame, and comment and like
 * count texts. Both inflate overloads route the new root through bind, and bind may also take an
 * existing root. bind resolves all eight children by id in a fixed order before constructing.
 * Either every reference is set, or a NullPointerException names the first id not found.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;

public final class ViewImmersiveVerticalFunctionBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnLike;

  @NonNull
  public final TextView btnShare;

  /**
   * Three separate image views share the like icon role: iv_like_icon, iv_like_icon_liked and
   * iv_like_icon_normal. Each is a distinct required child, and all three must be present for bind
   * to succeed.
   */
  @NonNull
  public final FCImageView ivLikeIcon;

  @NonNull
  public final FCImageView ivLikeIconLiked;

  @NonNull
  public final FCImageView ivLikeIconNormal;

  @NonNull
  public final FrameLayout likeIconWrapper;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final TextView tvLikeCount;

  private ViewImmersiveVerticalFunctionBarBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnLike, @NonNull TextView btnShare, @NonNull FCImageView ivLikeIcon,
      @NonNull FCImageView ivLikeIconLiked, @NonNull FCImageView ivLikeIconNormal,
      @NonNull FrameLayout likeIconWrapper, @NonNull TextView tvCommentCount,
      @NonNull TextView tvLikeCount) {
    this.rootView = rootView;
    this.btnLike = btnLike;
    this.btnShare = btnShare;
    this.ivLikeIcon = ivLikeIcon;
    this.ivLikeIconLiked = ivLikeIconLiked;
    this.ivLikeIconNormal = ivLikeIconNormal;
    this.likeIconWrapper = likeIconWrapper;
    this.tvCommentCount = tvCommentCount;
    this.tvLikeCount = tvLikeCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImmersiveVerticalFunctionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and its layout params are not built for a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImmersiveVerticalFunctionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that only the addView below attaches the view; attachToParent true
    // with a null parent throws there.
    View root = inflater.inflate(R.layout.view_immersive_vertical_function_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImmersiveVerticalFunctionBarBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id in `id`.
    int id;
    // Each miss sets id and leaves the block at once. For example, a layout lacking only
    // tv_like_count passes seven lookups and then reports R.id.tv_like_count.
    missingId: {
      FrameLayout btnLike = rootView.findViewById(R.id.btn_like);
      if (btnLike == null) {
        id = R.id.btn_like;
        break missingId;
      }
      TextView btnShare = rootView.findViewById(R.id.btn_share);
      if (btnShare == null) {
        id = R.id.btn_share;
        break missingId;
      }
      FCImageView ivLikeIcon = rootView.findViewById(R.id.iv_like_icon);
      if (ivLikeIcon == null) {
        id = R.id.iv_like_icon;
        break missingId;
      }
      FCImageView ivLikeIconLiked = rootView.findViewById(R.id.iv_like_icon_liked);
      if (ivLikeIconLiked == null) {
        id = R.id.iv_like_icon_liked;
        break missingId;
      }
      FCImageView ivLikeIconNormal = rootView.findViewById(R.id.iv_like_icon_normal);
      if (ivLikeIconNormal == null) {
        id = R.id.iv_like_icon_normal;
        break missingId;
      }
      FrameLayout likeIconWrapper = rootView.findViewById(R.id.like_icon_wrapper);
      if (likeIconWrapper == null) {
        id = R.id.like_icon_wrapper;
        break missingId;
      }
      TextView tvCommentCount = rootView.findViewById(R.id.tv_comment_count);
      if (tvCommentCount == null) {
        id = R.id.tv_comment_count;
        break missingId;
      }
      TextView tvLikeCount = rootView.findViewById(R.id.tv_like_count);
      if (tvLikeCount == null) {
        id = R.id.tv_like_count;
        break missingId;
      }
      // The root is cast only here, after all eight lookups; a root that is not a LinearLayout
      // throws a ClassCastException.
      return new ViewImmersiveVerticalFunctionBarBinding((LinearLayout) rootView, btnLike, btnShare,
          ivLikeIcon, ivLikeIconLiked, ivLikeIconNormal, likeIconWrapper, tvCommentCount,
          tvLikeCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
