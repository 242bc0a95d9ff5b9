/*
 * Binds the comment_excption_layout, whose only bound view is its FrameLayout root, so bind does
 * no child lookups.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class CommentExcptionLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout root;

  private CommentExcptionLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentExcptionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentExcptionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; when attachToParent is true it must be non-null.
    View root = inflater.inflate(R.layout.comment_excption_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentExcptionLayoutBinding bind(@NonNull View rootView) {
    // There is no child to search, so the only failures are a null argument, reported here with
    // the message rootView, and a root that is not a FrameLayout at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // root and rootView end up as the same object.
    FrameLayout root = (FrameLayout) rootView;

    return new CommentExcptionLayoutBinding((FrameLayout) rootView, root);
  }
}
