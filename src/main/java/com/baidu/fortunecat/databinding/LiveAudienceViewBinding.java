/*
 * Binds the views of the live_audience_view layout to typed final fields, so callers can reach
 * them without repeated id lookups. Both inflate overloads inflate that layout, optionally attach
 * it, and pass the resulting root to bind, which is the only caller of the constructor. bind
 * resolves fourteen child views by id in a fixed order and stops at the first absent one, turning
 * its id into a resource name for the exception message. The root is exposed twice, through
 * getRoot and through the liveRoomRoot field.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.ui.live.coupon.LiveCouponEntranceView;
import com.baidu.fortunecat.ui.live.widget.LiveRoomIndemnificationView;
import com.baidu.fortunecat.ui.live.widget.LiveRoomMessageView;
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarFollowView;
import com.baidu.fortunecat.ui.live.widget.bottom.LiveAudienceBottomView;
import com.baidu.fortunecat.ui.live.widget.goods.LiveRoomGoodsMessageView;
import com.baidu.fortunecat.ui.live.widget.goods.LiveRoomTopGoodsView;
import com.baidu.fortunecat.ui.live.widget.identify.LiveRoomIdentifyInfoView;
import com.baidu.fortunecat.ui.live.widget.identify.LiveRoomIdentifyMessageView;

public final class LiveAudienceViewBinding implements ViewBinding {
  /**
   * The inflated root. bind casts the supplied view to FrameLayout, so a root of any other type
   * fails with ClassCastException before the constructor runs.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout flLiveRoomContainer;

  @NonNull
  public final LinearLayout flLiveRoomMessageView;

  @NonNull
  public final LiveAudienceBottomView liveAudienceBottom;

  @NonNull
  public final LiveCouponEntranceView liveCouponEntranceView;

  @NonNull
  public final LiveRoomIdentifyInfoView liveIdentifyInfo;

  @NonNull
  public final LiveRoomIdentifyMessageView liveIdentifyView;

  @NonNull
  public final AnchorAvatarFollowView liveRoomAvatar;

  @NonNull
  public final FCImageView liveRoomClose;

  @NonNull
  public final LiveRoomGoodsMessageView liveRoomGoodsMessageView;

  @NonNull
  public final LiveRoomTopGoodsView liveRoomGoodsTopView;

  @NonNull
  public final LiveRoomIndemnificationView liveRoomIndemnification;

  @NonNull
  public final LiveRoomMessageView liveRoomMessageView;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final FrameLayout liveRoomRoot;

  @NonNull
  public final RelativeLayout smallPlayerLayout;

  /**
   * Holds the stub itself. Inflating a ViewStub replaces it in the hierarchy, and this final field
   * keeps pointing at the stub, not at the view it produces.
   */
  @NonNull
  public final ViewStub viewApplyIdentifyTips;

  private LiveAudienceViewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout flLiveRoomContainer, @NonNull LinearLayout flLiveRoomMessageView,
      @NonNull LiveAudienceBottomView liveAudienceBottom,
      @NonNull LiveCouponEntranceView liveCouponEntranceView,
      @NonNull LiveRoomIdentifyInfoView liveIdentifyInfo,
      @NonNull LiveRoomIdentifyMessageView liveIdentifyView,
      @NonNull AnchorAvatarFollowView liveRoomAvatar, @NonNull FCImageView liveRoomClose,
      @NonNull LiveRoomGoodsMessageView liveRoomGoodsMessageView,
      @NonNull LiveRoomTopGoodsView liveRoomGoodsTopView,
      @NonNull LiveRoomIndemnificationView liveRoomIndemnification,
      @NonNull LiveRoomMessageView liveRoomMessageView, @NonNull FrameLayout liveRoomRoot,
      @NonNull RelativeLayout smallPlayerLayout, @NonNull ViewStub viewApplyIdentifyTips) {
    this.rootView = rootView;
    this.flLiveRoomContainer = flLiveRoomContainer;
    this.flLiveRoomMessageView = flLiveRoomMessageView;
    this.liveAudienceBottom = liveAudienceBottom;
    this.liveCouponEntranceView = liveCouponEntranceView;
    this.liveIdentifyInfo = liveIdentifyInfo;
    this.liveIdentifyView = liveIdentifyView;
    this.liveRoomAvatar = liveRoomAvatar;
    this.liveRoomClose = liveRoomClose;
    this.liveRoomGoodsMessageView = liveRoomGoodsMessageView;
    this.liveRoomGoodsTopView = liveRoomGoodsTopView;
    this.liveRoomIndemnification = liveRoomIndemnification;
    this.liveRoomMessageView = liveRoomMessageView;
    this.liveRoomRoot = liveRoomRoot;
    this.smallPlayerLayout = smallPlayerLayout;
    this.viewApplyIdentifyTips = viewApplyIdentifyTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static LiveAudienceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveAudienceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching
    // always waits for the explicit addView below. If attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.live_audience_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree was inflated from this layout. findViewById also matches the
   * root itself, and a found view of the wrong type fails with ClassCastException at its
   * assignment.
   */
  @NonNull
  public static LiveAudienceViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this labeled block with id still set to the view just
    // sought, and only a complete run reaches the return inside it. If both liveRoomAvatar and
    // liveRoomClose were missing, id would hold R.id.liveRoomAvatar, since the lookups run top to
    // bottom.
    missingId: {
      id = R.id.fl_live_room_container;
      LinearLayout flLiveRoomContainer = rootView.findViewById(R.id.fl_live_room_container);
      if (flLiveRoomContainer == null) {
        break missingId;
      }

      id = R.id.fl_live_room_message_view;
      LinearLayout flLiveRoomMessageView = rootView.findViewById(R.id.fl_live_room_message_view);
      if (flLiveRoomMessageView == null) {
        break missingId;
      }

      id = R.id.liveAudienceBottom;
      LiveAudienceBottomView liveAudienceBottom = rootView.findViewById(R.id.liveAudienceBottom);
      if (liveAudienceBottom == null) {
        break missingId;
      }

      id = R.id.liveCouponEntranceView;
      LiveCouponEntranceView liveCouponEntranceView = rootView.findViewById(R.id.liveCouponEntranceView);
      if (liveCouponEntranceView == null) {
        break missingId;
      }

      id = R.id.liveIdentifyInfo;
      LiveRoomIdentifyInfoView liveIdentifyInfo = rootView.findViewById(R.id.liveIdentifyInfo);
      if (liveIdentifyInfo == null) {
        break missingId;
      }

      id = R.id.liveIdentifyView;
      LiveRoomIdentifyMessageView liveIdentifyView = rootView.findViewById(R.id.liveIdentifyView);
      if (liveIdentifyView == null) {
        break missingId;
      }

      id = R.id.liveRoomAvatar;
      AnchorAvatarFollowView liveRoomAvatar = rootView.findViewById(R.id.liveRoomAvatar);
      if (liveRoomAvatar == null) {
        break missingId;
      }

      id = R.id.liveRoomClose;
      FCImageView liveRoomClose = rootView.findViewById(R.id.liveRoomClose);
      if (liveRoomClose == null) {
        break missingId;
      }

      id = R.id.liveRoomGoodsMessageView;
      LiveRoomGoodsMessageView liveRoomGoodsMessageView = rootView.findViewById(R.id.liveRoomGoodsMessageView);
      if (liveRoomGoodsMessageView == null) {
        break missingId;
      }

      id = R.id.liveRoomGoodsTopView;
      LiveRoomTopGoodsView liveRoomGoodsTopView = rootView.findViewById(R.id.liveRoomGoodsTopView);
      if (liveRoomGoodsTopView == null) {
        break missingId;
      }

      id = R.id.liveRoomIndemnification;
      LiveRoomIndemnificationView liveRoomIndemnification = rootView.findViewById(R.id.liveRoomIndemnification);
      if (liveRoomIndemnification == null) {
        break missingId;
      }

      id = R.id.liveRoomMessageView;
      LiveRoomMessageView liveRoomMessageView = rootView.findViewById(R.id.liveRoomMessageView);
      if (liveRoomMessageView == null) {
        break missingId;
      }

      // The root is cast here instead of being looked up. A root that is not a FrameLayout throws
      // ClassCastException at this point, before smallPlayerLayout and viewApplyIdentifyTips are
      // checked.
      FrameLayout liveRoomRoot = (FrameLayout) rootView;

      id = R.id.small_player_layout;
      RelativeLayout smallPlayerLayout = rootView.findViewById(R.id.small_player_layout);
      if (smallPlayerLayout == null) {
        break missingId;
      }

      // This must run before the stub is inflated, because inflation removes the ViewStub from its
      // parent, after which this lookup no longer returns a ViewStub.
      id = R.id.viewApplyIdentifyTips;
      ViewStub viewApplyIdentifyTips = rootView.findViewById(R.id.viewApplyIdentifyTips);
      if (viewApplyIdentifyTips == null) {
        break missingId;
      }

      return new LiveAudienceViewBinding((FrameLayout) rootView, flLiveRoomContainer,
          flLiveRoomMessageView, liveAudienceBottom, liveCouponEntranceView, liveIdentifyInfo,
          liveIdentifyView, liveRoomAvatar, liveRoomClose, liveRoomGoodsMessageView,
          liveRoomGoodsTopView, liveRoomIndemnification, liveRoomMessageView, liveRoomRoot,
          smallPlayerLayout, viewApplyIdentifyTips);
    }
    // getResourceName turns the integer id into its full package:type/entry name for the message,
    // for example a name ending in id/liveRoomClose.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
