/*
 * Wraps the full-screen video layout, whose FrameLayout root holds two mute buttons, two time
 * labels, two SeekBarExt bars and the FullScreenView. Both inflate overloads inflate without
 * attaching, optionally add the root to a parent, and pass it to bind. bind resolves the seven
 * children in a fixed order and builds an immutable holder. The first absent child stops the
 * process with a NullPointerException naming its id.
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
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.ui.goods.video.fullscreen.FullScreenView;
import com.baidu.fortunecat.videoplayer.widget.SeekBarExt;

public final class ViewFullScreenVideoViewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FCImageView btnMuteBottom;

  @NonNull
  public final FCImageView btnMuteTop;

  @NonNull
  public final TextView tvSeekBarLeftTime;

  @NonNull
  public final TextView tvSeekBarRightTime;

  /**
   * Both this and videoSeekBar are SeekBarExt instances; they are told apart only by their ids,
   * video_progress_bar and video_seekBar.
   */
  @NonNull
  public final SeekBarExt videoProgressBar;

  @NonNull
  public final SeekBarExt videoSeekBar;

  @NonNull
  public final FullScreenView videoView;

  private ViewFullScreenVideoViewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FCImageView btnMuteBottom, @NonNull FCImageView btnMuteTop,
      @NonNull TextView tvSeekBarLeftTime, @NonNull TextView tvSeekBarRightTime,
      @NonNull SeekBarExt videoProgressBar, @NonNull SeekBarExt videoSeekBar,
      @NonNull FullScreenView videoView) {
    this.rootView = rootView;
    this.btnMuteBottom = btnMuteBottom;
    this.btnMuteTop = btnMuteTop;
    this.tvSeekBarLeftTime = tvSeekBarLeftTime;
    this.tvSeekBarRightTime = tvSeekBarRightTime;
    this.videoProgressBar = videoProgressBar;
    this.videoSeekBar = videoSeekBar;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFullScreenVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFullScreenVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params to the inflated root; addView below performs
    // attachment and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_full_screen_video_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFullScreenVideoViewLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // Only the first missing view in this order is reported. For example, if both time labels
      // are absent, the message names tv_seek_bar_left_time.
      id = R.id.btn_mute_bottom;
      FCImageView btnMuteBottom = rootView.findViewById(id);
      if (btnMuteBottom == null) {
        break missingId;
      }

      id = R.id.btn_mute_top;
      FCImageView btnMuteTop = rootView.findViewById(id);
      if (btnMuteTop == null) {
        break missingId;
      }

      id = R.id.tv_seek_bar_left_time;
      TextView tvSeekBarLeftTime = rootView.findViewById(id);
      if (tvSeekBarLeftTime == null) {
        break missingId;
      }

      id = R.id.tv_seek_bar_right_time;
      TextView tvSeekBarRightTime = rootView.findViewById(id);
      if (tvSeekBarRightTime == null) {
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

      // Unlike the other ids here, this one comes from another package's R class. The lookup
      // succeeds only if the layout's video view carries that same integer id.
      id = com.baidu.swan.map.R.id.video_view;
      FullScreenView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The root must be a FrameLayout, or the cast
      // throws ClassCastException.
      return new ViewFullScreenVideoViewLayoutBinding((FrameLayout) rootView, btnMuteBottom,
          btnMuteTop, tvSeekBarLeftTime, tvSeekBarRightTime, videoProgressBar, videoSeekBar,
          videoView);
    }
    // id holds the value assigned just before the failing lookup, so the resource name matches the
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
