/*
 * Binds the link-mic layer layout, a FrameLayout root containing a close button, a Lottie
 * animation, name and wait-time texts, a player container, a portrait image and a waiting row.
 * inflate creates the tree from the app's live_link_mic_layer_layout, and bind checks each
 * required child in order, throwing with the resource name of the first one that is missing. The
 * constructor only stores what bind found. The root is also exposed as the public llLinkMicRoot
 * field, so that field and getRoot return the same view.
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

import com.baidu.fortunecat.baseui.FcLottieAnimationView;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.swan.map.R;

public final class LiveLinkMicLayerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView closeBtn;

  @NonNull
  public final FcLottieAnimationView linkMicLottie;

  /**
   * This is not a child: bind fills it with the root view itself.
   */
  @NonNull
  public final FrameLayout llLinkMicRoot;

  @NonNull
  public final TextView name;

  @NonNull
  public final FrameLayout playerLayout;

  @NonNull
  public final NetImgView portrait;

  @NonNull
  public final TextView waitTime;

  @NonNull
  public final LinearLayout waitingLl;

  private LiveLinkMicLayerLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView closeBtn,
      @NonNull FcLottieAnimationView linkMicLottie, @NonNull FrameLayout llLinkMicRoot,
      @NonNull TextView name, @NonNull FrameLayout playerLayout, @NonNull NetImgView portrait,
      @NonNull TextView waitTime, @NonNull LinearLayout waitingLl) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.linkMicLottie = linkMicLottie;
    this.llLinkMicRoot = llLinkMicRoot;
    this.name = name;
    this.playerLayout = playerLayout;
    this.portrait = portrait;
    this.waitTime = waitTime;
    this.waitingLl = waitingLl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveLinkMicLayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveLinkMicLayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false keeps parent only as the source of LayoutParams. The explicit
    // addView does the attaching, and it throws if parent is null while attachToParent is true.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.live_link_mic_layer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveLinkMicLayerLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup, so that after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.close_btn;
      TextView closeBtn = rootView.findViewById(R.id.close_btn);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.link_mic_lottie;
      FcLottieAnimationView linkMicLottie = rootView.findViewById(R.id.link_mic_lottie);
      if (linkMicLottie == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails here with ClassCastException, before name,
      // player_layout and the remaining children are checked.
      FrameLayout llLinkMicRoot = (FrameLayout) rootView;

      // This id constant comes from a different R class than the surrounding lookups. findViewById
      // matches only the integer, so the value must equal the id used in the inflated layout.
      id = com.baidu.lemon.live.R.id.name;
      TextView name = rootView.findViewById(com.baidu.lemon.live.R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.player_layout;
      FrameLayout playerLayout = rootView.findViewById(R.id.player_layout);
      if (playerLayout == null) {
        break missingId;
      }

      id = R.id.portrait;
      NetImgView portrait = rootView.findViewById(R.id.portrait);
      if (portrait == null) {
        break missingId;
      }

      id = R.id.wait_time;
      TextView waitTime = rootView.findViewById(R.id.wait_time);
      if (waitTime == null) {
        break missingId;
      }

      id = R.id.waiting_ll;
      LinearLayout waitingLl = rootView.findViewById(R.id.waiting_ll);
      if (waitingLl == null) {
        break missingId;
      }

      return new LiveLinkMicLayerLayoutBinding((FrameLayout) rootView, closeBtn, linkMicLottie,
          llLinkMicRoot, name, playerLayout, portrait, waitTime, waitingLl);
    }
    // Reached only through a break. getResourceName turns id into a package:type/entry name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
