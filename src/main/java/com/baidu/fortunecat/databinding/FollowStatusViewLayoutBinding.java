/*
 * Gives typed access to a LinearLayout root and its one required TextView child, found by id. Both
 * inflate overloads end in bind. bind throws a NullPointerException naming the missing view when
 * the child is not found.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class FollowStatusViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addFollow;

  private FollowStatusViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addFollow) {
    this.rootView = rootView;
    this.addFollow = addFollow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowStatusViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowStatusViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params are generated from parent even though the view is not attached here.
    // attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.follow_status_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowStatusViewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_follow;
      TextView addFollow = rootView.findViewById(id);
      if (addFollow == null) {
        break missingId;
      }

      return new FollowStatusViewLayoutBinding((LinearLayout) rootView, addFollow);
    }
    // This is reached only after a break, so id holds the id of the child that was not found. It
    // is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
