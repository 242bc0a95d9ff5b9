/*
 * Binds an info panel whose LinearLayout root holds a guide label, a nested LinearLayout and a
 * range label. The inflate overloads differ only in whether a parent is given for layout params
 * and attachment. Both end in bind, which resolves the three IDs in order and reports the first
 * one missing.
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

public final class LiveRoomIdentifyInfoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView liveRoomIdentifyGuide;

  /**
   * Found by ID inside the root, unlike layouts where the root itself fills an ll field.
   */
  @NonNull
  public final LinearLayout llLiveRoomIdentify;

  @NonNull
  public final TextView tvLiveRoomIdentifyRange;

  private LiveRoomIdentifyInfoViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView liveRoomIdentifyGuide, @NonNull LinearLayout llLiveRoomIdentify,
      @NonNull TextView tvLiveRoomIdentifyRange) {
    this.rootView = rootView;
    this.liveRoomIdentifyGuide = liveRoomIdentifyGuide;
    this.llLiveRoomIdentify = llLiveRoomIdentify;
    this.tvLiveRoomIdentifyRange = tvLiveRoomIdentifyRange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomIdentifyInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRoomIdentifyInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_room_identify_info_view, parent, false);
    if (attachToParent) {
      // Reached only with a non-null parent; the root is added as its last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRoomIdentifyInfoViewBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below, which reports its ID.
    int id;
    missingId: {
      // Searched first, so a layout missing both this view and the range label fails naming
      // live_room_identify_guide.
      id = R.id.live_room_identify_guide;
      TextView liveRoomIdentifyGuide = rootView.findViewById(id);
      if (liveRoomIdentifyGuide == null) {
        break missingId;
      }

      id = R.id.ll_live_room_identify;
      // findViewById searches the root and all its descendants and returns the first match in
      // traversal order, so a duplicated ID binds whichever comes first.
      LinearLayout llLiveRoomIdentify = rootView.findViewById(id);
      if (llLiveRoomIdentify == null) {
        break missingId;
      }

      id = R.id.tv_live_room_identify_range;
      TextView tvLiveRoomIdentifyRange = rootView.findViewById(id);
      if (tvLiveRoomIdentifyRange == null) {
        break missingId;
      }

      // The root cast comes last here, after all three children are resolved.
      return new LiveRoomIdentifyInfoViewBinding((LinearLayout) rootView, liveRoomIdentifyGuide,
          llLiveRoomIdentify, tvLiveRoomIdentifyRange);
    }
    // getResourceName yields the package:type/entry form of the ID, so the message carries a
    // readable name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
