/*
 * Wraps a layout whose root FrameLayout holds one required child, the video_player_wrapper
 * FrameLayout. inflate builds the view tree and hands it to bind, which finds the wrapper by id.
 * bind either returns both references or throws if the wrapper is missing.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class GoodsDetailVideoViewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout videoPlayerWrapper;

  private GoodsDetailVideoViewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout videoPlayerWrapper) {
    this.rootView = rootView;
    this.videoPlayerWrapper = videoPlayerWrapper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsDetailVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsDetailVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater; a true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.goods_detail_video_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsDetailVideoViewLayoutBinding bind(@NonNull View rootView) {
    // There is only one lookup, so the failure is thrown inline rather than through a labelled
    // block.
    int id = R.id.video_player_wrapper;
    FrameLayout videoPlayerWrapper = rootView.findViewById(id);
    if (videoPlayerWrapper == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must itself be a FrameLayout, or this cast throws ClassCastException.
    return new GoodsDetailVideoViewLayoutBinding((FrameLayout) rootView, videoPlayerWrapper);
  }
}
