/*
 * Binds the fragment_business_live_goods_list layout, which is a FrameLayout root with a
 * RecyclerView and a LoadDataLayout. inflate creates the tree and passes it to bind, which finds
 * both children by id and throws if either is absent.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.swan.map.R;

/**
 * Java loader class for view fragment_business_live_goods_list.xml
 */
public final class FragmentBusinessLiveGoodsListBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;

   @NonNull
   public final RecyclerView list;

   @NonNull
   public final LoadDataLayout loadingView;

   private FragmentBusinessLiveGoodsListBinding(@NonNull FrameLayout rootView,
       @NonNull RecyclerView list, @NonNull LoadDataLayout loadingView) {
     this.rootView = rootView;
     this.list = list;
     this.loadingView = loadingView;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static FragmentBusinessLiveGoodsListBinding inflate(@NonNull LayoutInflater inflater) {
     // Uses no parent, so the root stays detached and gets no layout params from a container.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentBusinessLiveGoodsListBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Uses the parent only for layout params. When attachToParent is true, parent must be
     // non-null because addView is called on it.
     View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_business_live_goods_list, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static FragmentBusinessLiveGoodsListBinding bind(@NonNull View rootView) {
     int id;
     missingId: {
       // list is looked up through the R class imported above, while loading_view and the layout
       // use other R classes. id records whichever lookup failed.
       id = R.id.list;
       RecyclerView list = rootView.findViewById(R.id.list);
       if (list == null) {
         break missingId;
       }

       id = com.baidu.fortunecat.feed.R.id.loading_view;
       LoadDataLayout loadingView = rootView.findViewById(com.baidu.fortunecat.feed.R.id.loading_view);
       if (loadingView == null) {
         break missingId;
       }

       // The root is cast, not looked up, so a root that is not a FrameLayout throws
       // ClassCastException here after both children were found.
       return new FragmentBusinessLiveGoodsListBinding((FrameLayout) rootView, list, loadingView);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
