/*
 * Binds the full-screen controller layout: a FrameLayout holding a play button, a cover image, a
 * loading view and two ViewStubs for error and loading views. Both inflate overloads create the
 * root and pass it to bind, which resolves the five children in field order and constructs the
 * holder only when every one is found. The holder keeps final references, including to the stubs
 * themselves, so those fields still point at the stub objects after the stubs are inflated and
 * leave the hierarchy.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.detail.immersive.video.VideoLoadingView;

public final class ViewVideoViewFullScreenControllerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewStub errorStub;

  @NonNull
  public final FCImageView ivPlay;

  @NonNull
  public final NetImgView ivVideoCover;

  @NonNull
  public final ViewStub loadingStub;

  @NonNull
  public final VideoLoadingView videoLoadingView;

  private ViewVideoViewFullScreenControllerBinding(@NonNull FrameLayout rootView,
      @NonNull ViewStub errorStub, @NonNull FCImageView ivPlay, @NonNull NetImgView ivVideoCover,
      @NonNull ViewStub loadingStub, @NonNull VideoLoadingView videoLoadingView) {
    this.rootView = rootView;
    this.errorStub = errorStub;
    this.ivPlay = ivPlay;
    this.ivVideoCover = ivVideoCover;
    this.loadingStub = loadingStub;
    this.videoLoadingView = videoLoadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoViewFullScreenControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoViewFullScreenControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout params; attaching happens through addView and
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_video_view_full_screen_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoViewFullScreenControllerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    @SuppressWarnings("NullableProblems")
    ViewStub errorStub;
    FCImageView ivPlay;
    NetImgView ivVideoCover;
    ViewStub loadingStub;
    VideoLoadingView videoLoadingView;
    int id;
    missingId: {
      // The two stubs must still be in the hierarchy when bind runs; a stub that has already been
      // inflated has been removed, so its lookup no longer returns the stub.
      id = R.id.error_stub;
      errorStub = rootView.findViewById(id);
      if (errorStub == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_video_cover;
      ivVideoCover = rootView.findViewById(id);
      if (ivVideoCover == null) {
        break missingId;
      }

      id = R.id.loading_stub;
      loadingStub = rootView.findViewById(id);
      if (loadingStub == null) {
        break missingId;
      }

      // Example: if every child but the loading view is found, four lookups succeed, id ends as
      // video_loading_view, and that name is reported.
      id = R.id.video_loading_view;
      videoLoadingView = rootView.findViewById(id);
      if (videoLoadingView == null) {
        break missingId;
      }

      return new ViewVideoViewFullScreenControllerBinding((FrameLayout) rootView, errorStub, ivPlay,
          ivVideoCover, loadingStub, videoLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
