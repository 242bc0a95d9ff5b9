/*
 * Gives typed access to the video controller layout: a root FrameLayout plus eight required child
 * views, two of them ViewStubs. Callers either use an inflate overload, which inflates the layout
 * and passes the result to bind, or call bind on a hierarchy they already hold. bind looks each
 * child up by id in a fixed order. It then either returns a binding with every field set or throws
 * naming the first id it could not find, so no field is ever null once an instance exists.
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
import com.baidu.fortunecat.videoplayer.widget.SeekBarExt;

public final class GoodsDetailVideoViewControllerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the view a caller places on
   * screen.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewStub errorStub;

  @NonNull
  public final FCImageView goodsDetailVideoMute;

  @NonNull
  public final FCImageView ivPlay;

  @NonNull
  public final NetImgView ivVideoCover;

  @NonNull
  public final ViewStub loadingStub;

  @NonNull
  public final VideoLoadingView videoLoadingView;

  @NonNull
  public final SeekBarExt videoProgressBar;

  @NonNull
  public final SeekBarExt videoSeekBar;

  private GoodsDetailVideoViewControllerBinding(@NonNull FrameLayout rootView,
      @NonNull ViewStub errorStub, @NonNull FCImageView goodsDetailVideoMute,
      @NonNull FCImageView ivPlay, @NonNull NetImgView ivVideoCover, @NonNull ViewStub loadingStub,
      @NonNull VideoLoadingView videoLoadingView, @NonNull SeekBarExt videoProgressBar,
      @NonNull SeekBarExt videoSeekBar) {
    this.rootView = rootView;
    this.errorStub = errorStub;
    this.goodsDetailVideoMute = goodsDetailVideoMute;
    this.ivPlay = ivPlay;
    this.ivVideoCover = ivVideoCover;
    this.loadingStub = loadingStub;
    this.videoLoadingView = videoLoadingView;
    this.videoProgressBar = videoProgressBar;
    this.videoSeekBar = videoSeekBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsDetailVideoViewControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflater has nothing to build layout params from, and the root
    // comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsDetailVideoViewControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, but a non-null parent still lets it build layout
    // params for the root. Attaching is done by hand below, so attachToParent true needs a
    // non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.goods_detail_video_view_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsDetailVideoViewControllerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    // Each step assigns id before its lookup, so after a break id holds the failing one. For
    // example, if iv_play and video_seekBar are both absent, the error names iv_play because it is
    // checked first.
    missingId: {
      id = R.id.error_stub;
      // findViewById searches the root and all its descendants. An inflated ViewStub is removed
      // from its parent, so binding after either stub has been inflated makes its lookup fail.
      ViewStub errorStub = rootView.findViewById(id);
      if (errorStub == null) {
        break missingId;
      }

      id = R.id.goods_detail_video_mute;
      FCImageView goodsDetailVideoMute = rootView.findViewById(id);
      if (goodsDetailVideoMute == null) {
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

      id = R.id.video_progress_bar;
      SeekBarExt videoProgressBar = rootView.findViewById(id);
      if (videoProgressBar == null) {
        break missingId;
      }

      id = R.id.video_seekBar;
      SeekBarExt videoSeekBar = rootView.findViewById(id);
      if (videoSeekBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new GoodsDetailVideoViewControllerBinding((FrameLayout) rootView, errorStub,
          goodsDetailVideoMute, ivPlay, ivVideoCover, loadingStub, videoLoadingView,
          videoProgressBar, videoSeekBar);
    }
    // getResourceName returns the full package:type/entry name, which is appended to the fixed
    // message before the NullPointerException is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
