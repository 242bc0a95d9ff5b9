/*
 * Inflates the view_goods_live_card_small layout, or wraps a view already inflated from it, and
 * holds its FrameLayout root with seven descendants, among them the LiveRoomFanNumberView,
 * AnchorAvatarView, FCImageView and NetImgView types. Both inflate overloads hand the view to
 * bind. bind looks the seven IDs up in field order and builds the binding only when all resolve;
 * otherwise it throws with the resource name of the first unresolved ID.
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
import com.baidu.lib_live.R;

public final class ViewGoodsLiveCardSmallBinding implements ViewBinding {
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
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout userInfoLayout;

  private ViewGoodsLiveCardSmallBinding(@NonNull FrameLayout rootView,
      @NonNull LiveRoomFanNumberView fansNum, @NonNull AnchorAvatarView ivAvatar,
      @NonNull FCImageView ivCoupon, @NonNull NetImgView ivCover, @NonNull TextView tvName,
      @NonNull TextView tvTitle, @NonNull LinearLayout userInfoLayout) {
    this.rootView = rootView;
    this.fansNum = fansNum;
    this.ivAvatar = ivAvatar;
    this.ivCoupon = ivCoupon;
    this.ivCover = ivCover;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.userInfoLayout = userInfoLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGoodsLiveCardSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGoodsLiveCardSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout ID comes from com.baidu.fortunecat.R, whereas the imported R here is
    // com.baidu.lib_live.R. The parent only supplies layout params, and the view is attached
    // through addView when requested.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.view_goods_live_card_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGoodsLiveCardSmallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // IDs are drawn from two R classes: iv_avatar and tv_title from the imported
    // com.baidu.lib_live.R, the rest from com.baidu.fortunecat.R. Whichever class supplies it, the
    // ID must match the one the inflated layout assigned, or the lookup returns null.
    missingId: {
      id = com.baidu.fortunecat.R.id.fans_num;
      LiveRoomFanNumberView fansNum = rootView.findViewById(com.baidu.fortunecat.R.id.fans_num);
      if (fansNum == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // findViewById returns whatever view carries the ID, and the assignment to AnchorAvatarView
      // casts it. A view of another type under iv_avatar therefore throws ClassCastException
      // instead of reaching the null check.
      AnchorAvatarView ivAvatar = rootView.findViewById(R.id.iv_avatar);
      if (ivAvatar == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.iv_coupon;
      FCImageView ivCoupon = rootView.findViewById(com.baidu.fortunecat.R.id.iv_coupon);
      if (ivCoupon == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.iv_cover;
      NetImgView ivCover = rootView.findViewById(com.baidu.fortunecat.R.id.iv_cover);
      if (ivCover == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_name;
      TextView tvName = rootView.findViewById(com.baidu.fortunecat.R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.user_info_layout;
      LinearLayout userInfoLayout = rootView.findViewById(com.baidu.fortunecat.R.id.user_info_layout);
      if (userInfoLayout == null) {
        break missingId;
      }

      return new ViewGoodsLiveCardSmallBinding((FrameLayout) rootView, fansNum, ivAvatar, ivCoupon,
          ivCover, tvName, tvTitle, userInfoLayout);
    }
    // Example: if fans_num is found but iv_avatar is not, id holds lib_live's iv_avatar value and
    // getResourceName resolves it for the message. Later views such as iv_cover are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
