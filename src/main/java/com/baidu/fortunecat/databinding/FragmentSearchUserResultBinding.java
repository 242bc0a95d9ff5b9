/*
 * Binds the user search-result layout, which has a FrameLayout root holding a RecyclerView, a
 * LoadDataLayout and a NestedScrollView. The inflate overloads create the view tree and pass it to
 * bind; bind can also wrap a tree inflated elsewhere. bind finds the three children in a fixed
 * order and builds the holder only if all exist, otherwise reporting the first missing id in an
 * exception.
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

public final class FragmentSearchUserResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoadDataLayout loadingView;

  @NonNull
  public final NestedScrollView myLoadingWrapper;

  private FragmentSearchUserResultBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView list, @NonNull LoadDataLayout loadingView,
      @NonNull NestedScrollView myLoadingWrapper) {
    this.rootView = rootView;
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
  public static FragmentSearchUserResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchUserResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot is false, and attaching is left to
    // the explicit addView guarded by attachToParent.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_search_user_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchUserResultBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before searching, so whichever check breaks out leaves id
    // pointing at the absent view for the error path below.
    missingId: {
      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.feed.R.id.loading_view;
      LoadDataLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.feed.R.id.my_loading_wrapper;
      NestedScrollView myLoadingWrapper = rootView.findViewById(id);
      if (myLoadingWrapper == null) {
        break missingId;
      }

      // Reached only when list, loading view and wrapper were all found; a root that is not a
      // FrameLayout fails this cast with ClassCastException.
      return new FragmentSearchUserResultBinding((FrameLayout) rootView, list, loadingView,
          myLoadingWrapper);
    }
    // The int id is converted to a readable resource name; an id unknown to these resources would
    // make getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
