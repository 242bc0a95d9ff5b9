/*
 * Binds the layout that holds a title bar and a recycler list under a LinearLayout root. Inflation
 * always goes through bind, which resolves the list first and then the title bar, and builds the
 * holder only once both exist. The views are stored in final fields, so callers reach them without
 * further lookups.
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
import com.baidu.swan.map.R;

public final class ViewRvOnlyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TitleBarView titleBar;

  private ViewRvOnlyBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
      @NonNull TitleBarView titleBar) {
    this.rootView = rootView;
    this.list = list;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRvOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRvOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument overload arrives here with a null parent and false, so the view is returned
    // unattached and without parent-derived layout params.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.view_rv_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRvOnlyBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    @SuppressWarnings("NullableProblems")
    RecyclerView list;
    TitleBarView titleBar;
    int id;
    missingId: {
      // Order matters for the error message: if the list is present but the title bar is not, id
      // still holds the title bar's id when the block is left, so the exception names title_bar.
      id = R.id.list;
      list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = com.baidu.walletsdk.R.id.title_bar;
      titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new ViewRvOnlyBinding((LinearLayout) rootView, list, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
