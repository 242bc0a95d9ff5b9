/*
 * Binds the all-evaluations list layout, a LinearLayout root with a RecyclerView, a LoadDataLayout
 * and a TitleBarView. Both inflate overloads end in bind, and bind can also be called on an
 * existing tree. bind resolves the three children in order and constructs the holder only when all
 * are present; otherwise it throws a NullPointerException naming the first absent view.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.TitleBarView;
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.swan.map.R;

public final class FragmentShopAllEvaluationListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoadDataLayout loadingView;

  @NonNull
  public final TitleBarView titleBar;

  private FragmentShopAllEvaluationListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView list, @NonNull LoadDataLayout loadingView,
      @NonNull TitleBarView titleBar) {
    this.rootView = rootView;
    this.list = list;
    this.loadingView = loadingView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopAllEvaluationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopAllEvaluationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent contributes only layout params; the conditional addView
    // below is what actually attaches the root.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_shop_all_evaluation_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopAllEvaluationListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id it is about to look up, so a null result breaks out with id naming
    // that view, checked in the order list, loading view, title bar.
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

      id = com.baidu.walletsdk.R.id.title_bar;
      TitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new FragmentShopAllEvaluationListBinding((LinearLayout) rootView, list, loadingView,
          titleBar);
    }
    // The failing id is turned into its resource name for the message; getResourceName itself
    // throws Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
