/*
 * Binds the view_live_card_small layout, a FrameLayout card, to typed fields. The fields cover its
 * cover, avatar, name, fan count, title, seller tag, coupon image, video player wrapper and a
 * DanmakuView from the master.flame.danmaku library. Callers inflate through either overload,
 * which hands the root to bind. bind looks up ten children by id, stops at the first absent one
 * and throws a NullPointerException with its resource name, or else builds the holder. Every child
 * id comes from com.baidu.lib_live.R, and only the layout id comes from com.baidu.fortunecat.R.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.live.widget.LiveRoomFanNumberView;
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView;
import com.baidu.fortunecat.ui.templates.views.SellerStatusTag;
import com.baidu.lib_live.R;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Holds references only; nothing here starts, stops or releases the DanmakuView or whatever is
 * placed in videoPlayerWrapper.
 */
public final class ViewLiveCardSmallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LiveRoomFanNumberView fansNum;

  @NonNull
  public final AnchorAvatarView ivAvatar;

  @NonNull
  public final FCImageView ivCoupon;

  @NonNull
  public final NetImgView ivCover;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final SellerStatusTag tvTag;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final FrameLayout videoPlayerWrapper;

  /**
   * findViewById casts to DanmakuView on assignment, so the view under view_danmaku must be a
   * DanmakuView or a subclass of it.
   */
  @NonNull
  public final DanmakuView viewDanmaku;

  /**
   * Private, so the only way in is bind, after each of the ten lookups has returned non-null.
   */
  private ViewLiveCardSmallBinding(@NonNull FrameLayout rootView,
      @NonNull LiveRoomFanNumberView fansNum, @NonNull AnchorAvatarView ivAvatar,
      @NonNull FCImageView ivCoupon, @NonNull NetImgView ivCover, @NonNull TextView tvName,
      @NonNull SellerStatusTag tvTag, @NonNull TextView tvTitle,
      @NonNull LinearLayout userInfoLayout, @NonNull FrameLayout videoPlayerWrapper,
      @NonNull DanmakuView viewDanmaku) {
    this.rootView = rootView;
    this.fansNum = fansNum;
    this.ivAvatar = ivAvatar;
    this.ivCoupon = ivCoupon;
    this.ivCover = ivCover;
    this.tvName = tvName;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
    this.userInfoLayout = userInfoLayout;
    this.videoPlayerWrapper = videoPlayerWrapper;
    this.viewDanmaku = viewDanmaku;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveCardSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveCardSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater still uses parent, when one is given, to create layout
    // params for the root; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.view_live_card_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveCardSmallBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fans_num;
      LiveRoomFanNumberView fansNum = rootView.findViewById(id);
      if (fansNum == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AnchorAvatarView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_coupon;
      FCImageView ivCoupon = rootView.findViewById(id);
      if (ivCoupon == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      NetImgView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      SellerStatusTag tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.user_info_layout;
      LinearLayout userInfoLayout = rootView.findViewById(id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.video_player_wrapper;
      FrameLayout videoPlayerWrapper = rootView.findViewById(id);
      if (videoPlayerWrapper == null) {
        break missingId;
      }

      // This is the final lookup, so a layout lacking only view_danmaku still fails, but only
      // after the nine earlier lookups have run.
      id = R.id.view_danmaku;
      DanmakuView viewDanmaku = rootView.findViewById(id);
      if (viewDanmaku == null) {
        break missingId;
      }

      // The FrameLayout cast happens only here, so a wrong root type gives ClassCastException
      // after all lookups succeed.
      return new ViewLiveCardSmallBinding((FrameLayout) rootView, fansNum, ivAvatar, ivCoupon,
          ivCover, tvName, tvTag, tvTitle, userInfoLayout, videoPlayerWrapper, viewDanmaku);
    }
    // id holds whichever lookup failed first; for example, a missing iv_coupon skips iv_cover
    // onward and the message names id/iv_coupon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
