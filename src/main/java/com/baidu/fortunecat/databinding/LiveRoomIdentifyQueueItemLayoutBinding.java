/*
 * Binds a queue item whose LinearLayout root holds a name label and a NetImgView picture. The
 * inflate overloads route the root to bind, which checks the name first and the picture second,
 * and throws naming the first absent ID.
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
import com.baidu.fortunecat.core.net.NetImgView;

public final class LiveRoomIdentifyQueueItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvQueueName;

  /**
   * Typed as NetImgView despite its name; the lookup casts to that type.
   */
  @NonNull
  public final NetImgView tvQueuePic;

  private LiveRoomIdentifyQueueItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvQueueName, @NonNull NetImgView tvQueuePic) {
    this.rootView = rootView;
    this.tvQueueName = tvQueueName;
    this.tvQueuePic = tvQueuePic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomIdentifyQueueItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRoomIdentifyQueueItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent so the root's layout_ attributes apply, with attachment handled
    // below.
    View root = inflater.inflate(R.layout.live_room_identify_queue_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRoomIdentifyQueueItemLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below, which reports its ID.
    int id;
    missingId: {
      id = R.id.tv_queue_name;
      // Resolved first; a missing name hides a missing picture from the error message.
      TextView tvQueueName = rootView.findViewById(id);
      if (tvQueueName == null) {
        break missingId;
      }

      id = R.id.tv_queue_pic;
      NetImgView tvQueuePic = rootView.findViewById(id);
      if (tvQueuePic == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after both lookups succeed.
      return new LiveRoomIdentifyQueueItemLayoutBinding((LinearLayout) rootView, tvQueueName,
          tvQueuePic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
