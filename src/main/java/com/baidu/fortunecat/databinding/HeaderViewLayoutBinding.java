/*
 * Wraps the header_view_layout inflation result, a FrameLayout root holding one TextView, so
 * callers reach that text view through a field instead of a lookup. Both inflate overloads funnel
 * into bind, which finds the child by id and either builds the binding or throws with the resource
 * name of the absent view.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class HeaderViewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView allGoodsCount;

  private HeaderViewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView allGoodsCount) {
    this.rootView = rootView;
    this.allGoodsCount = allGoodsCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the root's layout params be resolved against it.
    // Attachment happens separately below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.header_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderViewLayoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.all_goods_count;
      TextView allGoodsCount = rootView.findViewById(id);
      if (allGoodsCount == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose top view is another type fails here
      // with ClassCastException.
      return new HeaderViewLayoutBinding((FrameLayout) rootView, allGoodsCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
