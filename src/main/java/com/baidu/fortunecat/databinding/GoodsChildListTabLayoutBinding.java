/*
 * Binds goods_child_list_tab_layout to public final fields: a FrameLayout root holding a
 * LoadDataLayout, a MagicIndicator and a ViewPagerFixed. Both inflate overloads build the view
 * tree and call bind. bind resolves the three children in order and throws a NullPointerException
 * naming the first one that is absent.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.ViewPagerFixed;
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Java loader class for view goods_child_list_tab_layout.xml
 */
public final class GoodsChildListTabLayoutBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;

   @NonNull
   public final LoadDataLayout childLoadDataLayout;

   @NonNull
   public final MagicIndicator magicIndicator;

   @NonNull
   public final ViewPagerFixed recommendViewPager;

   private GoodsChildListTabLayoutBinding(@NonNull FrameLayout rootView,
       @NonNull LoadDataLayout childLoadDataLayout, @NonNull MagicIndicator magicIndicator,
       @NonNull ViewPagerFixed recommendViewPager) {
     this.rootView = rootView;
     this.childLoadDataLayout = childLoadDataLayout;
     this.magicIndicator = magicIndicator;
     this.recommendViewPager = recommendViewPager;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static GoodsChildListTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
     // Uses no parent, so the root is detached and lacks layout params from a container.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static GoodsChildListTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflated with the parent for layout params but not attached. parent must be non-null when
     // attachToParent is true, since addView is called on it.
     View root = inflater.inflate(R.layout.goods_child_list_tab_layout, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static GoodsChildListTabLayoutBinding bind(@NonNull View rootView) {
     int id;
     // If recommendViewPager is absent, the first two lookups succeed and id is left at
     // R.id.recommendViewPager, so the message names that id's full resource name.
     missingId: {
       id = R.id.child_loadDataLayout;
       LoadDataLayout childLoadDataLayout = rootView.findViewById(R.id.child_loadDataLayout);
       if (childLoadDataLayout == null) {
         break missingId;
       }

       id = R.id.magic_indicator;
       MagicIndicator magicIndicator = rootView.findViewById(R.id.magic_indicator);
       if (magicIndicator == null) {
         break missingId;
       }

       id = R.id.recommendViewPager;
       ViewPagerFixed recommendViewPager = rootView.findViewById(R.id.recommendViewPager);
       if (recommendViewPager == null) {
         break missingId;
       }

       // Reached only when all three children exist. The root cast throws ClassCastException if
       // the root is not a FrameLayout.
       return new GoodsChildListTabLayoutBinding((FrameLayout) rootView, childLoadDataLayout,
           magicIndicator, recommendViewPager);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
