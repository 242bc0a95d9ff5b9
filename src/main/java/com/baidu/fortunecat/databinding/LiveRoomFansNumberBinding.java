/*
 * Binds the live_room_fans_number layout. A LinearLayout root, also exposed as bgLL, holds a fan
 * count text, a Lottie view, a state icon, a state layout and a replay text. inflate produces the
 * tree and passes it to bind, which resolves the five children in a fixed order and returns a
 * binding only if all of them exist. Callers read the public final fields directly, and the views
 * are never looked up again after construction.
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
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.baseui.FcLottieAnimationView;

public final class LiveRoomFansNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bgLL;

  @NonNull
  public final TextView fanNumberTv;

  @NonNull
  public final FcLottieAnimationView liveIngLottie;

  @NonNull
  public final FCImageView liveStateIcon;

  @NonNull
  public final LinearLayout liveStateLayout;

  @NonNull
  public final TextView replayTv;

  private LiveRoomFansNumberBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bgLL,
      @NonNull TextView fanNumberTv, @NonNull FcLottieAnimationView liveIngLottie,
      @NonNull FCImageView liveStateIcon, @NonNull LinearLayout liveStateLayout,
      @NonNull TextView replayTv) {
    this.rootView = rootView;
    this.bgLL = bgLL;
    this.fanNumberTv = fanNumberTv;
    this.liveIngLottie = liveIngLottie;
    this.liveStateIcon = liveStateIcon;
    this.liveStateLayout = liveStateLayout;
    this.replayTv = replayTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomFansNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout params taken from its XML attributes, so the
    // caller supplies them when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRoomFansNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the LinearLayout root that bind expects rather
    // than the parent. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.live_room_fans_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRoomFansNumberBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // The lookups run in the order fan_number_tv, live_ing_lottie, live_state_icon,
    // live_state_layout, replay_tv, and the first null ends the chain. For example, if
    // live_state_icon and replay_tv are both absent, the break happens while id is
    // live_state_icon, so only that view is reported.
    missingId: {
      // bgLL is the root itself. The cast happens before any lookup, so a non-LinearLayout root
      // fails first.
      LinearLayout bgLL = (LinearLayout) rootView;

      id = R.id.fan_number_tv;
      TextView fanNumberTv = rootView.findViewById(id);
      if (fanNumberTv == null) {
        break missingId;
      }

      id = R.id.live_ing_lottie;
      FcLottieAnimationView liveIngLottie = rootView.findViewById(id);
      if (liveIngLottie == null) {
        break missingId;
      }

      id = R.id.live_state_icon;
      FCImageView liveStateIcon = rootView.findViewById(id);
      if (liveStateIcon == null) {
        break missingId;
      }

      // findViewById matches the root and every descendant, so live_state_layout is found at any
      // nesting depth.
      id = R.id.live_state_layout;
      LinearLayout liveStateLayout = rootView.findViewById(id);
      if (liveStateLayout == null) {
        break missingId;
      }

      id = R.id.replay_tv;
      TextView replayTv = rootView.findViewById(id);
      if (replayTv == null) {
        break missingId;
      }

      return new LiveRoomFansNumberBinding((LinearLayout) rootView, bgLL, fanNumberTv,
          liveIngLottie, liveStateIcon, liveStateLayout, replayTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
