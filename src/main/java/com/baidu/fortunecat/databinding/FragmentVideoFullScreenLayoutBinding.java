/*
 * Binds the full-screen video layout. inflate builds the view tree and passes it to bind, which
 * requires a close button and a FullScreenVideoView among the descendants. If one is absent, bind
 * throws a NullPointerException that names the first one missing. The outer FrameLayout is exposed
 * twice, through getRoot and through the public root field, and both hold the same object.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.ui.goods.video.fullscreen.FullScreenVideoView;
import com.baidu.ugc.R;

public final class FragmentVideoFullScreenLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FCImageView btnClose;

  @NonNull
  public final FullScreenVideoView fullScreenVideoView;

  @NonNull
  public final FrameLayout root;

  private FragmentVideoFullScreenLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FCImageView btnClose, @NonNull FullScreenVideoView fullScreenVideoView,
      @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.fullScreenVideoView = fullScreenVideoView;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoFullScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoFullScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id is taken from com.baidu.fortunecat.R; parent only supplies layout params here,
    // and any attaching happens in the next step.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_video_full_screen_layout,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoFullScreenLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // This id comes from the com.baidu.ugc R class, while the layout and the video view id come
      // from com.baidu.fortunecat.R.
      id = R.id.btn_close;
      FCImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      // Checked after btn_close, so if both views are absent the message names btn_close.
      id = com.baidu.fortunecat.R.id.full_screen_video_view;
      FullScreenVideoView fullScreenVideoView = rootView.findViewById(id);
      if (fullScreenVideoView == null) {
        break missingId;
      }

      // No lookup is done for root: it is rootView itself, so a root that is not a FrameLayout
      // throws ClassCastException.
      FrameLayout root = (FrameLayout) rootView;

      return new FragmentVideoFullScreenLayoutBinding((FrameLayout) rootView, btnClose,
          fullScreenVideoView, root);
    }
    // Reached only through a break, with id set to whichever of the two lookups failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
