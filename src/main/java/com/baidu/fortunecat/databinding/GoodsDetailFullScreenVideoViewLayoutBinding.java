/*
 * Binds the goods_detail_full_screen_video_view_layout layout, whose root is a FrameLayout, to
 * typed references for its seven required children: two mute buttons, the full-screen video view,
 * two time labels and two seek bars. Both inflate overloads end in bind. bind looks up each child
 * by id and builds the holder only when every lookup succeeds. Callers reach the children through
 * the public final fields and the root through getRoot.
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
import com.baidu.fortunecat.ui.goods.detail.fullscreen.GoodsDetailFullScreenView;
import com.baidu.fortunecat.videoplayer.widget.SeekBarExt;

public final class GoodsDetailFullScreenVideoViewLayoutBinding implements ViewBinding {
  /**
   * Kept private and returned only by getRoot, which narrows the ViewBinding return type to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FCImageView btnMuteBottom;

  @NonNull
  public final FCImageView btnMuteTop;

  @NonNull
  public final GoodsDetailFullScreenView goodsVideoView;

  @NonNull
  public final TextView tvSeekBarLeftTime;

  @NonNull
  public final TextView tvSeekBarRightTime;

  @NonNull
  public final SeekBarExt videoProgressBar;

  @NonNull
  public final SeekBarExt videoSeekBar;

  /**
   * Private, so instances come only from bind, where every argument has already been found under
   * the same root.
   */
  private GoodsDetailFullScreenVideoViewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FCImageView btnMuteBottom, @NonNull FCImageView btnMuteTop,
      @NonNull GoodsDetailFullScreenView goodsVideoView, @NonNull TextView tvSeekBarLeftTime,
      @NonNull TextView tvSeekBarRightTime, @NonNull SeekBarExt videoProgressBar,
      @NonNull SeekBarExt videoSeekBar) {
    this.rootView = rootView;
    this.btnMuteBottom = btnMuteBottom;
    this.btnMuteTop = btnMuteTop;
    this.goodsVideoView = goodsVideoView;
    this.tvSeekBarLeftTime = tvSeekBarLeftTime;
    this.tvSeekBarRightTime = tvSeekBarRightTime;
    this.videoProgressBar = videoProgressBar;
    this.videoSeekBar = videoSeekBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsDetailFullScreenVideoViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params, so the caller must add getRoot to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsDetailFullScreenVideoViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent is used only for layout params.
    // Attaching happens by hand below so that bind receives the layout root; inflating with true
    // would return the parent instead.
    View root = inflater.inflate(R.layout.goods_detail_full_screen_video_view_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsDetailFullScreenVideoViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before the lookup, so a break leaves id holding the first missing
    // view in this order. For example, if btn_mute_bottom is found but btn_mute_top is not, id
    // ends as R.id.btn_mute_top and the later views are never searched.
    missingId: {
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

      id = R.id.goods_video_view;
      GoodsDetailFullScreenView goodsVideoView = rootView.findViewById(id);
      if (goodsVideoView == null) {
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

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new GoodsDetailFullScreenVideoViewLayoutBinding((FrameLayout) rootView, btnMuteBottom,
          btnMuteTop, goodsVideoView, tvSeekBarLeftTime, tvSeekBarRightTime, videoProgressBar,
          videoSeekBar);
    }
    // Reached only through a break; it turns the failing numeric id into its full resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
