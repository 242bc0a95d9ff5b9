/*
 * Binds the live tag view layout: a LinearLayout root holding a Lottie animation for the live
 * state, a state icon and a replay text. Inflating through either inflate method ends in bind,
 * which finds each child by id and stores it in a public final field. llTagView is the root itself
 * rather than a looked-up child, so getRoot and llTagView return the same object.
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

public final class GoodsLiveTagViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FcLottieAnimationView liveIngLottie;

  @NonNull
  public final FCImageView liveStateIcon;

  @NonNull
  public final LinearLayout llTagView;

  @NonNull
  public final TextView replayTv;

  private GoodsLiveTagViewBinding(@NonNull LinearLayout rootView,
      @NonNull FcLottieAnimationView liveIngLottie, @NonNull FCImageView liveStateIcon,
      @NonNull LinearLayout llTagView, @NonNull TextView replayTv) {
    this.rootView = rootView;
    this.liveIngLottie = liveIngLottie;
    this.liveStateIcon = liveStateIcon;
    this.llTagView = llTagView;
    this.replayTv = replayTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsLiveTagViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsLiveTagViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately through addView, so bind always receives the inflated root; a
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.goods_live_tag_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsLiveTagViewBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Lookups run in the order live_ing_lottie, live_state_icon, replay_tv. If both the icon and
    // the replay text are absent, only live_state_icon is reported.
    missingId: {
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

      // Taken from the root by a cast, not by id, so it never takes the missing-view path; a root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout llTagView = (LinearLayout) rootView;

      id = R.id.replay_tv;
      TextView replayTv = rootView.findViewById(id);
      if (replayTv == null) {
        break missingId;
      }

      return new GoodsLiveTagViewBinding((LinearLayout) rootView, liveIngLottie, liveStateIcon,
          llTagView, replayTv);
    }
    // Converts the id of the failed lookup into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
