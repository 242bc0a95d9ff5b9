/*
 * Wraps a layout whose root is a FocusListCommentsView, exposed both through getRoot and as
 * commentList. inflate feeds the inflated root to bind, which does no id lookups and only checks
 * for null and casts.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.templates.views.FocusListCommentsView;

public final class FocusItemCommentViewBinding implements ViewBinding {
  @NonNull
  private final FocusListCommentsView rootView;

  @NonNull
  public final FocusListCommentsView commentList;

  private FocusItemCommentViewBinding(@NonNull FocusListCommentsView rootView,
      @NonNull FocusListCommentsView commentList) {
    this.rootView = rootView;
    this.commentList = commentList;
  }

  @Override
  @NonNull
  public FocusListCommentsView getRoot() {
    return rootView;
  }

  @NonNull
  public static FocusItemCommentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FocusItemCommentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so that the parent's layout params apply. The addView
    // call on the next line does the attaching, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.focus_item_comment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FocusItemCommentViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // One view fills both fields, so a root of any other type throws ClassCastException here.
    FocusListCommentsView commentList = (FocusListCommentsView) rootView;

    return new FocusItemCommentViewBinding((FocusListCommentsView) rootView, commentList);
  }
}
