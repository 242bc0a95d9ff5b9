/*
 * Wraps the views of the view_live_card_special layout in typed fields so callers skip repeated
 * lookups. The inflate overloads build the layout from resources and pass the new root to bind.
 * bind looks up each required child by id, casts the root to FrameLayout and builds the holder. A
 * missing child stops binding with a NullPointerException naming that id. The root FrameLayout is
 * held twice, as rootView_ for getRoot and as the public rootView field, because bind treats the
 * root itself as one of the bound views.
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
import com.baidu.fortunecat.baseui.RoundCornerView;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.live.widget.LiveRoomFanNumberView;
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView;
import com.baidu.lib_live.R;

public final class ViewLiveCardSpecialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final LiveRoomFanNumberView fansNum;

  @NonNull
  public final AnchorAvatarView ivAvatar;

  @NonNull
  public final FCImageView ivCoupon;

  @NonNull
  public final NetImgView ivCover;

  /**
   * Same object as rootView_: bind fills it with the root cast to FrameLayout, not with a
   * looked-up child.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final RoundCornerView videoPlayerWrapper;

  private ViewLiveCardSpecialBinding(@NonNull FrameLayout rootView_,
      @NonNull LiveRoomFanNumberView fansNum, @NonNull AnchorAvatarView ivAvatar,
      @NonNull FCImageView ivCoupon, @NonNull NetImgView ivCover, @NonNull FrameLayout rootView,
      @NonNull TextView tvName, @NonNull TextView tvTitle, @NonNull LinearLayout userInfoLayout,
      @NonNull RoundCornerView videoPlayerWrapper) {
    this.rootView_ = rootView_;
    this.fansNum = fansNum;
    this.ivAvatar = ivAvatar;
    this.ivCoupon = ivCoupon;
    this.ivCover = ivCover;
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.userInfoLayout = userInfoLayout;
    this.videoPlayerWrapper = videoPlayerWrapper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ViewLiveCardSpecialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveCardSpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the root take layout params from parent without
    // being added, and keeps root pointing at the inflated view rather than at parent.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.view_live_card_special, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveCardSpecialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = com.baidu.fortunecat.R.id.fans_num;
      LiveRoomFanNumberView fansNum = rootView.findViewById(id);
      if (fansNum == null) {
        break missingId;
      }

      // Unlike most lookups here, this id (and tv_title below) comes from the imported library R
      // class rather than com.baidu.fortunecat.R, so the view is found only if the layout uses
      // that same id value.
      id = R.id.iv_avatar;
      AnchorAvatarView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.iv_coupon;
      FCImageView ivCoupon = rootView.findViewById(id);
      if (ivCoupon == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.iv_cover;
      NetImgView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root view that is not a FrameLayout throws
      // ClassCastException here, before the remaining children are checked.
      FrameLayout rootView1 = (FrameLayout) rootView;

      id = com.baidu.fortunecat.R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.user_info_layout;
      LinearLayout userInfoLayout = rootView.findViewById(id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.video_player_wrapper;
      RoundCornerView videoPlayerWrapper = rootView.findViewById(id);
      if (videoPlayerWrapper == null) {
        break missingId;
      }

      // The root goes in twice, once cast for rootView_ and once as the already cast rootView1.
      return new ViewLiveCardSpecialBinding((FrameLayout) rootView, fansNum, ivAvatar, ivCoupon,
          ivCover, rootView1, tvName, tvTitle, userInfoLayout, videoPlayerWrapper);
    }
    // Turns the numeric id of the first missing child into its full resource name
    // (package:type/entry), so a layout lacking tv_name yields a message ending in that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
