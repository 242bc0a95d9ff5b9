/*
 * Binds goods_detail_full_screen_view_layout, a FrameLayout root holding an error stub, a loading
 * stub and a FrameLayout that wraps the video player. inflate hands the new root to bind. bind
 * resolves the three children by id and throws on the first one missing.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class GoodsDetailFullScreenViewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the stub as found at bind time. Inflating a ViewStub removes it from its parent, so
   * after that this field refers to a detached view.
   */
  @NonNull
  public final ViewStub errorStub;

  @NonNull
  public final ViewStub loadingStub;

  @NonNull
  public final FrameLayout videoPlayerWrapper;

  private GoodsDetailFullScreenViewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ViewStub errorStub, @NonNull ViewStub loadingStub,
      @NonNull FrameLayout videoPlayerWrapper) {
    this.rootView = rootView;
    this.errorStub = errorStub;
    this.loadingStub = loadingStub;
    this.videoPlayerWrapper = videoPlayerWrapper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsDetailFullScreenViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsDetailFullScreenViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Same pattern as the other bindings: inflate without attaching, then add the view by hand, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.goods_detail_full_screen_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsDetailFullScreenViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order error_stub, loading_stub, video_player_wrapper decides which id is reported
    // when more than one is missing.
    missingId: {
      id = R.id.error_stub;
      ViewStub errorStub = rootView.findViewById(id);
      if (errorStub == null) {
        break missingId;
      }

      id = R.id.loading_stub;
      ViewStub loadingStub = rootView.findViewById(id);
      if (loadingStub == null) {
        break missingId;
      }

      id = R.id.video_player_wrapper;
      FrameLayout videoPlayerWrapper = rootView.findViewById(id);
      if (videoPlayerWrapper == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a FrameLayout.
      return new GoodsDetailFullScreenViewLayoutBinding((FrameLayout) rootView, errorStub,
          loadingStub, videoPlayerWrapper);
    }
    // id still holds the id whose lookup failed, converted here to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
