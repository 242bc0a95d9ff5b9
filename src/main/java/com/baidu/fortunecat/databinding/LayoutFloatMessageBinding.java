/*
 * Binds the layout_float_message layout, whose root is a FloatMessageView, to typed fields for its
 * eight children: three TextViews, two NetImgView images, two LinearLayout groups and a
 * LiveRoomFanNumberView. Callers either go through the two inflate overloads, which both end in
 * bind, or pass an already inflated root straight to bind. bind resolves the children in a fixed
 * order and either returns a fully populated holder or throws, so a holder never carries a null
 * field.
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
import com.baidu.fortunecat.ui.floatmessage.FloatMessageView;
import com.baidu.fortunecat.ui.live.widget.LiveRoomFanNumberView;

public final class LayoutFloatMessageBinding implements ViewBinding {
  /**
   * Typed as FloatMessageView so that getRoot hands callers the custom root without a cast.
   */
  @NonNull
  private final FloatMessageView rootView;

  @NonNull
  public final TextView floatMessageContent;

  @NonNull
  public final NetImgView floatMessageCover;

  @NonNull
  public final LinearLayout floatMessageInfo;

  @NonNull
  public final LiveRoomFanNumberView floatMessageLiveView;

  @NonNull
  public final TextView floatMessageTitle;

  @NonNull
  public final NetImgView floatMessageUserAvatar;

  @NonNull
  public final LinearLayout floatMessageUserInfo;

  @NonNull
  public final TextView floatMessageUserName;

  /**
   * Private, so instances come only from bind, after each reference has been checked non-null.
   */
  private LayoutFloatMessageBinding(@NonNull FloatMessageView rootView,
      @NonNull TextView floatMessageContent, @NonNull NetImgView floatMessageCover,
      @NonNull LinearLayout floatMessageInfo, @NonNull LiveRoomFanNumberView floatMessageLiveView,
      @NonNull TextView floatMessageTitle, @NonNull NetImgView floatMessageUserAvatar,
      @NonNull LinearLayout floatMessageUserInfo, @NonNull TextView floatMessageUserName) {
    this.rootView = rootView;
    this.floatMessageContent = floatMessageContent;
    this.floatMessageCover = floatMessageCover;
    this.floatMessageInfo = floatMessageInfo;
    this.floatMessageLiveView = floatMessageLiveView;
    this.floatMessageTitle = floatMessageTitle;
    this.floatMessageUserAvatar = floatMessageUserAvatar;
    this.floatMessageUserInfo = floatMessageUserInfo;
    this.floatMessageUserName = floatMessageUserName;
  }

  @Override
  @NonNull
  public FloatMessageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent, so the root gets no layout params from a container
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_float_message, parent, false);
    // The inflater is always told not to attach. Attaching here instead keeps the value returned
    // by inflate as the inflated root rather than the parent, and the root is what bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatMessageBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.float_message_content;
      TextView floatMessageContent = rootView.findViewById(id);
      if (floatMessageContent == null) {
        break missingId;
      }

      id = R.id.float_message_cover;
      NetImgView floatMessageCover = rootView.findViewById(id);
      if (floatMessageCover == null) {
        break missingId;
      }

      id = R.id.float_message_info;
      LinearLayout floatMessageInfo = rootView.findViewById(id);
      if (floatMessageInfo == null) {
        break missingId;
      }

      id = R.id.float_message_live_view;
      LiveRoomFanNumberView floatMessageLiveView = rootView.findViewById(id);
      if (floatMessageLiveView == null) {
        break missingId;
      }

      id = R.id.float_message_title;
      TextView floatMessageTitle = rootView.findViewById(id);
      if (floatMessageTitle == null) {
        break missingId;
      }

      id = R.id.float_message_user_avatar;
      NetImgView floatMessageUserAvatar = rootView.findViewById(id);
      if (floatMessageUserAvatar == null) {
        break missingId;
      }

      id = R.id.float_message_user_info;
      LinearLayout floatMessageUserInfo = rootView.findViewById(id);
      if (floatMessageUserInfo == null) {
        break missingId;
      }

      id = R.id.float_message_user_name;
      TextView floatMessageUserName = rootView.findViewById(id);
      if (floatMessageUserName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a FloatMessageView,
      // even when every child is present.
      return new LayoutFloatMessageBinding((FloatMessageView) rootView, floatMessageContent,
          floatMessageCover, floatMessageInfo, floatMessageLiveView, floatMessageTitle,
          floatMessageUserAvatar, floatMessageUserInfo, floatMessageUserName);
    }
    // Turns the numeric id into its resource name, for example the float_message_cover entry if
    // that lookup came back null, so the NullPointerException message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
