/*
 * Binds a queue panel whose LinearLayout root holds a MaxHeightFrameLayout, a RecyclerView and two
 * TextViews. inflate builds the tree and passes the root to bind. bind resolves four IDs in a
 * fixed order and constructs the binding only when every one is present. A failure reports just
 * the first missing ID.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.MaxHeightFrameLayout;

public final class LiveRoomIdentifyQueueViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaxHeightFrameLayout fl;

  /**
   * The binding stores only the reference; no adapter or layout manager is set here, and a
   * RecyclerView without a layout manager lays out no items.
   */
  @NonNull
  public final RecyclerView rvIdentifyList;

  @NonNull
  public final TextView tvLiveRoomIdentifyNum;

  @NonNull
  public final TextView tvLiveRoomIdentifyStatus;

  private LiveRoomIdentifyQueueViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaxHeightFrameLayout fl, @NonNull RecyclerView rvIdentifyList,
      @NonNull TextView tvLiveRoomIdentifyNum, @NonNull TextView tvLiveRoomIdentifyStatus) {
    this.rootView = rootView;
    this.fl = fl;
    this.rvIdentifyList = rvIdentifyList;
    this.tvLiveRoomIdentifyNum = tvLiveRoomIdentifyNum;
    this.tvLiveRoomIdentifyStatus = tvLiveRoomIdentifyStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomIdentifyQueueViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRoomIdentifyQueueViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; the root is added separately so bind receives the
    // inflated root.
    View root = inflater.inflate(R.layout.live_room_identify_queue_view, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRoomIdentifyQueueViewBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below, which reports its ID.
    int id;
    missingId: {
      // Checked first of the four, so if it is absent no later ID is looked up or reported.
      id = R.id.fl;
      MaxHeightFrameLayout fl = rootView.findViewById(id);
      if (fl == null) {
        break missingId;
      }

      id = R.id.rv_identify_list;
      RecyclerView rvIdentifyList = rootView.findViewById(id);
      if (rvIdentifyList == null) {
        break missingId;
      }

      id = R.id.tv_live_room_identify_num;
      TextView tvLiveRoomIdentifyNum = rootView.findViewById(id);
      if (tvLiveRoomIdentifyNum == null) {
        break missingId;
      }

      id = R.id.tv_live_room_identify_status;
      // Last lookup; reaching the constructor means all four were found.
      TextView tvLiveRoomIdentifyStatus = rootView.findViewById(id);
      if (tvLiveRoomIdentifyStatus == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails with ClassCastException here, after the lookups.
      return new LiveRoomIdentifyQueueViewBinding((LinearLayout) rootView, fl, rvIdentifyList,
          tvLiveRoomIdentifyNum, tvLiveRoomIdentifyStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
