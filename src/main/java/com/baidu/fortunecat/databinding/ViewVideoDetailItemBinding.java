/*
 * Binds one video detail item: a root FrameLayout holding a video wrapper, cover image, two seek
 * bars, seek time text, play state view, basic info view and a vertical function bar. inflate
 * creates the layout without attaching unless asked and hands it to bind, which looks up the eight
 * children in field-declaration order and builds the holder only when every one is found. The
 * resulting fields are final, so a binding keeps referring to the same views for its lifetime;
 * binding a different root needs a new call to bind.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.detail.immersive.ImmersiveBasicInfoView;
import com.baidu.fortunecat.ui.detail.immersive.VerticalFunctionBar;
import com.baidu.fortunecat.ui.detail.immersive.video.VideoDetailPlayStateView;
import com.baidu.fortunecat.videoplayer.widget.SeekBarExt;

public final class ViewVideoDetailItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Both this field and progressBar are SeekBarExt instances bound to distinct ids, so callers
   * must pick the one that matches the control they mean to drive.
   */
  @NonNull
  public final SeekBarExt appVideoSeekBar;

  @NonNull
  public final ImmersiveBasicInfoView basicInfoView;

  @NonNull
  public final NetImgView ivCover;

  @NonNull
  public final VideoDetailPlayStateView playStateView;

  @NonNull
  public final SeekBarExt progressBar;

  @NonNull
  public final TextView tvSeekBarTime;

  @NonNull
  public final VerticalFunctionBar videoFunctionBar;

  @NonNull
  public final FrameLayout videoWrapper;

  private ViewVideoDetailItemBinding(@NonNull FrameLayout rootView,
      @NonNull SeekBarExt appVideoSeekBar, @NonNull ImmersiveBasicInfoView basicInfoView,
      @NonNull NetImgView ivCover, @NonNull VideoDetailPlayStateView playStateView,
      @NonNull SeekBarExt progressBar, @NonNull TextView tvSeekBarTime,
      @NonNull VerticalFunctionBar videoFunctionBar, @NonNull FrameLayout videoWrapper) {
    this.rootView = rootView;
    this.appVideoSeekBar = appVideoSeekBar;
    this.basicInfoView = basicInfoView;
    this.ivCover = ivCover;
    this.playStateView = playStateView;
    this.progressBar = progressBar;
    this.tvSeekBarTime = tvSeekBarTime;
    this.videoFunctionBar = videoFunctionBar;
    this.videoWrapper = videoWrapper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is called on it directly; the
    // single-argument overload always passes null and false.
    View root = inflater.inflate(R.layout.view_video_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoDetailItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    @SuppressWarnings("NullableProblems")
    SeekBarExt appVideoSeekBar;
    ImmersiveBasicInfoView basicInfoView;
    NetImgView ivCover;
    VideoDetailPlayStateView playStateView;
    SeekBarExt progressBar;
    TextView tvSeekBarTime;
    VerticalFunctionBar videoFunctionBar;
    FrameLayout videoWrapper;
    int id;
    // Each step writes id before its lookup, so when a break leaves the block, id names the first
    // child that was absent. For example, a layout missing only the cover image fails after two
    // lookups succeed, and the message names iv_cover.
    missingId: {
      id = R.id.app_video_seek_bar;
      appVideoSeekBar = rootView.findViewById(id);
      if (appVideoSeekBar == null) {
        break missingId;
      }

      id = R.id.basic_info_view;
      basicInfoView = rootView.findViewById(id);
      if (basicInfoView == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.play_state_view;
      playStateView = rootView.findViewById(id);
      if (playStateView == null) {
        break missingId;
      }

      // This id is taken from a different R class than the others; the lookup still searches
      // rootView and its descendants by that numeric id.
      id = com.baidu.lib_live.R.id.progress_bar;
      progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_seek_bar_time;
      tvSeekBarTime = rootView.findViewById(id);
      if (tvSeekBarTime == null) {
        break missingId;
      }

      id = R.id.video_function_bar;
      videoFunctionBar = rootView.findViewById(id);
      if (videoFunctionBar == null) {
        break missingId;
      }

      id = R.id.video_wrapper;
      videoWrapper = rootView.findViewById(id);
      if (videoWrapper == null) {
        break missingId;
      }

      // Reaching here means all eight lookups returned views; the root cast requires a
      // FrameLayout.
      return new ViewVideoDetailItemBinding((FrameLayout) rootView, appVideoSeekBar, basicInfoView,
          ivCover, playStateView, progressBar, tvSeekBarTime, videoFunctionBar, videoWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
