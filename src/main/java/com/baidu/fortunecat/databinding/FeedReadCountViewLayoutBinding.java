/*
 * Wraps a layout that is a single TextView, so the root and readCountView are the same object.
 * There is no child lookup; bind only checks for null and casts the given view.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class FeedReadCountViewLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView readCountView;

  private FeedReadCountViewLayoutBinding(@NonNull TextView rootView,
      @NonNull TextView readCountView) {
    this.rootView = rootView;
    this.readCountView = readCountView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedReadCountViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedReadCountViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that parent can still shape its layout params.
    // attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.feed_read_count_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedReadCountViewLayoutBinding bind(@NonNull View rootView) {
    // Null is rejected with a NullPointerException naming the parameter, and any root that is not
    // a TextView fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView readCountView = (TextView) rootView;

    return new FeedReadCountViewLayoutBinding((TextView) rootView, readCountView);
  }
}
