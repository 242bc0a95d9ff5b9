/*
 * Holds typed references to the views of the goods detail info layout, so callers reach them
 * through fields instead of repeated lookups. Either inflate overload builds the layout and passes
 * its root to bind. bind looks up twenty views in a fixed order and hands them, with the root, to
 * the private constructor. If any lookup fails, bind throws a NullPointerException naming the
 * first missing id, so a returned binding has every field set. The fields are final and set once,
 * so later changes to the tree do not update them.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.baseui.ViewPagerNestedScrollFixed;
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.fortunecat.baseui.loadstate.SkeletonScreenLoadingView;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailBottomBarView;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailBuyMessageView;
import com.baidu.fortunecat.ui.goods.view.GoodsLiveStateView;
import com.baidu.ugc.R;
import com.google.android.material.appbar.AppBarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Implements ViewBinding so code that only needs the root can take getRoot() without knowing this
 * layout's fields.
 */
public final class FragmentGoodsDetailInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view object that bind received,
   * cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GoodsDetailBottomBarView bottomBar;

  @NonNull
  public final TextView btnBackTop;

  @NonNull
  public final FrameLayout flGoodsDetail;

  @NonNull
  public final FrameLayout flGoodsDetailHeader;

  @NonNull
  public final AppBarLayout goodsDetailAppBar;

  @NonNull
  public final View goodsDetailLine;

  @NonNull
  public final LoadDataLayout goodsDetailLoading;

  @NonNull
  public final MagicIndicator goodsDetailTab;

  @NonNull
  public final TextView goodsDetailTitle;

  @NonNull
  public final TextView goodsDetailTitleOffShelf;

  @NonNull
  public final ViewPagerNestedScrollFixed goodsDetailViewPager;

  @NonNull
  public final GoodsLiveStateView goodsLiveState;

  @NonNull
  public final FCImageView ivGoodsDetailBack;

  @NonNull
  public final FCImageView ivGoodsDetailShare;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout llRecommend;

  @NonNull
  public final GoodsDetailBuyMessageView messageView;

  @NonNull
  public final SkeletonScreenLoadingView skeletonLoadingView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView vpCount;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor does no checks of its own and only stores the references.
   */
  private FragmentGoodsDetailInfoBinding(@NonNull FrameLayout rootView,
      @NonNull GoodsDetailBottomBarView bottomBar, @NonNull TextView btnBackTop,
      @NonNull FrameLayout flGoodsDetail, @NonNull FrameLayout flGoodsDetailHeader,
      @NonNull AppBarLayout goodsDetailAppBar, @NonNull View goodsDetailLine,
      @NonNull LoadDataLayout goodsDetailLoading, @NonNull MagicIndicator goodsDetailTab,
      @NonNull TextView goodsDetailTitle, @NonNull TextView goodsDetailTitleOffShelf,
      @NonNull ViewPagerNestedScrollFixed goodsDetailViewPager,
      @NonNull GoodsLiveStateView goodsLiveState, @NonNull FCImageView ivGoodsDetailBack,
      @NonNull FCImageView ivGoodsDetailShare, @NonNull RecyclerView list,
      @NonNull LinearLayout llRecommend, @NonNull GoodsDetailBuyMessageView messageView,
      @NonNull SkeletonScreenLoadingView skeletonLoadingView, @NonNull Toolbar toolBar,
      @NonNull TextView vpCount) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnBackTop = btnBackTop;
    this.flGoodsDetail = flGoodsDetail;
    this.flGoodsDetailHeader = flGoodsDetailHeader;
    this.goodsDetailAppBar = goodsDetailAppBar;
    this.goodsDetailLine = goodsDetailLine;
    this.goodsDetailLoading = goodsDetailLoading;
    this.goodsDetailTab = goodsDetailTab;
    this.goodsDetailTitle = goodsDetailTitle;
    this.goodsDetailTitleOffShelf = goodsDetailTitleOffShelf;
    this.goodsDetailViewPager = goodsDetailViewPager;
    this.goodsLiveState = goodsLiveState;
    this.ivGoodsDetailBack = ivGoodsDetailBack;
    this.ivGoodsDetailShare = ivGoodsDetailShare;
    this.list = list;
    this.llRecommend = llRecommend;
    this.messageView = messageView;
    this.skeletonLoadingView = skeletonLoadingView;
    this.toolBar = toolBar;
    this.vpCount = vpCount;
  }

  /**
   * Returns the exact object bind received, so it can be added to a hierarchy or compared with
   * other views by identity.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root gets no layout params from a container and is
   * attached nowhere; the caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static FragmentGoodsDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build the root's layout params from the layout's layout_
   * attributes for that parent type, while attaching is done here rather than by the inflater.
   */
  @NonNull
  public static FragmentGoodsDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater returns the layout's own root; with true it would
    // return parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_goods_detail_info, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws a
      // NullPointerException; the view is added before bind runs, so a failed bind leaves the
      // inflated view in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree of this layout, not only one from inflate; each lookup
   * searches rootView and its descendants, and a view of the wrong class under a matching id fails
   * with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static FragmentGoodsDetailInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned right before each lookup and every break follows such an assignment, so id is
    // set when the throw below runs. Example: if bottom_bar is found and btn_back_top is not, id
    // holds btn_back_top's value, the remaining eighteen lookups are skipped, and the message
    // names that id.
    missingId: {
      id = R.id.bottom_bar;
      GoodsDetailBottomBarView bottomBar = rootView.findViewById(R.id.bottom_bar);
      if (bottomBar == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.btn_back_top;
      TextView btnBackTop = rootView.findViewById(com.baidu.fortunecat.R.id.btn_back_top);
      if (btnBackTop == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.fl_goods_detail;
      FrameLayout flGoodsDetail = rootView.findViewById(com.baidu.fortunecat.R.id.fl_goods_detail);
      if (flGoodsDetail == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.fl_goods_detail_header;
      FrameLayout flGoodsDetailHeader = rootView.findViewById(com.baidu.fortunecat.R.id.fl_goods_detail_header);
      if (flGoodsDetailHeader == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.goods_detail_app_bar;
      AppBarLayout goodsDetailAppBar = rootView.findViewById(com.baidu.fortunecat.R.id.goods_detail_app_bar);
      if (goodsDetailAppBar == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.goods_detail_line;
      View goodsDetailLine = rootView.findViewById(com.baidu.fortunecat.R.id.goods_detail_line);
      if (goodsDetailLine == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.goods_detail_loading;
      LoadDataLayout goodsDetailLoading = rootView.findViewById(com.baidu.fortunecat.R.id.goods_detail_loading);
      if (goodsDetailLoading == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.goods_detail_tab;
      MagicIndicator goodsDetailTab = rootView.findViewById(com.baidu.fortunecat.R.id.goods_detail_tab);
      if (goodsDetailTab == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.goods_detail_title;
      TextView goodsDetailTitle = rootView.findViewById(com.baidu.fortunecat.R.id.goods_detail_title);
      if (goodsDetailTitle == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.goods_detail_title_off_shelf;
      TextView goodsDetailTitleOffShelf = rootView.findViewById(com.baidu.fortunecat.R.id.goods_detail_title_off_shelf);
      if (goodsDetailTitleOffShelf == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.goods_detail_view_pager;
      ViewPagerNestedScrollFixed goodsDetailViewPager = rootView.findViewById(com.baidu.fortunecat.R.id.goods_detail_view_pager);
      if (goodsDetailViewPager == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.goods_live_state;
      GoodsLiveStateView goodsLiveState = rootView.findViewById(com.baidu.fortunecat.R.id.goods_live_state);
      if (goodsLiveState == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.iv_goods_detail_back;
      FCImageView ivGoodsDetailBack = rootView.findViewById(com.baidu.fortunecat.R.id.iv_goods_detail_back);
      if (ivGoodsDetailBack == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.iv_goods_detail_share;
      FCImageView ivGoodsDetailShare = rootView.findViewById(com.baidu.fortunecat.R.id.iv_goods_detail_share);
      if (ivGoodsDetailShare == null) {
        break missingId;
      }

      id = com.baidu.swan.map.R.id.list;
      RecyclerView list = rootView.findViewById(com.baidu.swan.map.R.id.list);
      if (list == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.ll_recommend;
      LinearLayout llRecommend = rootView.findViewById(com.baidu.fortunecat.R.id.ll_recommend);
      if (llRecommend == null) {
        break missingId;
      }

      id = com.baidu.lib_live.R.id.message_view;
      GoodsDetailBuyMessageView messageView = rootView.findViewById(com.baidu.lib_live.R.id.message_view);
      if (messageView == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.skeleton_loading_view;
      SkeletonScreenLoadingView skeletonLoadingView = rootView.findViewById(com.baidu.fortunecat.R.id.skeleton_loading_view);
      if (skeletonLoadingView == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.feed.R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(com.baidu.fortunecat.feed.R.id.tool_bar);
      if (toolBar == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.vp_count;
      TextView vpCount = rootView.findViewById(com.baidu.fortunecat.R.id.vp_count);
      if (vpCount == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the root is cast to FrameLayout only here,
      // so a root of another class throws ClassCastException after every lookup has passed.
      return new FragmentGoodsDetailInfoBinding((FrameLayout) rootView, bottomBar, btnBackTop,
          flGoodsDetail, flGoodsDetailHeader, goodsDetailAppBar, goodsDetailLine, goodsDetailLoading,
          goodsDetailTab, goodsDetailTitle, goodsDetailTitleOffShelf, goodsDetailViewPager,
          goodsLiveState, ivGoodsDetailBack, ivGoodsDetailShare, list, llRecommend, messageView,
          skeletonLoadingView, toolBar, vpCount);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // throws Resources.NotFoundException instead if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
