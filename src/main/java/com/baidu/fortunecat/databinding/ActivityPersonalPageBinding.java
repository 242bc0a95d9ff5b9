/*
 * Binds the personal page layout to typed references to nineteen of its views and its
 * CoordinatorLayout root. The inflate overloads build the tree and hand its root to bind. bind
 * resolves each view by ID in field order and leaves a labelled block at the first one not found.
 * That ID becomes the resource name in the NullPointerException it throws. Only when every lookup
 * succeeds does bind call the private constructor, so every reference in an instance points at a
 * view in the bound tree.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.TitleBarView;
import com.baidu.fortunecat.baseui.ViewPagerFixed;
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView;
import com.baidu.fortunecat.ui.my.personal.views.FollowStatusView;
import com.baidu.fortunecat.ui.my.personal.views.FollowStatusViewDark;
import com.google.android.material.appbar.AppBarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Fields are final and set once in the constructor, so a binding always refers to the tree it was
 * created from.
 */
public final class ActivityPersonalPageBinding implements ViewBinding {
  /**
   * bind casts its argument to CoordinatorLayout, so a tree with a different root class throws
   * ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView editData;

  @NonNull
  public final LinearLayout fansLl;

  /**
   * One of two follow controls. This one is a FollowStatusViewDark, while vFollow is a
   * FollowStatusView, and each ID must resolve to a view of its own class.
   */
  @NonNull
  public final FollowStatusViewDark followBtn;

  @NonNull
  public final LinearLayout followLl;

  @NonNull
  public final RelativeLayout interactionInfoRl;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TitleBarView personalTitleBar;

  @NonNull
  public final LinearLayout praiseLl;

  /**
   * Typed as the androidx Toolbar, so a view of another Toolbar class with this ID fails the cast
   * in bind.
   */
  @NonNull
  public final Toolbar toolBar;

  /**
   * The fans, follow and praise counts are each found by their own ID across the whole tree, not
   * through the LinearLayout fields beside them.
   */
  @NonNull
  public final TextView tvFansNum;

  @NonNull
  public final TextView tvFollowNum;

  @NonNull
  public final TextView tvPraiseNum;

  @NonNull
  public final AppBarLayout userAppBar;

  @NonNull
  public final TextView userBaiJiaDesc;

  @NonNull
  public final TextView userDesc;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final AnchorAvatarView userPortrait;

  @NonNull
  public final FollowStatusView vFollow;

  @NonNull
  public final ViewPagerFixed viewPager;

  /**
   * Private, so bind is the only path that creates a binding, and it gets here only after all
   * lookups succeed.
   */
  private ActivityPersonalPageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView editData, @NonNull LinearLayout fansLl,
      @NonNull FollowStatusViewDark followBtn, @NonNull LinearLayout followLl,
      @NonNull RelativeLayout interactionInfoRl, @NonNull MagicIndicator magicIndicator,
      @NonNull TitleBarView personalTitleBar, @NonNull LinearLayout praiseLl,
      @NonNull Toolbar toolBar, @NonNull TextView tvFansNum, @NonNull TextView tvFollowNum,
      @NonNull TextView tvPraiseNum, @NonNull AppBarLayout userAppBar,
      @NonNull TextView userBaiJiaDesc, @NonNull TextView userDesc,
      @NonNull LinearLayout userInfoLayout, @NonNull AnchorAvatarView userPortrait,
      @NonNull FollowStatusView vFollow, @NonNull ViewPagerFixed viewPager) {
    this.rootView = rootView;
    this.editData = editData;
    this.fansLl = fansLl;
    this.followBtn = followBtn;
    this.followLl = followLl;
    this.interactionInfoRl = interactionInfoRl;
    this.magicIndicator = magicIndicator;
    this.personalTitleBar = personalTitleBar;
    this.praiseLl = praiseLl;
    this.toolBar = toolBar;
    this.tvFansNum = tvFansNum;
    this.tvFollowNum = tvFollowNum;
    this.tvPraiseNum = tvPraiseNum;
    this.userAppBar = userAppBar;
    this.userBaiJiaDesc = userBaiJiaDesc;
    this.userDesc = userDesc;
    this.userInfoLayout = userInfoLayout;
    this.userPortrait = userPortrait;
    this.vFollow = vFollow;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the returned view is the layout root. Attaching to parent,
    // when asked for, happens in the next step with addView.
    View root = inflater.inflate(R.layout.activity_personal_page, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalPageBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress, so after a break it identifies the missing
    // view.
    int id;
    // A null from any lookup breaks out of this block, which skips the constructor and jumps to
    // the throw. Because lookups run top to bottom, if both fans_ll and tool_bar are absent only
    // fans_ll is reported.
    missingId: {
      id = R.id.edit_data;
      // findViewById searches the root and all of its descendants and casts the result to the
      // declared type. A view found with the right ID but the wrong class throws
      // ClassCastException rather than being reported as missing.
      TextView editData = rootView.findViewById(id);
      if (editData == null) {
        break missingId;
      }

      id = R.id.fans_ll;
      LinearLayout fansLl = rootView.findViewById(id);
      if (fansLl == null) {
        break missingId;
      }

      id = R.id.follow_btn;
      FollowStatusViewDark followBtn = rootView.findViewById(id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.follow_ll;
      LinearLayout followLl = rootView.findViewById(id);
      if (followLl == null) {
        break missingId;
      }

      id = R.id.interaction_info_rl;
      RelativeLayout interactionInfoRl = rootView.findViewById(id);
      if (interactionInfoRl == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.personal_title_bar;
      TitleBarView personalTitleBar = rootView.findViewById(id);
      if (personalTitleBar == null) {
        break missingId;
      }

      id = R.id.praise_ll;
      LinearLayout praiseLl = rootView.findViewById(id);
      if (praiseLl == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_fans_num;
      TextView tvFansNum = rootView.findViewById(id);
      if (tvFansNum == null) {
        break missingId;
      }

      id = R.id.tv_follow_num;
      TextView tvFollowNum = rootView.findViewById(id);
      if (tvFollowNum == null) {
        break missingId;
      }

      id = R.id.tv_praise_num;
      TextView tvPraiseNum = rootView.findViewById(id);
      if (tvPraiseNum == null) {
        break missingId;
      }

      id = R.id.user_app_bar;
      AppBarLayout userAppBar = rootView.findViewById(id);
      if (userAppBar == null) {
        break missingId;
      }

      id = R.id.user_bai_jia_desc;
      TextView userBaiJiaDesc = rootView.findViewById(id);
      if (userBaiJiaDesc == null) {
        break missingId;
      }

      id = R.id.user_desc;
      TextView userDesc = rootView.findViewById(id);
      if (userDesc == null) {
        break missingId;
      }

      id = R.id.user_info_layout;
      LinearLayout userInfoLayout = rootView.findViewById(id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.user_portrait;
      AnchorAvatarView userPortrait = rootView.findViewById(id);
      if (userPortrait == null) {
        break missingId;
      }

      id = R.id.v_follow;
      FollowStatusView vFollow = rootView.findViewById(id);
      if (vFollow == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPagerFixed viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups returned non-null.
      return new ActivityPersonalPageBinding((CoordinatorLayout) rootView, editData, fansLl,
          followBtn, followLl, interactionInfoRl, magicIndicator, personalTitleBar, praiseLl,
          toolBar, tvFansNum, tvFollowNum, tvPraiseNum, userAppBar, userBaiJiaDesc, userDesc,
          userInfoLayout, userPortrait, vFollow, viewPager);
    }
    // Converts the numeric ID to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
