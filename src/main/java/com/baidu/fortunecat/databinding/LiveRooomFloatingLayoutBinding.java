/*
 * Wraps the live_rooom_floating_layout layout and holds its close button frame, a CardView and a
 * fan-number view. inflate creates the tree unattached, adds it to the parent only on request, and
 * then calls bind. bind needs all three ids to resolve under the FrameLayout root.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.ui.live.widget.LiveRoomFanNumberView;
import com.baidu.lemon.live.R;

public final class LiveRooomFloatingLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout close;

  /**
   * Found by id, and findViewById also matches the root itself, so this is the root or a
   * descendant that carries fl_root.
   */
  @NonNull
  public final CardView flRoot;

  @NonNull
  public final LiveRoomFanNumberView liveRoomIng;

  private LiveRooomFloatingLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout close, @NonNull CardView flRoot,
      @NonNull LiveRoomFanNumberView liveRoomIng) {
    this.rootView = rootView;
    this.close = close;
    this.flRoot = flRoot;
    this.liveRoomIng = liveRoomIng;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRooomFloatingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRooomFloatingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from com.baidu.fortunecat.R, although the file's imported R is a different
    // class.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.live_rooom_floating_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRooomFloatingLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The close id is the only one read from the imported R class; fl_root and live_room_ing use
      // com.baidu.fortunecat.R.
      id = R.id.close;
      FrameLayout close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.fl_root;
      CardView flRoot = rootView.findViewById(id);
      if (flRoot == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.live_room_ing;
      LiveRoomFanNumberView liveRoomIng = rootView.findViewById(id);
      if (liveRoomIng == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after the three lookups, so a wrong root type
      // throws ClassCastException.
      return new LiveRooomFloatingLayoutBinding((FrameLayout) rootView, close, flRoot,
          liveRoomIng);
    }
    // Builds the error text from the id that was current at the break, so a missing fl_root
    // reports that id and live_room_ing is left unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
