/*
 * Gives typed access to a coupon header layout whose FrameLayout root holds an action TextView and
 * a name TextView. A caller gets an instance from inflate or bind, then reads headerAction and
 * headerName directly. Both fields are final and are checked for null before construction, and
 * getRoot hands back the FrameLayout for placing in a view hierarchy.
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

public final class ViewExpandableCouponHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView headerAction;

  @NonNull
  public final TextView headerName;

  private ViewExpandableCouponHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView headerAction, @NonNull TextView headerName) {
    this.rootView = rootView;
    this.headerAction = headerAction;
    this.headerName = headerName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewExpandableCouponHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewExpandableCouponHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it, while false keeps
    // the inflater from adding the view itself.
    View root = inflater.inflate(R.layout.view_expandable_coupon_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewExpandableCouponHeaderBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.header_action;
      TextView headerAction = rootView.findViewById(id);
      if (headerAction == null) {
        break missingId;
      }

      id = R.id.header_name;
      TextView headerName = rootView.findViewById(id);
      if (headerName == null) {
        break missingId;
      }

      return new ViewExpandableCouponHeaderBinding((FrameLayout) rootView, headerAction,
          headerName);
    }
    // This is reached only through a break, so id holds the lookup that failed. getResourceName
    // turns that id into a package:type/entry string, such as one ending in id/header_name, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
