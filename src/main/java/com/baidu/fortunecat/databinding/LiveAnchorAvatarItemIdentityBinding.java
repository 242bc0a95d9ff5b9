/*
 * Binds the live_anchor_avatar_item_identity layout: a RelativeLayout root holding the anchor
 * icon, a LiveIdentityView bar and an FcLottieAnimationView border. The flow is inflate, an
 * optional addView, then bind. bind resolves the icon, bar and border in that order and builds the
 * binding only when all three are present. The root fills both rootView and anchorItemRootView.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FcLottieAnimationView;
import com.baidu.fortunecat.ui.live.widget.identify.LiveIdentityView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class LiveAnchorAvatarItemIdentityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView anchorIconSimpleDraweeView;

  @NonNull
  public final RelativeLayout anchorItemRootView;

  @NonNull
  public final LiveIdentityView barLottieView;

  @NonNull
  public final FcLottieAnimationView borderLottieView;

  private LiveAnchorAvatarItemIdentityBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView anchorIconSimpleDraweeView,
      @NonNull RelativeLayout anchorItemRootView, @NonNull LiveIdentityView barLottieView,
      @NonNull FcLottieAnimationView borderLottieView) {
    this.rootView = rootView;
    this.anchorIconSimpleDraweeView = anchorIconSimpleDraweeView;
    this.anchorItemRootView = anchorItemRootView;
    this.barLottieView = barLottieView;
    this.borderLottieView = borderLottieView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveAnchorAvatarItemIdentityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveAnchorAvatarItemIdentityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_anchor_avatar_item_identity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveAnchorAvatarItemIdentityBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to report its resource name.
    int id;
    // Each lookup first stores its id, so the labelled break carries out the failing id. For
    // example, a layout lacking barLottieView exits after two lookups with id equal to
    // R.id.barLottieView, and borderLottieView is never searched.
    missingId: {
      id = R.id.anchorIconSimpleDraweeView;
      SimpleDraweeView anchorIconSimpleDraweeView = rootView.findViewById(id);
      if (anchorIconSimpleDraweeView == null) {
        break missingId;
      }

      RelativeLayout anchorItemRootView = (RelativeLayout) rootView;

      id = R.id.barLottieView;
      // findViewById returns its result typed by the assignment, so a view with this id but an
      // incompatible type throws ClassCastException instead of reaching the null check.
      LiveIdentityView barLottieView = rootView.findViewById(id);
      if (barLottieView == null) {
        break missingId;
      }

      id = R.id.borderLottieView;
      FcLottieAnimationView borderLottieView = rootView.findViewById(id);
      if (borderLottieView == null) {
        break missingId;
      }

      return new LiveAnchorAvatarItemIdentityBinding((RelativeLayout) rootView,
          anchorIconSimpleDraweeView, anchorItemRootView, barLottieView, borderLottieView);
    }
    // The id is turned into its full resource name for the exception message, which is why bind
    // needs the root's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
