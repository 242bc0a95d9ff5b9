/*
 * Binds a message input bar whose LinearLayout root holds an EditText and a send TextView. The
 * inflate overloads funnel into bind, which resolves the edit field and then the send control, and
 * throws naming the first ID it cannot find.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class LiveRoomInputViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding only exposes the field; listeners and text handling are set by the caller.
   */
  @NonNull
  public final EditText liveRoomMessageEdit;

  @NonNull
  public final TextView liveRoomSendMessage;

  private LiveRoomInputViewBinding(@NonNull LinearLayout rootView,
      @NonNull EditText liveRoomMessageEdit, @NonNull TextView liveRoomSendMessage) {
    this.rootView = rootView;
    this.liveRoomMessageEdit = liveRoomMessageEdit;
    this.liveRoomSendMessage = liveRoomSendMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRoomInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in this call; attaching, if asked, is done separately with addView.
    View root = inflater.inflate(R.layout.live_room_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRoomInputViewBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below, which reports its ID.
    int id;
    missingId: {
      id = R.id.live_room_message_edit;
      // The assignment casts to EditText, so a view with this ID but another type throws
      // ClassCastException.
      EditText liveRoomMessageEdit = rootView.findViewById(id);
      if (liveRoomMessageEdit == null) {
        break missingId;
      }

      id = R.id.live_room_send_message;
      // Looked up only after the edit field is found, so if both are missing the error names
      // live_room_message_edit.
      TextView liveRoomSendMessage = rootView.findViewById(id);
      if (liveRoomSendMessage == null) {
        break missingId;
      }

      // The LinearLayout cast is applied last, once both children exist.
      return new LiveRoomInputViewBinding((LinearLayout) rootView, liveRoomMessageEdit,
          liveRoomSendMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
