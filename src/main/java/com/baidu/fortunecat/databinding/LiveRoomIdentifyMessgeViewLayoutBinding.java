/*
 * Binds a message row for identify events. Its LinearLayout root also fills llRoot, and the
 * portrait is a NetImgView. Inflation and binding follow the same path as the goods message row:
 * inflate, optionally attach, then look up the views by ID in a fixed order and fail on the first
 * one absent.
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

public final class LiveRoomIdentifyMessgeViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvMessageIdentifyName;

  @NonNull
  public final TextView tvMessageIdentifyType;

  /**
   * Uses the user_portrait ID, which is also used in the goods message layout. Each binding
   * searches only its own root, so the two do not clash.
   */
  @NonNull
  public final NetImgView userPortrait;

  private LiveRoomIdentifyMessgeViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llRoot, @NonNull TextView tvMessageIdentifyName,
      @NonNull TextView tvMessageIdentifyType, @NonNull NetImgView userPortrait) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.tvMessageIdentifyName = tvMessageIdentifyName;
    this.tvMessageIdentifyType = tvMessageIdentifyType;
    this.userPortrait = userPortrait;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomIdentifyMessgeViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, no attachment; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRoomIdentifyMessgeViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed to false here, so the returned view is always the inflated root and never
    // parent.
    View root = inflater.inflate(R.layout.live_room_identify_messge_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRoomIdentifyMessgeViewLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below, which reports its ID.
    int id;
    missingId: {
      // This cast runs before the lookups, so a root that is not a LinearLayout fails with
      // ClassCastException even when every child exists.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tv_message_identify_name;
      TextView tvMessageIdentifyName = rootView.findViewById(id);
      if (tvMessageIdentifyName == null) {
        break missingId;
      }

      id = R.id.tv_message_identify_type;
      TextView tvMessageIdentifyType = rootView.findViewById(id);
      if (tvMessageIdentifyType == null) {
        break missingId;
      }

      id = R.id.user_portrait;
      // The assignment casts to NetImgView, so a view with this ID declared as another type throws
      // ClassCastException.
      NetImgView userPortrait = rootView.findViewById(id);
      if (userPortrait == null) {
        break missingId;
      }

      // rootView is passed twice: once as the root and once as llRoot.
      return new LiveRoomIdentifyMessgeViewLayoutBinding((LinearLayout) rootView, llRoot,
          tvMessageIdentifyName, tvMessageIdentifyType, userPortrait);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the NonNull contract of bind for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
