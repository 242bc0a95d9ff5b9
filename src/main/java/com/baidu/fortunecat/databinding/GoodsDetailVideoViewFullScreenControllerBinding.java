/*
 * Gives typed access to the full-screen video controller layout: a root FrameLayout plus five
 * required children, two of them ViewStubs. It follows the same inflate-then-bind path as the
 * controller binding above but has no mute button and no seek bars. bind checks error_stub,
 * iv_play, iv_video_cover, loading_stub and video_loading_view in that order. It either returns a
 * binding with all of them set or throws for the first one missing.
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

public final class GoodsDetailVideoViewFullScreenControllerBinding implements ViewBinding {
  /**
   * Returned by getRoot; the child fields all refer to views inside this root.
   */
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

  private GoodsDetailVideoViewFullScreenControllerBinding(@NonNull FrameLayout rootView,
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
  public static GoodsDetailVideoViewFullScreenControllerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsDetailVideoViewFullScreenControllerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; when attachToParent is true, parent must be
    // non-null for the addView call below.
    View root = inflater.inflate(R.layout.goods_detail_video_view_full_screen_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsDetailVideoViewFullScreenControllerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    // id is set before each lookup, so a break leaves it on the view that failed. The error
    // therefore reports the earliest missing id in this order.
    missingId: {
      id = R.id.error_stub;
      // Both stub lookups succeed only while the stubs are still in the hierarchy, that is, before
      // either has been inflated.
      ViewStub errorStub = rootView.findViewById(id);
      if (errorStub == null) {
        break missingId;
      }

      id = R.id.iv_play;
      FCImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_video_cover;
      NetImgView ivVideoCover = rootView.findViewById(id);
      if (ivVideoCover == null) {
        break missingId;
      }

      id = R.id.loading_stub;
      ViewStub loadingStub = rootView.findViewById(id);
      if (loadingStub == null) {
        break missingId;
      }

      id = R.id.video_loading_view;
      VideoLoadingView videoLoadingView = rootView.findViewById(id);
      if (videoLoadingView == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the inflated root is not a FrameLayout.
      return new GoodsDetailVideoViewFullScreenControllerBinding((FrameLayout) rootView, errorStub,
          ivPlay, ivVideoCover, loadingStub, videoLoadingView);
    }
    // The full resource name is used so the message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
