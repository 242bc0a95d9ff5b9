/*
 * Binds the live playback item layout: a FrameLayout root holding two seek bars, an end view, a
 * cover image, a share button, an avatar-follow view, a play-state view, a seek-time label and a
 * video container. inflate creates the tree from the app's live_playback_item_view layout and
 * passes it to bind, which looks up every child by id in a fixed order and throws naming the first
 * one missing. bind calls the private constructor only after all nine lookups succeed, so each
 * public field is a non-null reference into that one tree.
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

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.detail.immersive.video.VideoDetailPlayStateView;
import com.baidu.fortunecat.ui.live.templates.LiveAudienceEndView;
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarFollowView;
import com.baidu.fortunecat.videoplayer.widget.SeekBarExt;
import com.baidu.payment.R;

public final class LivePlaybackItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This and progressBar are both SeekBarExt views with separate ids; each is resolved
   * independently, and neither may be missing.
   */
  @NonNull
  public final SeekBarExt appVideoSeekBar;

  @NonNull
  public final LiveAudienceEndView endView;

  @NonNull
  public final NetImgView ivCover;

  @NonNull
  public final FCImageView ivLivePlaybackShare;

  @NonNull
  public final AnchorAvatarFollowView livePlaybackAvatar;

  @NonNull
  public final VideoDetailPlayStateView playStateView;

  @NonNull
  public final SeekBarExt progressBar;

  @NonNull
  public final TextView tvSeekBarTime;

  @NonNull
  public final FrameLayout videoWrapper;

  private LivePlaybackItemViewBinding(@NonNull FrameLayout rootView,
      @NonNull SeekBarExt appVideoSeekBar, @NonNull LiveAudienceEndView endView,
      @NonNull NetImgView ivCover, @NonNull FCImageView ivLivePlaybackShare,
      @NonNull AnchorAvatarFollowView livePlaybackAvatar,
      @NonNull VideoDetailPlayStateView playStateView, @NonNull SeekBarExt progressBar,
      @NonNull TextView tvSeekBarTime, @NonNull FrameLayout videoWrapper) {
    this.rootView = rootView;
    this.appVideoSeekBar = appVideoSeekBar;
    this.endView = endView;
    this.ivCover = ivCover;
    this.ivLivePlaybackShare = ivLivePlaybackShare;
    this.livePlaybackAvatar = livePlaybackAvatar;
    this.playStateView = playStateView;
    this.progressBar = progressBar;
    this.tvSeekBarTime = tvSeekBarTime;
    this.videoWrapper = videoWrapper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePlaybackItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePlaybackItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so that parent still yields LayoutParams for it.
    // Attaching, when requested, is done by the addView below and requires a non-null parent.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.live_playback_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePlaybackItemViewBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the id of the child that was not
    // found.
    int id;
    // A null result from any lookup breaks out of this block, skipping the remaining lookups and
    // the constructor call.
    missingId: {
      id = R.id.app_video_seek_bar;
      SeekBarExt appVideoSeekBar = rootView.findViewById(R.id.app_video_seek_bar);
      if (appVideoSeekBar == null) {
        break missingId;
      }

      id = R.id.end_view;
      LiveAudienceEndView endView = rootView.findViewById(R.id.end_view);
      if (endView == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      NetImgView ivCover = rootView.findViewById(R.id.iv_cover);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_live_playback_share;
      FCImageView ivLivePlaybackShare = rootView.findViewById(R.id.iv_live_playback_share);
      if (ivLivePlaybackShare == null) {
        break missingId;
      }

      id = R.id.live_playback_avatar;
      AnchorAvatarFollowView livePlaybackAvatar = rootView.findViewById(R.id.live_playback_avatar);
      if (livePlaybackAvatar == null) {
        break missingId;
      }

      id = R.id.play_state_view;
      VideoDetailPlayStateView playStateView = rootView.findViewById(R.id.play_state_view);
      if (playStateView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      SeekBarExt progressBar = rootView.findViewById(R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      // Unlike the other lookups, this id is taken from the app's own R class; findViewById
      // compares only the integer value.
      id = com.baidu.fortunecat.R.id.tv_seek_bar_time;
      TextView tvSeekBarTime = rootView.findViewById(com.baidu.fortunecat.R.id.tv_seek_bar_time);
      if (tvSeekBarTime == null) {
        break missingId;
      }

      id = R.id.video_wrapper;
      FrameLayout videoWrapper = rootView.findViewById(R.id.video_wrapper);
      if (videoWrapper == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout. It runs after all children are found, so a wrong
      // root type surfaces as ClassCastException rather than as the missing-view message.
      return new LivePlaybackItemViewBinding((FrameLayout) rootView, appVideoSeekBar, endView,
          ivCover, ivLivePlaybackShare, livePlaybackAvatar, playStateView, progressBar,
          tvSeekBarTime, videoWrapper);
    }
    // For example, if end_view is absent, id still holds R.id.end_view and the message ends with
    // that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
