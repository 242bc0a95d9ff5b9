/*
 * Binds the nickname editing layout, a FrameLayout root with a name input and a loading view, to
 * an object with typed fields. inflate creates the tree and passes its root to bind. bind resolves
 * both children by id, checking the input first, and throws naming whichever is missing.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.loadstate.CommonLoadingView;
import com.baidu.fortunecat.feed.R;

/**
 * A view binding class for the layout {@code R.layout.activity_modify_nick_name}
 */
public final class ActivityModifyNickNameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etName;

  @NonNull
  public final CommonLoadingView loadingView;

  private ActivityModifyNickNameBinding(@NonNull FrameLayout rootView, @NonNull EditText etName,
      @NonNull CommonLoadingView loadingView) {
    this.rootView = rootView;
    this.etName = etName;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyNickNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyNickNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_modify_nick_name, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyNickNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.baidu.fortunecat.R.id.et_name;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      // Uses the imported R class, unlike et_name above; both ids must name views in this one
      // layout for bind to succeed.
      id = R.id.loading_view;
      CommonLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      return new ActivityModifyNickNameBinding((FrameLayout) rootView, etName, loadingView);
    }
    // Reached only after a break, so id is the et_name or loading_view id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
