/*
 * Collects typed references to the goods screen's views so callers reach them without lookups: the
 * loading-state layouts, collapsing toolbar, header, banner, indicator, refresh container, login
 * reminder and pager. inflate builds the layout's view tree and passes it to bind. bind resolves
 * fourteen children by id in a fixed order and returns the holder, or throws NullPointerException
 * naming the first child not found. The root FrameLayout is held twice, as rootView for getRoot
 * and as goodsRoot. All fields are final, so one instance stays tied to one inflated tree.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.FcLottieAnimationView;
import com.baidu.fortunecat.baseui.ViewPagerFixed;
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.feed.R;
import com.baidu.fortunecat.ui.goods.home.GoodsHeaderView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentGoodsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * One of two LoadDataLayout fields. bind looks this one and fullLoadDataLayout up by separate
   * ids.
   */
  @NonNull
  public final LoadDataLayout childLoadDataLayout;

  @NonNull
  public final CollapsingToolbarLayout clToolbar;

  @NonNull
  public final ImageView classifyIconIv;

  @NonNull
  public final FrameLayout flLiveIng;

  @NonNull
  public final LoadDataLayout fullLoadDataLayout;

  @NonNull
  public final GoodsHeaderView goodsHeadView;

  @NonNull
  public final FcLottieAnimationView goodsLiveIng;

  /**
   * Same object as rootView, taken by cast instead of by lookup, so it is never reported missing.
   */
  @NonNull
  public final FrameLayout goodsRoot;

  @NonNull
  public final Banner goodsSearchQueryBanner;

  @NonNull
  public final NetImgView ivTopResource;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final SmartRefreshLayout refreshView;

  @NonNull
  public final RelativeLayout rlLoginRemind;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final ViewPagerFixed viewPager;

  /**
   * Private so only bind constructs, after all fourteen lookups returned non-null views.
   */
  private FragmentGoodsBinding(@NonNull FrameLayout rootView,
      @NonNull LoadDataLayout childLoadDataLayout, @NonNull CollapsingToolbarLayout clToolbar,
      @NonNull ImageView classifyIconIv, @NonNull FrameLayout flLiveIng,
      @NonNull LoadDataLayout fullLoadDataLayout, @NonNull GoodsHeaderView goodsHeadView,
      @NonNull FcLottieAnimationView goodsLiveIng, @NonNull FrameLayout goodsRoot,
      @NonNull Banner goodsSearchQueryBanner, @NonNull NetImgView ivTopResource,
      @NonNull MagicIndicator magicIndicator, @NonNull SmartRefreshLayout refreshView,
      @NonNull RelativeLayout rlLoginRemind, @NonNull TextView tvLogin,
      @NonNull ViewPagerFixed viewPager) {
    this.rootView = rootView;
    this.childLoadDataLayout = childLoadDataLayout;
    this.clToolbar = clToolbar;
    this.classifyIconIv = classifyIconIv;
    this.flLiveIng = flLiveIng;
    this.fullLoadDataLayout = fullLoadDataLayout;
    this.goodsHeadView = goodsHeadView;
    this.goodsLiveIng = goodsLiveIng;
    this.goodsRoot = goodsRoot;
    this.goodsSearchQueryBanner = goodsSearchQueryBanner;
    this.ivTopResource = ivTopResource;
    this.magicIndicator = magicIndicator;
    this.refreshView = refreshView;
    this.rlLoginRemind = rlLoginRemind;
    this.tvLogin = tvLogin;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so that when attachToParent is true the layout root itself is
    // added to parent and then bound. A non-null parent supplies layout params either way.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_goods, parent, false);
    if (attachToParent) {
      // Needs a non-null parent. inflate(inflater) never reaches this branch because it passes
      // false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoodsBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up, so a missing one can be reported by name.
    int id;
    // Example: if magicIndicator is absent, the nine earlier lookups succeed and id is set to
    // R.id.magicIndicator. The null check then breaks out, and the thrown message carries that
    // id's resource name. Views after it are never looked up.
    missingId: {
      id = R.id.child_load_data_layout;
      LoadDataLayout childLoadDataLayout = rootView.findViewById(R.id.child_load_data_layout);
      if (childLoadDataLayout == null) {
        break missingId;
      }

      id = R.id.cl_toolbar;
      CollapsingToolbarLayout clToolbar = rootView.findViewById(R.id.cl_toolbar);
      if (clToolbar == null) {
        break missingId;
      }

      id = R.id.classify_icon_iv;
      ImageView classifyIconIv = rootView.findViewById(R.id.classify_icon_iv);
      if (classifyIconIv == null) {
        break missingId;
      }

      id = R.id.fl_live_ing;
      FrameLayout flLiveIng = rootView.findViewById(R.id.fl_live_ing);
      if (flLiveIng == null) {
        break missingId;
      }

      id = R.id.full_load_data_layout;
      LoadDataLayout fullLoadDataLayout = rootView.findViewById(R.id.full_load_data_layout);
      if (fullLoadDataLayout == null) {
        break missingId;
      }

      id = R.id.goods_head_view;
      GoodsHeaderView goodsHeadView = rootView.findViewById(R.id.goods_head_view);
      if (goodsHeadView == null) {
        break missingId;
      }

      id = R.id.goods_live_ing;
      FcLottieAnimationView goodsLiveIng = rootView.findViewById(R.id.goods_live_ing);
      if (goodsLiveIng == null) {
        break missingId;
      }

      // The cast comes before the remaining lookups. A root that is not a FrameLayout therefore
      // throws ClassCastException here once the first seven children are found.
      FrameLayout goodsRoot = (FrameLayout) rootView;

      id = R.id.goods_search_query_banner;
      Banner goodsSearchQueryBanner = rootView.findViewById(R.id.goods_search_query_banner);
      if (goodsSearchQueryBanner == null) {
        break missingId;
      }

      id = R.id.iv_top_resource;
      NetImgView ivTopResource = rootView.findViewById(R.id.iv_top_resource);
      if (ivTopResource == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = rootView.findViewById(R.id.magicIndicator);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.refresh_view;
      SmartRefreshLayout refreshView = rootView.findViewById(R.id.refresh_view);
      if (refreshView == null) {
        break missingId;
      }

      id = R.id.rl_login_remind;
      RelativeLayout rlLoginRemind = rootView.findViewById(R.id.rl_login_remind);
      if (rlLoginRemind == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(R.id.tv_login);
      if (tvLogin == null) {
        break missingId;
      }

      // The id constants come from several R classes. findViewById matches only the numeric value,
      // so each constant must equal the id assigned in the inflated layout.
      id = com.baidu.lib_live.R.id.view_pager;
      ViewPagerFixed viewPager = rootView.findViewById(com.baidu.lib_live.R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentGoodsBinding((FrameLayout) rootView, childLoadDataLayout, clToolbar,
          classifyIconIv, flLiveIng, fullLoadDataLayout, goodsHeadView, goodsLiveIng, goodsRoot,
          goodsSearchQueryBanner, ivTopResource, magicIndicator, refreshView, rlLoginRemind, tvLogin,
          viewPager);
    }
    // Reached only through a break. id then holds the constant of the first failed lookup, which
    // getResourceName converts to a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
