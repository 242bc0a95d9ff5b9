/*
 * Wraps the inflated live host layout, whose FrameLayout root holds the room's controls and
 * message panels, so callers reach each child through a typed field instead of calling
 * findViewById again. The inflate overloads build the tree from R.layout.live_host_view and pass
 * it to bind, which looks up each required child by id in a fixed order and throws on the first
 * one it cannot find. Only when every lookup succeeds does bind call the private constructor,
 * which just stores the references. getRoot returns the top FrameLayout, which is the view to add
 * to a parent or set as content.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.ui.live.widget.LiveRoomIndemnificationView;
import com.baidu.fortunecat.ui.live.widget.LiveRoomMessageView;
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarFollowView;
import com.baidu.fortunecat.ui.live.widget.bottom.LiveHostBottomView;
import com.baidu.fortunecat.ui.live.widget.goods.LiveRoomGoodsMessageView;
import com.baidu.fortunecat.ui.live.widget.identify.LiveRoomIdentifyInfoView;
import com.baidu.fortunecat.ui.live.widget.identify.LiveRoomIdentifyMessageView;
import com.baidu.fortunecat.ui.live.widget.identify.LiveRoomIdentifyQueueView;

/**
 * Every field is assigned once in the constructor, and each is non-null because bind only
 * constructs an instance after all of its lookups succeed.
 */
public final class LiveHostViewBinding implements ViewBinding {
  /**
   * This is the same object as liveRoomRoot; it is kept private and exposed through getRoot with
   * the FrameLayout type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout flLiveRoomContainer;

  @NonNull
  public final LiveHostBottomView liveHostBottom;

  @NonNull
  public final LiveRoomIdentifyInfoView liveIdentifyInfo;

  @NonNull
  public final AnchorAvatarFollowView liveRoomAvatar;

  @NonNull
  public final FCImageView liveRoomClose;

  @NonNull
  public final TextView liveRoomCountDown;

  @NonNull
  public final LiveRoomGoodsMessageView liveRoomGoodsMessageView;

  @NonNull
  public final FrameLayout liveRoomHostMessageView;

  @NonNull
  public final LiveRoomIdentifyMessageView liveRoomIdentifyView;

  @NonNull
  public final LiveRoomIndemnificationView liveRoomIndemnification;

  @NonNull
  public final LiveRoomMessageView liveRoomMessageView;

  @NonNull
  public final LiveRoomIdentifyQueueView liveRoomQueueView;

  /**
   * This is not a child found by id: bind assigns the root view itself, so this field and
   * getRoot() return the same FrameLayout.
   */
  @NonNull
  public final FrameLayout liveRoomRoot;

  private LiveHostViewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout flLiveRoomContainer,
      @NonNull LiveHostBottomView liveHostBottom, @NonNull LiveRoomIdentifyInfoView liveIdentifyInfo,
      @NonNull AnchorAvatarFollowView liveRoomAvatar, @NonNull FCImageView liveRoomClose,
      @NonNull TextView liveRoomCountDown, @NonNull LiveRoomGoodsMessageView liveRoomGoodsMessageView,
      @NonNull FrameLayout liveRoomHostMessageView, @NonNull LiveRoomIdentifyMessageView liveRoomIdentifyView,
      @NonNull LiveRoomIndemnificationView liveRoomIndemnification,
      @NonNull LiveRoomMessageView liveRoomMessageView,
      @NonNull LiveRoomIdentifyQueueView liveRoomQueueView,
      @NonNull FrameLayout liveRoomRoot) {
    this.rootView = rootView;
    this.flLiveRoomContainer = flLiveRoomContainer;
    this.liveHostBottom = liveHostBottom;
    this.liveIdentifyInfo = liveIdentifyInfo;
    this.liveRoomAvatar = liveRoomAvatar;
    this.liveRoomClose = liveRoomClose;
    this.liveRoomCountDown = liveRoomCountDown;
    this.liveRoomGoodsMessageView = liveRoomGoodsMessageView;
    this.liveRoomHostMessageView = liveRoomHostMessageView;
    this.liveRoomIdentifyView = liveRoomIdentifyView;
    this.liveRoomIndemnification = liveRoomIndemnification;
    this.liveRoomMessageView = liveRoomMessageView;
    this.liveRoomQueueView = liveRoomQueueView;
    this.liveRoomRoot = liveRoomRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveHostViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveHostViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, so that parent still supplies
    // LayoutParams for the root; the addView below does the actual attaching.
    View root = inflater.inflate(R.layout.live_host_view, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveHostViewBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was not
    // found.
    int id;
    // Each lookup leaves this labeled block with a break on null; control reaches the return
    // inside it only when every child exists.
    missingId: {
      id = R.id.fl_live_room_container;
      // findViewById searches rootView and all of its descendants, and returns the first match or
      // null.
      LinearLayout flLiveRoomContainer = rootView.findViewById(R.id.fl_live_room_container);
      if (flLiveRoomContainer == null) {
        break missingId;
      }

      id = R.id.liveHostBottom;
      LiveHostBottomView liveHostBottom = rootView.findViewById(R.id.liveHostBottom);
      if (liveHostBottom == null) {
        break missingId;
      }

      id = R.id.live_identify_info;
      LiveRoomIdentifyInfoView liveIdentifyInfo = rootView.findViewById(R.id.live_identify_info);
      if (liveIdentifyInfo == null) {
        break missingId;
      }

      id = R.id.live_room_avatar;
      AnchorAvatarFollowView liveRoomAvatar = rootView.findViewById(R.id.live_room_avatar);
      if (liveRoomAvatar == null) {
        break missingId;
      }

      id = R.id.live_room_close;
      FCImageView liveRoomClose = rootView.findViewById(R.id.live_room_close);
      if (liveRoomClose == null) {
        break missingId;
      }

      id = R.id.live_room_count_down;
      TextView liveRoomCountDown = rootView.findViewById(R.id.live_room_count_down);
      if (liveRoomCountDown == null) {
        break missingId;
      }

      id = R.id.live_room_goods_message_view;
      LiveRoomGoodsMessageView liveRoomGoodsMessageView = rootView.findViewById(R.id.live_room_goods_message_view);
      if (liveRoomGoodsMessageView == null) {
        break missingId;
      }

      id = R.id.live_room_host_message_view;
      FrameLayout liveRoomHostMessageView = rootView.findViewById(R.id.live_room_host_message_view);
      if (liveRoomHostMessageView == null) {
        break missingId;
      }

      id = R.id.live_room_identify_view;
      LiveRoomIdentifyMessageView liveRoomIdentifyView = rootView.findViewById(R.id.live_room_identify_view);
      if (liveRoomIdentifyView == null) {
        break missingId;
      }

      id = R.id.live_room_indemnification;
      LiveRoomIndemnificationView liveRoomIndemnification = rootView.findViewById(R.id.live_room_indemnification);
      if (liveRoomIndemnification == null) {
        break missingId;
      }

      id = R.id.live_room_message_view;
      LiveRoomMessageView liveRoomMessageView = rootView.findViewById(R.id.live_room_message_view);
      if (liveRoomMessageView == null) {
        break missingId;
      }

      id = R.id.live_room_queue_view;
      LiveRoomIdentifyQueueView liveRoomQueueView = rootView.findViewById(R.id.live_room_queue_view);
      if (liveRoomQueueView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a FrameLayout, for
      // example a view inflated from a different layout.
      FrameLayout liveRoomRoot = (FrameLayout) rootView;

      return new LiveHostViewBinding((FrameLayout) rootView, flLiveRoomContainer, liveHostBottom,
          liveIdentifyInfo, liveRoomAvatar, liveRoomClose, liveRoomCountDown,
          liveRoomGoodsMessageView, liveRoomHostMessageView, liveRoomIdentifyView,
          liveRoomIndemnification, liveRoomMessageView, liveRoomQueueView, liveRoomRoot);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the message.
    // Only the first missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
