/*
 * Binds the activity_fans_list layout: a LinearLayout root, also exposed as fansListRoot, with a
 * FrameLayout container and a TitleBarView found by id. bind checks the container first, then the
 * root type, then the title bar, and throws for the first view missing.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.TitleBarView;
import com.baidu.ugc.R;

public final class ActivityFansListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout fansListRoot;

  @NonNull
  public final TitleBarView titleBar;

  private ActivityFansListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull LinearLayout fansListRoot,
      @NonNull TitleBarView titleBar) {
    this.rootView = rootView;
    this.container = container;
    this.fansListRoot = fansListRoot;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFansListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFansListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout's root to bind. addView does any attaching and needs
    // a non-null parent.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_fans_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFansListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // The root cast sits between the two lookups. A missing container is reported before a wrong
      // root type, and a wrong root type raises ClassCastException before title_bar is checked.
      LinearLayout fansListRoot = (LinearLayout) rootView;

      // This id is read from an R class written out in full, while container comes from the
      // imported one.
      id = com.baidu.walletsdk.R.id.title_bar;
      TitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityFansListBinding((LinearLayout) rootView, container, fansListRoot,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
