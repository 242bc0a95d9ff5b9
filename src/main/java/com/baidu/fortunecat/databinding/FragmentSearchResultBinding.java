/*
 * Binds the fragment_search_result layout to typed fields: the FrameLayout root, which is exposed
 * twice, plus a RecyclerView, a LoadDataLayout and a NestedScrollView. inflate and bind share one
 * path, in which bind resolves the three children by id and throws on the first one that is
 * absent.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.swan.map.R;

/**
 * Java loader class for view fragment_search_result.xml
 */
public final class FragmentSearchResultBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;

   /**
    * Same object as rootView, because bind assigns the cast root to it.
    */
   @NonNull
   public final FrameLayout lazyFragmentRoot;

   @NonNull
   public final RecyclerView list;

   @NonNull
   public final LoadDataLayout loadingView;

   @NonNull
   public final NestedScrollView myLoadingWrapper;

   private FragmentSearchResultBinding(@NonNull FrameLayout rootView,
       @NonNull FrameLayout lazyFragmentRoot, @NonNull RecyclerView list,
       @NonNull LoadDataLayout loadingView, @NonNull NestedScrollView myLoadingWrapper) {
     this.rootView = rootView;
     this.lazyFragmentRoot = lazyFragmentRoot;
     this.list = list;
     this.loadingView = loadingView;
     this.myLoadingWrapper = myLoadingWrapper;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Uses the parent only for layout params. When attachToParent is true, parent must be
     // non-null because addView is called on it.
     View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_search_result, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static FragmentSearchResultBinding bind(@NonNull View rootView) {
     int id;
     missingId: {
       // Cast before any lookup, so a root that is not a FrameLayout fails with ClassCastException
       // before any missing-id check runs.
       FrameLayout lazyFragmentRoot = (FrameLayout) rootView;

       // list comes from the R class imported above, while the two later ids come from the feed R
       // class. id always holds the one last tried, for the error message.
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

       id = com.baidu.fortunecat.feed.R.id.my_loading_wrapper;
       NestedScrollView myLoadingWrapper = rootView.findViewById(com.baidu.fortunecat.feed.R.id.my_loading_wrapper);
       if (myLoadingWrapper == null) {
         break missingId;
       }

       return new FragmentSearchResultBinding((FrameLayout) rootView, lazyFragmentRoot, list,
           loadingView, myLoadingWrapper);
     }
     // Turns the failed id into its full resource name, for example package:id/my_loading_wrapper
     // when only the last lookup failed.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
