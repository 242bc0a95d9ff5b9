/*
 * Binds the live special layout's views to typed fields: an app bar, coordinator layout, title
 * area, header cover image, list, back button, loading view, title bar and two texts, all under a
 * FrameLayout root. inflate passes the inflated root to bind, which looks up eleven views in a
 * fixed order and takes flRoot from the root itself. bind then either builds the binding or throws
 * a NullPointerException naming the first id that was not found.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.TitleBarView;
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.lib_live.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentLiveSpecialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * The same object as rootView and getRoot(), kept as a public field under its layout name.
   */
  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final NetImgView ivHeadCover;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageButton liveBack;

  @NonNull
  public final LoadDataLayout loadingView;

  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls it, after all eleven lookups passed, so every field is non-null; flRoot and
   * rootView arrive as the same view.
   */
  private FragmentLiveSpecialBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout flRoot,
      @NonNull FrameLayout flTitle, @NonNull LinearLayout infoLayout,
      @NonNull NetImgView ivHeadCover, @NonNull RecyclerView list, @NonNull ImageButton liveBack,
      @NonNull LoadDataLayout loadingView, @NonNull TitleBarView titleBar,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.coordinatorLayout = coordinatorLayout;
    this.flRoot = flRoot;
    this.flTitle = flTitle;
    this.infoLayout = infoLayout;
    this.ivHeadCover = ivHeadCover;
    this.list = list;
    this.liveBack = liveBack;
    this.loadingView = loadingView;
    this.titleBar = titleBar;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveSpecialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveSpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so the inflater returns the layout root, not parent;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_live_special, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveSpecialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order and stop at the first null, and id is reassigned before each one,
    // so after a break it names that view. Example: with appBar and coordinatorLayout found but
    // fl_title absent, the message names fl_title and none of the later eight views is looked up.
    missingId: {
      id = com.baidu.fortunecat.R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(com.baidu.fortunecat.R.id.appBar);
      if (appBar == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = rootView.findViewById(com.baidu.fortunecat.R.id.coordinatorLayout);
      if (coordinatorLayout == null) {
        break missingId;
      }

      // A cast, not a lookup, so id is untouched; no break follows before id is next assigned, and
      // a root that is not a FrameLayout throws ClassCastException here.
      FrameLayout flRoot = (FrameLayout) rootView;

      id = com.baidu.fortunecat.R.id.fl_title;
      FrameLayout flTitle = rootView.findViewById(com.baidu.fortunecat.R.id.fl_title);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(R.id.info_layout);
      if (infoLayout == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.iv_head_cover;
      NetImgView ivHeadCover = rootView.findViewById(com.baidu.fortunecat.R.id.iv_head_cover);
      if (ivHeadCover == null) {
        break missingId;
      }

      id = com.baidu.swan.map.R.id.list;
      RecyclerView list = rootView.findViewById(com.baidu.swan.map.R.id.list);
      if (list == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.liveBack;
      ImageButton liveBack = rootView.findViewById(com.baidu.fortunecat.R.id.liveBack);
      if (liveBack == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.feed.R.id.loading_view;
      LoadDataLayout loadingView = rootView.findViewById(com.baidu.fortunecat.feed.R.id.loading_view);
      if (loadingView == null) {
        break missingId;
      }

      id = com.baidu.walletsdk.R.id.title_bar;
      TitleBarView titleBar = rootView.findViewById(com.baidu.walletsdk.R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_sub_title;
      TextView tvSubTitle = rootView.findViewById(com.baidu.fortunecat.R.id.tv_sub_title);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views.
      return new FragmentLiveSpecialBinding((FrameLayout) rootView, appBar, coordinatorLayout,
          flRoot, flTitle, infoLayout, ivHeadCover, list, liveBack, loadingView, titleBar,
          tvSubTitle, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; an id
    // with no resource entry throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
