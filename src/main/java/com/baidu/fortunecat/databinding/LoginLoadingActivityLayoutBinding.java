/*
 * Binds login_loading_activity_layout, exposing a LinearLayout container and a LoginLoadingView
 * under a LinearLayout root. inflate creates the view tree and delegates to bind. bind checks
 * login_loading_ll before login_loading_view, so when both are missing, the error names
 * login_loading_ll.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.passport.LoginLoadingView;

public final class LoginLoadingActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by id, so it can be the root or any descendant carrying login_loading_ll, since
   * findViewById also matches the view it is called on.
   */
  @NonNull
  public final LinearLayout loginLoadingLl;

  @NonNull
  public final LoginLoadingView loginLoadingView;

  private LoginLoadingActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loginLoadingLl, @NonNull LoginLoadingView loginLoadingView) {
    this.rootView = rootView;
    this.loginLoadingLl = loginLoadingLl;
    this.loginLoadingView = loginLoadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginLoadingActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes are not applied, so the caller supplies
    // layout params when attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginLoadingActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that it returns the layout root, which bind casts.
    // attachToParent true then requires a non-null parent.
    View root = inflater.inflate(R.layout.login_loading_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginLoadingActivityLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.login_loading_ll;
      LinearLayout loginLoadingLl = rootView.findViewById(id);
      if (loginLoadingLl == null) {
        break missingId;
      }

      id = R.id.login_loading_view;
      LoginLoadingView loginLoadingView = rootView.findViewById(id);
      if (loginLoadingView == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing child is reported before a
      // root of the wrong type.
      return new LoginLoadingActivityLayoutBinding((LinearLayout) rootView, loginLoadingLl,
          loginLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
