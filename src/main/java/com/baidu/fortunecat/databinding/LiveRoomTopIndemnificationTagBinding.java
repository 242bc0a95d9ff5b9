/*
 * Wraps the live_room_top_indemnification_tag layout and keeps typed references to its divider,
 * image tag and customer-service text view. Both inflate overloads end in bind. bind looks up each
 * child by id and builds the binding only when all three are found. Otherwise it throws, naming
 * the first id that failed. The root must be a LinearLayout, because bind casts it to one.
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

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.ugc.R;

public final class LiveRoomTopIndemnificationTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FCImageView ivLiveRoomTopIndemnificationTag;

  @NonNull
  public final TextView tvIndemnificationCustomerService;

  private LiveRoomTopIndemnificationTagBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull FCImageView ivLiveRoomTopIndemnificationTag,
      @NonNull TextView tvIndemnificationCustomerService) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivLiveRoomTopIndemnificationTag = ivLiveRoomTopIndemnificationTag;
    this.tvIndemnificationCustomerService = tvIndemnificationCustomerService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomTopIndemnificationTagBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is added nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRoomTopIndemnificationTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's own root and not the
    // parent; a given parent only supplies layout params.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.live_room_top_indemnification_tag, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRoomTopIndemnificationTagBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // This id is read from the imported R class, while the layout and the other two ids come
      // from com.baidu.fortunecat.R.
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.iv_live_room_top_indemnification_tag;
      FCImageView ivLiveRoomTopIndemnificationTag = rootView.findViewById(id);
      if (ivLiveRoomTopIndemnificationTag == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_indemnification_customer_service;
      TextView tvIndemnificationCustomerService = rootView.findViewById(id);
      if (tvIndemnificationCustomerService == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new LiveRoomTopIndemnificationTagBinding((LinearLayout) rootView, divider,
          ivLiveRoomTopIndemnificationTag, tvIndemnificationCustomerService);
    }
    // Turns the numeric id left by the break into its full resource name, so the message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
