/*
 * Binds a live-item layout whose FrameLayout root holds an avatar NetImgView, a
 * FcLottieAnimationView and a name TextView. inflate takes the layout from com.baidu.fortunecat.R,
 * and bind resolves the three ids through com.baidu.lib_live.R in a fixed order. bind throws with
 * the first missing id's name, so a built binding always has all three views and its FrameLayout
 * root.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.FcLottieAnimationView;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.lib_live.R;

public final class ViewFocusLiveItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NetImgView ivAvatar;

  @NonNull
  public final FcLottieAnimationView liveIngLottie;

  @NonNull
  public final TextView tvName;

  private ViewFocusLiveItemBinding(@NonNull FrameLayout rootView, @NonNull NetImgView ivAvatar,
      @NonNull FcLottieAnimationView liveIngLottie, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.liveIngLottie = liveIngLottie;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFocusLiveItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFocusLiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached. When attachToParent is true it is added with addView, which
    // keeps the layout params the inflater built from parent.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.view_focus_live_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFocusLiveItemBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      NetImgView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.live_ing_lottie;
      FcLottieAnimationView liveIngLottie = rootView.findViewById(id);
      if (liveIngLottie == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new ViewFocusLiveItemBinding((FrameLayout) rootView, ivAvatar, liveIngLottie, tvName);
    }
    // For example, a root that lacks live_ing_lottie leaves the block with id set to that id after
    // ivAvatar was found. The exception text ends with that resource name, and tvName is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
