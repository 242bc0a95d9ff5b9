/*
 * Binds the activity_live_playback layout to final fields: a FrameLayout root that holds two
 * FrameLayout containers and a close control. inflate builds the tree and passes its root to bind.
 * bind looks up the three children by id and throws, naming the id's resource, on the first one
 * that is missing.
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
import com.baidu.fortunecat.baseui.FCImageView;

public final class ActivityLivePlaybackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FCImageView playbackClose;

  @NonNull
  public final FrameLayout taskFloatingView;

  /**
   * Only stores the views; bind has already rejected any null before calling this.
   */
  private ActivityLivePlaybackBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull FCImageView playbackClose,
      @NonNull FrameLayout taskFloatingView) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.playbackClose = playbackClose;
    this.taskFloatingView = taskFloatingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLivePlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLivePlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent separately, so the inflater returns this layout's FrameLayout
    // and not the parent.
    View root = inflater.inflate(R.layout.activity_live_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLivePlaybackBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    // If fragment_container is present but playback_close is not, the break leaves id as
    // R.id.playback_close. The message names that view, and the task_floating_view lookup never
    // runs.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.playback_close;
      FCImageView playbackClose = rootView.findViewById(id);
      if (playbackClose == null) {
        break missingId;
      }

      id = R.id.task_floating_view;
      FrameLayout taskFloatingView = rootView.findViewById(id);
      if (taskFloatingView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ActivityLivePlaybackBinding((FrameLayout) rootView, fragmentContainer,
          playbackClose, taskFloatingView);
    }
    // getResourceName gives the package:type/entry name of the id that failed, which is clearer in
    // a crash report than the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
