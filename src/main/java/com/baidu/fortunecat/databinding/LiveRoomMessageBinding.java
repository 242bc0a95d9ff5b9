/*
 * Binds a message area whose FrameLayout root holds a tips LinearLayout and a RecyclerView.
 * Inflation ends in bind, which finds the tips container and then the list by ID. The binding is
 * built only if both are present; otherwise the first missing ID is reported.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class LiveRoomMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llLiveRoomTips;

  /**
   * No adapter or layout manager is attached here; the caller supplies both before the list can
   * show items.
   */
  @NonNull
  public final RecyclerView rvLiveRoomMessage;

  private LiveRoomMessageBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llLiveRoomTips, @NonNull RecyclerView rvLiveRoomMessage) {
    this.rootView = rootView;
    this.llLiveRoomTips = llLiveRoomTips;
    this.rvLiveRoomMessage = rvLiveRoomMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRoomMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent with attach false, so the root gets layout params for that parent
    // and is still the view returned.
    View root = inflater.inflate(R.layout.live_room_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRoomMessageBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below, which reports its ID.
    int id;
    missingId: {
      id = R.id.ll_live_room_tips;
      // Searched first; a layout missing both views reports ll_live_room_tips.
      LinearLayout llLiveRoomTips = rootView.findViewById(id);
      if (llLiveRoomTips == null) {
        break missingId;
      }

      id = R.id.rv_live_room_message;
      RecyclerView rvLiveRoomMessage = rootView.findViewById(id);
      if (rvLiveRoomMessage == null) {
        break missingId;
      }

      // The FrameLayout cast follows the lookups, so a wrong root type surfaces only after both
      // children are found.
      return new LiveRoomMessageBinding((FrameLayout) rootView, llLiveRoomTips,
          rvLiveRoomMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
