/*
 * Binds the fragment_goods_detail layout to typed fields, including an included sub-layout and a
 * ViewStub. inflate and bind share one path: bind checks each child id in order and throws on the
 * first one that is absent. Along the way it wraps the included view in its own
 * PickGoodUpGuaranteeTipBinding. goodsRoot is the FrameLayout root itself, so it and getRoot
 * return the same view.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.fortunecat.feed.R;
import com.baidu.fortunecat.ui.goods.view.GoodsBannerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Java loader class for view fragment_goods_detail.xml
 */
public final class FragmentGoodsDetailBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;

   @NonNull
   public final CollapsingToolbarLayout clToolbar;

   @NonNull
   public final AppBarLayout goodsAppBar;

   @NonNull
   public final GoodsBannerView goodsBanner;

   /**
    * A nested binding for the included layout rather than a plain view, so its children are
    * reached through its own fields.
    */
   @NonNull
   public final PickGoodUpGuaranteeTipBinding goodsGuaranteeTips;

   /**
    * Keeps pointing at the stub. Once ViewStub.inflate runs, the stub is removed from the
    * hierarchy, and the view it returns is the one that sits in the layout.
    */
   @NonNull
   public final ViewStub goodsLiveRecommend;

   @NonNull
   public final FrameLayout goodsRoot;

   @NonNull
   public final LoadDataLayout loadDataLayout;

   private FragmentGoodsDetailBinding(@NonNull FrameLayout rootView,
       @NonNull CollapsingToolbarLayout clToolbar, @NonNull AppBarLayout goodsAppBar,
       @NonNull GoodsBannerView goodsBanner,
       @NonNull PickGoodUpGuaranteeTipBinding goodsGuaranteeTips,
       @NonNull ViewStub goodsLiveRecommend, @NonNull FrameLayout goodsRoot,
       @NonNull LoadDataLayout loadDataLayout) {
     this.rootView = rootView;
     this.clToolbar = clToolbar;
     this.goodsAppBar = goodsAppBar;
     this.goodsBanner = goodsBanner;
     this.goodsGuaranteeTips = goodsGuaranteeTips;
     this.goodsLiveRecommend = goodsLiveRecommend;
     this.goodsRoot = goodsRoot;
     this.loadDataLayout = loadDataLayout;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static FragmentGoodsDetailBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentGoodsDetailBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Passes the parent only for layout params. When attachToParent is true, parent must be
     // non-null because addView is called on it.
     View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_goods_detail, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static FragmentGoodsDetailBinding bind(@NonNull View rootView) {
     int id;
     missingId: {
       id = R.id.cl_toolbar;
       CollapsingToolbarLayout clToolbar = rootView.findViewById(R.id.cl_toolbar);
       if (clToolbar == null) {
         break missingId;
       }

       // goods_app_bar is read from the fortunecat R class, while the neighbouring ids use the
       // feed R class imported above.
       id = com.baidu.fortunecat.R.id.goods_app_bar;
       AppBarLayout goodsAppBar = rootView.findViewById(com.baidu.fortunecat.R.id.goods_app_bar);
       if (goodsAppBar == null) {
         break missingId;
       }

       id = R.id.goods_banner;
       GoodsBannerView goodsBanner = rootView.findViewById(R.id.goods_banner);
       if (goodsBanner == null) {
         break missingId;
       }

       id = R.id.goods_guarantee_tips;
       // Found as a plain View and then handed to the nested binding's bind, which resolves the
       // included layout's own children.
       View goodsGuaranteeTips = rootView.findViewById(R.id.goods_guarantee_tips);
       if (goodsGuaranteeTips == null) {
         break missingId;
       }
       PickGoodUpGuaranteeTipBinding binding_goodsGuaranteeTips = PickGoodUpGuaranteeTipBinding.bind(goodsGuaranteeTips);

       id = R.id.goods_live_recommend;
       ViewStub goodsLiveRecommend = rootView.findViewById(R.id.goods_live_recommend);
       if (goodsLiveRecommend == null) {
         break missingId;
       }

       // Same object as rootView. This cast runs before the last lookup, so a non-FrameLayout root
       // throws ClassCastException even when loadDataLayout is missing.
       FrameLayout goodsRoot = (FrameLayout) rootView;

       id = R.id.loadDataLayout;
       LoadDataLayout loadDataLayout = rootView.findViewById(R.id.loadDataLayout);
       if (loadDataLayout == null) {
         break missingId;
       }

       return new FragmentGoodsDetailBinding((FrameLayout) rootView, clToolbar, goodsAppBar,
           goodsBanner, binding_goodsGuaranteeTips, goodsLiveRecommend, goodsRoot, loadDataLayout);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
