/*
 * Binds the login guide layout, a RelativeLayout root with an app icon, a login button and a skip
 * button, to an object with typed fields. inflate builds the tree with attachToRoot false and
 * passes its root to bind. bind checks the three children in order and throws on the first missing
 * one.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;

/**
 * A view binding class for the layout {@code R.layout.activity_login_guide}
 */
public final class ActivityLoginGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FCImageView appIcon;

  @NonNull
  public final TextView loginBtn;

  /**
   * Filled by casting the root in bind, so it is the same RelativeLayout that getRoot() returns.
   */
  @NonNull
  public final RelativeLayout loginGuideRoot;

  @NonNull
  public final TextView skipBtn;

  private ActivityLoginGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull FCImageView appIcon, @NonNull TextView loginBtn,
      @NonNull RelativeLayout loginGuideRoot, @NonNull TextView skipBtn) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.loginBtn = loginBtn;
    this.loginGuideRoot = loginGuideRoot;
    this.skipBtn = skipBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_icon;
      FCImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.login_btn;
      TextView loginBtn = rootView.findViewById(id);
      if (loginBtn == null) {
        break missingId;
      }

      // The root cast sits between the lookups. If app_icon and login_btn are found but the root
      // is not a RelativeLayout, a ClassCastException is thrown before skip_btn is checked.
      RelativeLayout loginGuideRoot = (RelativeLayout) rootView;

      id = R.id.skip_btn;
      TextView skipBtn = rootView.findViewById(id);
      if (skipBtn == null) {
        break missingId;
      }

      return new ActivityLoginGuideBinding((RelativeLayout) rootView, appIcon, loginBtn,
          loginGuideRoot, skipBtn);
    }
    // Runs only after a break, when id holds the failed lookup, for example the skip button's id
    // when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
