/*
 * Binds the view_live_card_large layout to typed fields for a cover image, a mask, an avatar, a
 * fan count, a name, a title and the row that groups the user info. bind looks up seven children
 * by id and returns a holder, throwing when one is missing. The root FrameLayout is held twice:
 * privately as rootView_, which getRoot returns, and publicly as rootView, and both refer to the
 * same object. The child ids come from the imported com.baidu.lib_live.R, while the layout
 * resource is named through com.baidu.fortunecat.R.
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

import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.live.widget.LiveRoomFanNumberView;
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView;
import com.baidu.lib_live.R;

public final class ViewLiveCardLargeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final LiveRoomFanNumberView fansNum;

  @NonNull
  public final AnchorAvatarView ivAvatar;

  @NonNull
  public final NetImgView ivCover;

  @NonNull
  public final View maskView;

  /**
   * Not found by id; bind sets it to the root view, so it equals getRoot().
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout userInfoLayout;

  private ViewLiveCardLargeBinding(@NonNull FrameLayout rootView_,
      @NonNull LiveRoomFanNumberView fansNum, @NonNull AnchorAvatarView ivAvatar,
      @NonNull NetImgView ivCover, @NonNull View maskView, @NonNull FrameLayout rootView,
      @NonNull TextView tvName, @NonNull TextView tvTitle, @NonNull LinearLayout userInfoLayout) {
    this.rootView_ = rootView_;
    this.fansNum = fansNum;
    this.ivAvatar = ivAvatar;
    this.ivCover = ivCover;
    this.maskView = maskView;
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.userInfoLayout = userInfoLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ViewLiveCardLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveCardLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through the fully qualified com.baidu.fortunecat.R because the imported
    // R in this class is com.baidu.lib_live.R, which bind uses for its child ids.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.view_live_card_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveCardLargeBinding bind(@NonNull View rootView) {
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

      id = R.id.iv_cover;
      NetImgView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a FrameLayout fails with
      // ClassCastException only after fans_num, iv_avatar, iv_cover and mask_view were all found.
      FrameLayout rootView_ = (FrameLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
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

      // Argument order matters: the cast root fills rootView_ and the local rootView_ fills the
      // public rootView, so both fields hold the same object.
      return new ViewLiveCardLargeBinding((FrameLayout) rootView, fansNum, ivAvatar, ivCover,
          maskView, rootView_, tvName, tvTitle, userInfoLayout);
    }
    // Only the first absent child is named; for example, with mask_view missing, id holds
    // R.id.mask_view, and tv_name, tv_title and user_info_layout are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
