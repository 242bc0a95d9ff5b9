/*
 * Binds the view_live_card_sale layout, a RelativeLayout card, to typed fields. The fields cover a
 * cover image, a video player wrapper, an avatar and name row, a fan count, a title, and a small
 * image with its text and status tag. The inflate overloads inflate the layout and call bind. bind
 * checks twelve children by id in a fixed order, throws a NullPointerException naming the first
 * one missing, and otherwise returns a holder with final fields. Two of the ids, ll_small_img and
 * rate_layout_video, come from com.baidu.fortunecat.R; the rest come from the imported
 * com.baidu.lib_live.R.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.RoundCornerView;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.live.widget.LiveRoomFanNumberView;
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView;
import com.baidu.fortunecat.ui.templates.views.SellerStatusTag;
import com.baidu.fortunecat.ui.utils.RateLayout;
import com.baidu.lib_live.R;

public final class ViewLiveCardSaleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LiveRoomFanNumberView fansNum;

  @NonNull
  public final AnchorAvatarView ivAvatar;

  @NonNull
  public final NetImgView ivCover;

  @NonNull
  public final NetImgView ivSmallImg;

  /**
   * findViewById casts to RoundCornerView on assignment, so a view of another class under
   * ll_small_img throws ClassCastException inside bind.
   */
  @NonNull
  public final RoundCornerView llSmallImg;

  @NonNull
  public final RateLayout rateLayoutVideo;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSmallImg;

  @NonNull
  public final SellerStatusTag tvSmallImgTag;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final FrameLayout videoPlayerWrapper;

  /**
   * Private; bind is the only caller and passes the root plus twelve children it has already
   * checked for null.
   */
  private ViewLiveCardSaleBinding(@NonNull RelativeLayout rootView,
      @NonNull LiveRoomFanNumberView fansNum, @NonNull AnchorAvatarView ivAvatar,
      @NonNull NetImgView ivCover, @NonNull NetImgView ivSmallImg,
      @NonNull RoundCornerView llSmallImg, @NonNull RateLayout rateLayoutVideo,
      @NonNull TextView tvName, @NonNull TextView tvSmallImg, @NonNull SellerStatusTag tvSmallImgTag,
      @NonNull TextView tvTitle, @NonNull LinearLayout userInfoLayout,
      @NonNull FrameLayout videoPlayerWrapper) {
    this.rootView = rootView;
    this.fansNum = fansNum;
    this.ivAvatar = ivAvatar;
    this.ivCover = ivCover;
    this.ivSmallImg = ivSmallImg;
    this.llSmallImg = llSmallImg;
    this.rateLayoutVideo = rateLayoutVideo;
    this.tvName = tvName;
    this.tvSmallImg = tvSmallImg;
    this.tvSmallImgTag = tvSmallImgTag;
    this.tvTitle = tvTitle;
    this.userInfoLayout = userInfoLayout;
    this.videoPlayerWrapper = videoPlayerWrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveCardSaleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root RelativeLayout gets no parent layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveCardSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the inflated root; addView then attaches it
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.view_live_card_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveCardSaleBinding bind(@NonNull View rootView) {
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

      id = R.id.iv_small_img;
      NetImgView ivSmallImg = rootView.findViewById(id);
      if (ivSmallImg == null) {
        break missingId;
      }

      // This id comes from the app's own R class rather than lib_live's, but it is still stored in
      // id first so a failure can name it.
      id = com.baidu.fortunecat.R.id.ll_small_img;
      RoundCornerView llSmallImg = rootView.findViewById(id);
      if (llSmallImg == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.rate_layout_video;
      RateLayout rateLayoutVideo = rootView.findViewById(id);
      if (rateLayoutVideo == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_small_img;
      TextView tvSmallImg = rootView.findViewById(id);
      if (tvSmallImg == null) {
        break missingId;
      }

      id = R.id.tv_small_img_tag;
      SellerStatusTag tvSmallImgTag = rootView.findViewById(id);
      if (tvSmallImgTag == null) {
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

      // This is the last lookup; getting past this check means all twelve children exist.
      id = R.id.video_player_wrapper;
      FrameLayout videoPlayerWrapper = rootView.findViewById(id);
      if (videoPlayerWrapper == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after every lookup passes, so a root of another type
      // surfaces as ClassCastException, not as a missing-view message.
      return new ViewLiveCardSaleBinding((RelativeLayout) rootView, fansNum, ivAvatar, ivCover,
          ivSmallImg, llSmallImg, rateLayoutVideo, tvName, tvSmallImg, tvSmallImgTag, tvTitle,
          userInfoLayout, videoPlayerWrapper);
    }
    // getResourceName resolves id against the root's resources; for example, a missing
    // tv_small_img_tag gives a message ending in id/tv_small_img_tag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
