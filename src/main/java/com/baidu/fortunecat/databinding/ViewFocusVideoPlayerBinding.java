/*
 * Wraps the focus video player layout, whose root is a FrameLayout. It exposes the mute button,
 * cover image, countdown text, player wrapper and two ViewStubs for the error and loading layouts.
 * The inflate overloads inflate without attaching, optionally add the root to a parent, then call
 * bind. bind resolves each child by id in a fixed order and builds the immutable holder. If any
 * child is absent it throws a NullPointerException naming that id.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.core.net.NetImgView;

public final class ViewFocusVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FCImageView btnMute;

  /**
   * Held as a ViewStub, so this reference keeps pointing at the stub and not at whatever layout
   * the stub is later inflated into.
   */
  @NonNull
  public final ViewStub errorStub;

  @NonNull
  public final NetImgView ivCover;

  @NonNull
  public final ViewStub loadingStub;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final FrameLayout videoPlayerWrapper;

  private ViewFocusVideoPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull FCImageView btnMute, @NonNull ViewStub errorStub, @NonNull NetImgView ivCover,
      @NonNull ViewStub loadingStub, @NonNull TextView tvCountdown,
      @NonNull FrameLayout videoPlayerWrapper) {
    this.rootView = rootView;
    this.btnMute = btnMute;
    this.errorStub = errorStub;
    this.ivCover = ivCover;
    this.loadingStub = loadingStub;
    this.tvCountdown = tvCountdown;
    this.videoPlayerWrapper = videoPlayerWrapper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFocusVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFocusVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens separately through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_focus_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFocusVideoPlayerBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups stop at the first miss, so only one id is ever reported even when several views
      // are absent.
      id = R.id.btn_mute;
      FCImageView btnMute = rootView.findViewById(id);
      if (btnMute == null) {
        break missingId;
      }

      id = R.id.error_stub;
      ViewStub errorStub = rootView.findViewById(id);
      if (errorStub == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      NetImgView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.loading_stub;
      ViewStub loadingStub = rootView.findViewById(id);
      if (loadingStub == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = rootView.findViewById(id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.video_player_wrapper;
      FrameLayout videoPlayerWrapper = rootView.findViewById(id);
      if (videoPlayerWrapper == null) {
        break missingId;
      }

      // The root must be a FrameLayout; another type throws ClassCastException after all six
      // lookups have succeeded.
      return new ViewFocusVideoPlayerBinding((FrameLayout) rootView, btnMute, errorStub, ivCover,
          loadingStub, tvCountdown, videoPlayerWrapper);
    }
    // id still holds the lookup that failed; for example, if btn_mute is found but error_stub is
    // not, the message names error_stub.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
