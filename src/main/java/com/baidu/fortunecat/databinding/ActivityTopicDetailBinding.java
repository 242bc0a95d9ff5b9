/*
 * Holds typed references to the views of the activity_topic_detail layout, whose root must be a
 * FrameLayout. Both inflate overloads end in bind, which checks twenty-four child ids one after
 * another and stops at the first missing one with a NullPointerException that names it. flRoot is
 * the root itself, not a looked-up child. Two of the ids come from other modules' R classes.
 * Because the private constructor is reached only from bind, every field is non-null once an
 * instance exists.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.baseui.TitleBarView;
import com.baidu.fortunecat.baseui.ViewPagerFixed;
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.fortunecat.core.net.NetImgView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityTopicDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addFollow;

  @NonNull
  public final FrameLayout flFollow;

  @NonNull
  public final FrameLayout flOperation;

  /**
   * The same object as rootView. bind takes it from the root instead of a findViewById lookup, so
   * it needs no presence check.
   */
  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final NetImgView ivOperationBg;

  @NonNull
  public final FCImageView ivTopicHeader;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TextView operationRule;

  @NonNull
  public final TextView operationSubTitle;

  @NonNull
  public final TextView operationTitle;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final FrameLayout rlTopicTitle;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final AppBarLayout topicAppBar;

  @NonNull
  public final ImageButton topicBack;

  @NonNull
  public final LoadDataLayout topicDetailLoad;

  @NonNull
  public final NetImgView topicHeader;

  @NonNull
  public final TextView topicInfo;

  @NonNull
  public final LinearLayout topicInfoLayout;

  @NonNull
  public final TextView topicName;

  @NonNull
  public final TextView topicNumber;

  @NonNull
  public final ImageButton topicShare;

  @NonNull
  public final TitleBarView topicTitleBar;

  @NonNull
  public final TextView tvTopicJoin;

  @NonNull
  public final ViewPagerFixed viewPager;

  /**
   * Receives the root view twice, once as rootView and once as flRoot. Both casts to FrameLayout
   * happen in bind.
   */
  private ActivityTopicDetailBinding(@NonNull FrameLayout rootView, @NonNull TextView addFollow,
      @NonNull FrameLayout flFollow, @NonNull FrameLayout flOperation, @NonNull FrameLayout flRoot,
      @NonNull NetImgView ivOperationBg, @NonNull FCImageView ivTopicHeader,
      @NonNull MagicIndicator magicIndicator, @NonNull TextView operationRule,
      @NonNull TextView operationSubTitle, @NonNull TextView operationTitle,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull FrameLayout rlTopicTitle,
      @NonNull Toolbar toolBar, @NonNull AppBarLayout topicAppBar, @NonNull ImageButton topicBack,
      @NonNull LoadDataLayout topicDetailLoad, @NonNull NetImgView topicHeader,
      @NonNull TextView topicInfo, @NonNull LinearLayout topicInfoLayout,
      @NonNull TextView topicName, @NonNull TextView topicNumber, @NonNull ImageButton topicShare,
      @NonNull TitleBarView topicTitleBar, @NonNull TextView tvTopicJoin,
      @NonNull ViewPagerFixed viewPager) {
    this.rootView = rootView;
    this.addFollow = addFollow;
    this.flFollow = flFollow;
    this.flOperation = flOperation;
    this.flRoot = flRoot;
    this.ivOperationBg = ivOperationBg;
    this.ivTopicHeader = ivTopicHeader;
    this.magicIndicator = magicIndicator;
    this.operationRule = operationRule;
    this.operationSubTitle = operationSubTitle;
    this.operationTitle = operationTitle;
    this.refreshLayout = refreshLayout;
    this.rlTopicTitle = rlTopicTitle;
    this.toolBar = toolBar;
    this.topicAppBar = topicAppBar;
    this.topicBack = topicBack;
    this.topicDetailLoad = topicDetailLoad;
    this.topicHeader = topicHeader;
    this.topicInfo = topicInfo;
    this.topicInfoLayout = topicInfoLayout;
    this.topicName = topicName;
    this.topicNumber = topicNumber;
    this.topicShare = topicShare;
    this.topicTitleBar = topicTitleBar;
    this.tvTopicJoin = tvTopicJoin;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root FrameLayout, which is identical to flRoot.
    return rootView;
  }

  @NonNull
  public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the only attachment is the addView below.
    View root = inflater.inflate(R.layout.activity_topic_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order below. For example, if both topic_back and topic_share are missing,
    // only topic_back is reported, because it is checked first. Each findViewById result is cast
    // to the declared type, so a view of the wrong class throws ClassCastException.
    missingId: {
      id = R.id.add_follow;
      TextView addFollow = rootView.findViewById(id);
      if (addFollow == null) {
        break missingId;
      }

      id = R.id.fl_follow;
      FrameLayout flFollow = rootView.findViewById(id);
      if (flFollow == null) {
        break missingId;
      }

      id = R.id.fl_operation;
      FrameLayout flOperation = rootView.findViewById(id);
      if (flOperation == null) {
        break missingId;
      }

      // flRoot is the root view itself rather than a view found by id. This cast throws
      // ClassCastException for a non-FrameLayout root before any later lookup runs.
      FrameLayout flRoot = (FrameLayout) rootView;

      id = R.id.iv_operation_bg;
      NetImgView ivOperationBg = rootView.findViewById(id);
      if (ivOperationBg == null) {
        break missingId;
      }

      id = R.id.iv_topic_header;
      FCImageView ivTopicHeader = rootView.findViewById(id);
      if (ivTopicHeader == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.operation_rule;
      TextView operationRule = rootView.findViewById(id);
      if (operationRule == null) {
        break missingId;
      }

      id = R.id.operation_sub_title;
      TextView operationSubTitle = rootView.findViewById(id);
      if (operationSubTitle == null) {
        break missingId;
      }

      id = R.id.operation_title;
      TextView operationTitle = rootView.findViewById(id);
      if (operationTitle == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_topic_title;
      FrameLayout rlTopicTitle = rootView.findViewById(id);
      if (rlTopicTitle == null) {
        break missingId;
      }

      // tool_bar's id constant comes from com.baidu.fortunecat.feed.R, not the app's R. The lookup
      // works only if that value matches the id set on the toolbar in this layout.
      id = com.baidu.fortunecat.feed.R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.topic_app_bar;
      AppBarLayout topicAppBar = rootView.findViewById(id);
      if (topicAppBar == null) {
        break missingId;
      }

      id = R.id.topic_back;
      ImageButton topicBack = rootView.findViewById(id);
      if (topicBack == null) {
        break missingId;
      }

      id = R.id.topic_detail_load;
      LoadDataLayout topicDetailLoad = rootView.findViewById(id);
      if (topicDetailLoad == null) {
        break missingId;
      }

      id = R.id.topic_header;
      NetImgView topicHeader = rootView.findViewById(id);
      if (topicHeader == null) {
        break missingId;
      }

      id = R.id.topic_info;
      TextView topicInfo = rootView.findViewById(id);
      if (topicInfo == null) {
        break missingId;
      }

      id = R.id.topic_info_layout;
      LinearLayout topicInfoLayout = rootView.findViewById(id);
      if (topicInfoLayout == null) {
        break missingId;
      }

      id = R.id.topic_name;
      TextView topicName = rootView.findViewById(id);
      if (topicName == null) {
        break missingId;
      }

      id = R.id.topic_number;
      TextView topicNumber = rootView.findViewById(id);
      if (topicNumber == null) {
        break missingId;
      }

      id = R.id.topic_share;
      ImageButton topicShare = rootView.findViewById(id);
      if (topicShare == null) {
        break missingId;
      }

      id = R.id.topic_title_bar;
      TitleBarView topicTitleBar = rootView.findViewById(id);
      if (topicTitleBar == null) {
        break missingId;
      }

      id = R.id.tv_topic_join;
      TextView tvTopicJoin = rootView.findViewById(id);
      if (tvTopicJoin == null) {
        break missingId;
      }

      // view_pager likewise takes its constant from com.baidu.lib_live.R, and the view found must
      // be a ViewPagerFixed.
      id = com.baidu.lib_live.R.id.view_pager;
      ViewPagerFixed viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded. The argument order must match the
      // constructor's parameter list: several neighbours share a type, so a swap would still
      // compile.
      return new ActivityTopicDetailBinding((FrameLayout) rootView, addFollow, flFollow, flOperation, flRoot, ivOperationBg, ivTopicHeader, magicIndicator, operationRule, operationSubTitle, operationTitle, refreshLayout, rlTopicTitle, toolBar, topicAppBar, topicBack, topicDetailLoad, topicHeader, topicInfo, topicInfoLayout, topicName, topicNumber, topicShare, topicTitleBar, tvTopicJoin, viewPager);
    }
    // id still holds the constant of the failing lookup, so the name has the form
    // package:id/topic_back. getResourceName itself throws Resources.NotFoundException if the
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
