/*
 * Binds the activity_identier_center layout, whose CoordinatorLayout root holds twenty-one
 * required child views of mixed types. Besides plain TextViews and LinearLayouts, these include an
 * AppBarLayout, a Toolbar, a ConstraintLayout, a MagicIndicator, a ViewPagerFixed and several app
 * views. inflate builds the tree and passes it to bind. bind looks the children up by ID in a
 * fixed order and either returns a binding with every field set or throws at the first one that is
 * absent. Fields are public and final and are set once in the private constructor, so a binding
 * stays tied to the tree it was built from.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.TitleBarView;
import com.baidu.fortunecat.baseui.ViewPagerFixed;
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView;
import com.baidu.fortunecat.ui.my.personal.views.FollowStatusViewDark;
import com.baidu.ugc.feature.authority.view.RoundCornerButton;
import com.google.android.material.appbar.AppBarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityIdentierCenterBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout so getRoot can return it without a cast. bind casts the incoming
   * view to this type only after every lookup succeeds.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RoundCornerButton applyIdentify;

  @NonNull
  public final TextView editData;

  @NonNull
  public final LinearLayout fansLl;

  @NonNull
  public final LinearLayout followLl;

  @NonNull
  public final FollowStatusViewDark followStatus;

  @NonNull
  public final TextView identifierJobDes;

  @NonNull
  public final LinearLayout identifyLl;

  @NonNull
  public final ConstraintLayout interactionInfoCl;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TitleBarView personalTitleBar;

  @NonNull
  public final LinearLayout praiseLl;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvFansNum;

  @NonNull
  public final TextView tvFollowNum;

  @NonNull
  public final TextView tvIdentifyNum;

  @NonNull
  public final TextView tvPraiseNum;

  @NonNull
  public final AppBarLayout userAppBar;

  @NonNull
  public final TextView userDesc;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final AnchorAvatarView userPortrait;

  @NonNull
  public final ViewPagerFixed viewPager;

  /**
   * Only stores references. The argument order must match the call at the end of bind, and many
   * neighbouring parameters share the type TextView or LinearLayout, so a swapped pair would still
   * compile and bind the wrong views.
   */
  private ActivityIdentierCenterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RoundCornerButton applyIdentify, @NonNull TextView editData,
      @NonNull LinearLayout fansLl, @NonNull LinearLayout followLl,
      @NonNull FollowStatusViewDark followStatus, @NonNull TextView identifierJobDes,
      @NonNull LinearLayout identifyLl, @NonNull ConstraintLayout interactionInfoCl,
      @NonNull MagicIndicator magicIndicator, @NonNull TitleBarView personalTitleBar,
      @NonNull LinearLayout praiseLl, @NonNull Toolbar toolBar, @NonNull TextView tvFansNum,
      @NonNull TextView tvFollowNum, @NonNull TextView tvIdentifyNum, @NonNull TextView tvPraiseNum,
      @NonNull AppBarLayout userAppBar, @NonNull TextView userDesc,
      @NonNull LinearLayout userInfoLayout, @NonNull AnchorAvatarView userPortrait,
      @NonNull ViewPagerFixed viewPager) {
    this.rootView = rootView;
    this.applyIdentify = applyIdentify;
    this.editData = editData;
    this.fansLl = fansLl;
    this.followLl = followLl;
    this.followStatus = followStatus;
    this.identifierJobDes = identifierJobDes;
    this.identifyLl = identifyLl;
    this.interactionInfoCl = interactionInfoCl;
    this.magicIndicator = magicIndicator;
    this.personalTitleBar = personalTitleBar;
    this.praiseLl = praiseLl;
    this.toolBar = toolBar;
    this.tvFansNum = tvFansNum;
    this.tvFollowNum = tvFollowNum;
    this.tvIdentifyNum = tvIdentifyNum;
    this.tvPraiseNum = tvPraiseNum;
    this.userAppBar = userAppBar;
    this.userDesc = userDesc;
    this.userInfoLayout = userInfoLayout;
    this.userPortrait = userPortrait;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdentierCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is called on it. The parent is
   * handed to the inflater with attach false only so the root gets layout params from it.
   */
  @NonNull
  public static ActivityIdentierCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_identier_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdentierCenterBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each step assigns id before its lookup, so when a break leaves the block, id holds the ID of
    // the view that was not found. Checks run in field order, which decides which ID is reported
    // when several are absent. For example, if both edit_data and fans_ll are missing, the
    // edit_data lookup fails first and only it is named.
    missingId: {
      id = R.id.apply_identify;
      RoundCornerButton applyIdentify = rootView.findViewById(id);
      if (applyIdentify == null) {
        break missingId;
      }

      id = R.id.edit_data;
      TextView editData = rootView.findViewById(id);
      if (editData == null) {
        break missingId;
      }

      id = R.id.fans_ll;
      LinearLayout fansLl = rootView.findViewById(id);
      if (fansLl == null) {
        break missingId;
      }

      id = R.id.follow_ll;
      LinearLayout followLl = rootView.findViewById(id);
      if (followLl == null) {
        break missingId;
      }

      id = R.id.follow_status;
      FollowStatusViewDark followStatus = rootView.findViewById(id);
      if (followStatus == null) {
        break missingId;
      }

      id = R.id.identifier_job_des;
      TextView identifierJobDes = rootView.findViewById(id);
      if (identifierJobDes == null) {
        break missingId;
      }

      id = R.id.identify_ll;
      LinearLayout identifyLl = rootView.findViewById(id);
      if (identifyLl == null) {
        break missingId;
      }

      id = R.id.interaction_info_cl;
      ConstraintLayout interactionInfoCl = rootView.findViewById(id);
      if (interactionInfoCl == null) {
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

      // This ID is read from the feed module's R class rather than the one imported here. The
      // lookup succeeds only if that constant equals the ID the layout gives the toolbar.
      id = com.baidu.fortunecat.feed.R.id.tool_bar;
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

      id = R.id.tv_identify_num;
      TextView tvIdentifyNum = rootView.findViewById(id);
      if (tvIdentifyNum == null) {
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

      // The view pager ID comes from the lib_live R class, so the same matching rule applies to
      // it.
      id = com.baidu.lib_live.R.id.view_pager;
      ViewPagerFixed viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reaching here means all twenty-one lookups returned non-null. The root cast throws
      // ClassCastException if the view passed in is not a CoordinatorLayout.
      return new ActivityIdentierCenterBinding((CoordinatorLayout) rootView, applyIdentify,
          editData, fansLl, followLl, followStatus, identifierJobDes, identifyLl,
          interactionInfoCl, magicIndicator, personalTitleBar, praiseLl, toolBar, tvFansNum,
          tvFollowNum, tvIdentifyNum, tvPraiseNum, userAppBar, userDesc, userInfoLayout, userPortrait,
          viewPager);
    }
    // id holds the value set just before the failed lookup, so the message names that view as
    // package:type/entry. getResourceName throws Resources.NotFoundException instead if the ID is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
