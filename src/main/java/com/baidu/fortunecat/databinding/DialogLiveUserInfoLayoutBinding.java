/*
 * Gives typed access to a dialog layout with a FrameLayout root. inflate builds the tree, and bind
 * finds thirteen children by ID, from counts and labels to the follow view, portrait and manage
 * text, storing each in a final field. A binding is returned only when every lookup succeeds.
 * Otherwise the first missing ID, in field order, is reported in a NullPointerException.
 * userInfoContentRoot is not looked up: it is the root itself, the same object getRoot returns.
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

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.live.widget.LiveRoomFollowStatusView;

public final class DialogLiveUserInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView fansNum;

  @NonNull
  public final TextView fansTv;

  @NonNull
  public final LiveRoomFollowStatusView follow;

  @NonNull
  public final TextView followNum;

  @NonNull
  public final TextView followTv;

  @NonNull
  public final TextView home;

  @NonNull
  public final LinearLayout rlUserInfo;

  @NonNull
  public final LinearLayout userFollowArea;

  /**
   * A descendant found by ID, distinct from userInfoContentRoot, which is the root.
   */
  @NonNull
  public final FrameLayout userInfoContent;

  /**
   * Same FrameLayout as rootView; bind assigns the root here rather than searching for it.
   */
  @NonNull
  public final FrameLayout userInfoContentRoot;

  @NonNull
  public final TextView userInfoManage;

  @NonNull
  public final TextView userIntroduction;

  @NonNull
  public final TextView userName;

  @NonNull
  public final NetImgView userPortrait;

  private DialogLiveUserInfoLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView fansNum, @NonNull TextView fansTv, @NonNull LiveRoomFollowStatusView follow,
      @NonNull TextView followNum, @NonNull TextView followTv, @NonNull TextView home,
      @NonNull LinearLayout rlUserInfo, @NonNull LinearLayout userFollowArea,
      @NonNull FrameLayout userInfoContent, @NonNull FrameLayout userInfoContentRoot,
      @NonNull TextView userInfoManage, @NonNull TextView userIntroduction,
      @NonNull TextView userName, @NonNull NetImgView userPortrait) {
    this.rootView = rootView;
    this.fansNum = fansNum;
    this.fansTv = fansTv;
    this.follow = follow;
    this.followNum = followNum;
    this.followTv = followTv;
    this.home = home;
    this.rlUserInfo = rlUserInfo;
    this.userFollowArea = userFollowArea;
    this.userInfoContent = userInfoContent;
    this.userInfoContentRoot = userInfoContentRoot;
    this.userInfoManage = userInfoManage;
    this.userIntroduction = userIntroduction;
    this.userName = userName;
    this.userPortrait = userPortrait;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveUserInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the layout detached and with no parent, so the root gets no layout params built
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveUserInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return this layout's root instead of parent, and bind needs that root as
    // its starting point.
    View root = inflater.inflate(R.layout.dialog_live_user_info_layout, parent, false);
    // parent must be non-null here, since attachToParent true leads to addView on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveUserInfoLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.fans_num;
      TextView fansNum = rootView.findViewById(id);
      if (fansNum == null) {
        break missingId;
      }

      id = R.id.fans_tv;
      TextView fansTv = rootView.findViewById(id);
      if (fansTv == null) {
        break missingId;
      }

      // findViewById is generic, so a view under this ID that is not a LiveRoomFollowStatusView
      // fails with ClassCastException on assignment rather than reaching the null check.
      id = R.id.follow;
      LiveRoomFollowStatusView follow = rootView.findViewById(id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.follow_num;
      TextView followNum = rootView.findViewById(id);
      if (followNum == null) {
        break missingId;
      }

      id = R.id.follow_tv;
      TextView followTv = rootView.findViewById(id);
      if (followTv == null) {
        break missingId;
      }

      id = com.sdk.R.id.home;
      TextView home = rootView.findViewById(id);
      if (home == null) {
        break missingId;
      }

      id = R.id.rl_user_info;
      LinearLayout rlUserInfo = rootView.findViewById(id);
      if (rlUserInfo == null) {
        break missingId;
      }

      id = R.id.user_follow_area;
      LinearLayout userFollowArea = rootView.findViewById(id);
      if (userFollowArea == null) {
        break missingId;
      }

      id = R.id.user_info_content;
      FrameLayout userInfoContent = rootView.findViewById(id);
      if (userInfoContent == null) {
        break missingId;
      }

      // There is no lookup, so this can never be the missing ID. A root that is not a FrameLayout
      // throws ClassCastException here, before user_info_manage and later IDs are checked.
      FrameLayout userInfoContentRoot = (FrameLayout) rootView;

      id = R.id.user_info_manage;
      TextView userInfoManage = rootView.findViewById(id);
      if (userInfoManage == null) {
        break missingId;
      }

      id = R.id.user_introduction;
      TextView userIntroduction = rootView.findViewById(id);
      if (userIntroduction == null) {
        break missingId;
      }

      id = com.baidu.swan.map.R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_portrait;
      NetImgView userPortrait = rootView.findViewById(id);
      if (userPortrait == null) {
        break missingId;
      }

      // The constructor takes fifteen views in field order; the first argument and
      // userInfoContentRoot are the same root object.
      return new DialogLiveUserInfoLayoutBinding((FrameLayout) rootView, fansNum, fansTv, follow,
          followNum, followTv, home, rlUserInfo, userFollowArea, userInfoContent,
          userInfoContentRoot, userInfoManage, userIntroduction, userName, userPortrait);
    }
    // id is still the last ID tried, which is the failing one; a missing portrait yields a message
    // ending in ":id/user_portrait".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
