/*
 * Wraps the player loading layout, which is a single FocusViewLoadingView with no children to look
 * up. inflate creates it, optionally attaches it to a parent, and hands it to bind. bind stores
 * the same view as both root and loadingView.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.templates.views.FocusViewLoadingView;

public final class ViewFocusVideoPlayerLoadingBinding implements ViewBinding {
  @NonNull
  private final FocusViewLoadingView rootView;

  /**
   * Identical to rootView, since bind passes the root in for both.
   */
  @NonNull
  public final FocusViewLoadingView loadingView;

  private ViewFocusVideoPlayerLoadingBinding(@NonNull FocusViewLoadingView rootView,
      @NonNull FocusViewLoadingView loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FocusViewLoadingView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFocusVideoPlayerLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFocusVideoPlayerLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_focus_video_player_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFocusVideoPlayerLoadingBinding bind(@NonNull View rootView) {
    // With no id lookups, this check is the only place a null root is caught, reported as a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is any other view type.
    FocusViewLoadingView loadingView = (FocusViewLoadingView) rootView;

    return new ViewFocusVideoPlayerLoadingBinding((FocusViewLoadingView) rootView, loadingView);
  }
}
