/*
 * Binds the video controller layout: a FrameLayout holding a play button, a cover image and a
 * loading view. Both inflate overloads build the view unattached unless asked, then bind resolves
 * the three children in order (play button, cover, loading view) and constructs the holder only
 * when every lookup succeeds. On the first failed lookup, bind throws a NullPointerException
 * carrying that child's resource name instead of returning a partial binding.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.detail.immersive.video.VideoLoadingView;

public final class ViewVideoDetailVideoControllerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FCImageView ivPlay;

  @NonNull
  public final NetImgView ivVideoCover;

  @NonNull
  public final VideoLoadingView loadingView;

  private ViewVideoDetailVideoControllerBinding(@NonNull FrameLayout rootView,
      @NonNull FCImageView ivPlay, @NonNull NetImgView ivVideoCover,
      @NonNull VideoLoadingView loadingView) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.ivVideoCover = ivVideoCover;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoDetailVideoControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoDetailVideoControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, as from the one-argument overload, the inflater has no parent to derive
    // layout params from, and attaching is skipped.
    View root = inflater.inflate(R.layout.view_video_detail_video_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoDetailVideoControllerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    @SuppressWarnings("NullableProblems")
    FCImageView ivPlay;
    NetImgView ivVideoCover;
    VideoLoadingView loadingView;
    int id;
    missingId: {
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

      // This id comes from a separate R class; a layout lacking it fails here after the play
      // button and cover have both been found.
      id = com.baidu.fortunecat.feed.R.id.loading_view;
      loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root.
      return new ViewVideoDetailVideoControllerBinding((FrameLayout) rootView, ivPlay, ivVideoCover,
          loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
