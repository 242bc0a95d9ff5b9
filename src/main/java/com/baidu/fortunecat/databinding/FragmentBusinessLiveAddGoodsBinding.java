/*
 * Collects typed references to twelve child views of the fragment_business_live_add_goods layout
 * and to its FrameLayout root. Both inflate overloads end in bind, which resolves the children by
 * id in a fixed order. bind throws on the first child that is absent, so a built instance has
 * every field set. The layout and the ids are referenced through three different R classes, and
 * each lookup names the class it reads from.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.baseui.ViewPagerFixed;
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.fortunecat.feed.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Java loader class for view fragment_business_live_add_goods.xml
 */
public final class FragmentBusinessLiveAddGoodsBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;

   @NonNull
   public final RelativeLayout btnCheck;

   @NonNull
   public final TextView btnConfirm;

   @NonNull
   public final LinearLayout btnSelectAll;

   @NonNull
   public final RelativeLayout footRl;

   @NonNull
   public final FCImageView ivCheck;

   @NonNull
   public final LoadDataLayout loadingView;

   @NonNull
   public final MagicIndicator magicIndicator;

   @NonNull
   public final ImageButton titleBarBack;

   @NonNull
   public final TextView titleBarTitle;

   @NonNull
   public final TextView tvCountIndices;

   @NonNull
   public final TextView tvSelectAll;

   @NonNull
   public final ViewPagerFixed viewPager;

   private FragmentBusinessLiveAddGoodsBinding(@NonNull FrameLayout rootView,
       @NonNull RelativeLayout btnCheck, @NonNull TextView btnConfirm,
       @NonNull LinearLayout btnSelectAll, @NonNull RelativeLayout footRl,
       @NonNull FCImageView ivCheck, @NonNull LoadDataLayout loadingView,
       @NonNull MagicIndicator magicIndicator, @NonNull ImageButton titleBarBack,
       @NonNull TextView titleBarTitle, @NonNull TextView tvCountIndices,
       @NonNull TextView tvSelectAll, @NonNull ViewPagerFixed viewPager) {
     this.rootView = rootView;
     this.btnCheck = btnCheck;
     this.btnConfirm = btnConfirm;
     this.btnSelectAll = btnSelectAll;
     this.footRl = footRl;
     this.ivCheck = ivCheck;
     this.loadingView = loadingView;
     this.magicIndicator = magicIndicator;
     this.titleBarBack = titleBarBack;
     this.titleBarTitle = titleBarTitle;
     this.tvCountIndices = tvCountIndices;
     this.tvSelectAll = tvSelectAll;
     this.viewPager = viewPager;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static FragmentBusinessLiveAddGoodsBinding inflate(@NonNull LayoutInflater inflater) {
     // Delegates with a null parent, so the root is built without layout params from a container
     // and is not attached.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentBusinessLiveAddGoodsBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflated against parent without attaching, so layout params come from the parent. When
     // attachToParent is true, parent must be non-null because addView is then called on it.
     View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_business_live_add_goods, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static FragmentBusinessLiveAddGoodsBinding bind(@NonNull View rootView) {
     int id;
     // Each break carries control to the throw below, with id set to the lookup that failed. For
     // example, a missing tv_count_indices stops the search there. The message then ends with the
     // full resource name that getResourceName gives for that id, in package:type/entry form.
     missingId: {
       id = R.id.btn_check;
       RelativeLayout btnCheck = rootView.findViewById(R.id.btn_check);
       if (btnCheck == null) {
         break missingId;
       }

       id = R.id.btn_confirm;
       TextView btnConfirm = rootView.findViewById(R.id.btn_confirm);
       if (btnConfirm == null) {
         break missingId;
       }

       id = R.id.btn_select_all;
       LinearLayout btnSelectAll = rootView.findViewById(R.id.btn_select_all);
       if (btnSelectAll == null) {
         break missingId;
       }

       id = R.id.foot_rl;
       RelativeLayout footRl = rootView.findViewById(R.id.foot_rl);
       if (footRl == null) {
         break missingId;
       }

       id = R.id.iv_check;
       FCImageView ivCheck = rootView.findViewById(R.id.iv_check);
       if (ivCheck == null) {
         break missingId;
       }

       id = R.id.loading_view;
       LoadDataLayout loadingView = rootView.findViewById(R.id.loading_view);
       if (loadingView == null) {
         break missingId;
       }

       id = R.id.magic_indicator;
       MagicIndicator magicIndicator = rootView.findViewById(R.id.magic_indicator);
       if (magicIndicator == null) {
         break missingId;
       }

       // The two title bar ids are read through com.baidu.ugc.R, not the feed R imported above.
       // The id kept for the error message comes from the same class, so the reported name matches
       // the failed lookup.
       id = com.baidu.ugc.R.id.title_bar_back;
       ImageButton titleBarBack = rootView.findViewById(com.baidu.ugc.R.id.title_bar_back);
       if (titleBarBack == null) {
         break missingId;
       }

       id = com.baidu.ugc.R.id.title_bar_title;
       TextView titleBarTitle = rootView.findViewById(com.baidu.ugc.R.id.title_bar_title);
       if (titleBarTitle == null) {
         break missingId;
       }

       id = R.id.tv_count_indices;
       TextView tvCountIndices = rootView.findViewById(R.id.tv_count_indices);
       if (tvCountIndices == null) {
         break missingId;
       }

       id = R.id.tv_select_all;
       TextView tvSelectAll = rootView.findViewById(R.id.tv_select_all);
       if (tvSelectAll == null) {
         break missingId;
       }

       id = R.id.view_pager;
       ViewPagerFixed viewPager = rootView.findViewById(R.id.view_pager);
       if (viewPager == null) {
         break missingId;
       }

       // Reached only when all twelve lookups succeed. The root cast throws ClassCastException if
       // the inflated root is not a FrameLayout.
       return new FragmentBusinessLiveAddGoodsBinding((FrameLayout) rootView, btnCheck, btnConfirm,
           btnSelectAll, footRl, ivCheck, loadingView, magicIndicator, titleBarBack, titleBarTitle,
           tvCountIndices, tvSelectAll, viewPager);
     }
     // A missing view surfaces here as a NullPointerException at bind time, before any field could
     // be read as null.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
