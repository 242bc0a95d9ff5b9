/*
 * Wraps the room_follow_status_view_layout layout, whose LinearLayout root holds a single required
 * text view, addFollow. inflate creates and optionally attaches the tree, then bind checks that
 * one id and builds the binding.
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

public final class RoomFollowStatusViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addFollow;

  private RoomFollowStatusViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addFollow) {
    this.rootView = rootView;
    // addFollow is the only child this binding exposes.
    this.addFollow = addFollow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomFollowStatusViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomFollowStatusViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.room_follow_status_view_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomFollowStatusViewLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // With only one lookup, the label block can break only for add_follow, so that is the only
      // id the error can report.
      id = R.id.add_follow;
      TextView addFollow = rootView.findViewById(id);
      if (addFollow == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new RoomFollowStatusViewLayoutBinding((LinearLayout) rootView, addFollow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
