/*
 * Wraps the player error layout, whose FrameLayout root doubles as the error view and contains a
 * retry TextView. inflate creates the layout, optionally attaches it to a parent, and passes it to
 * bind. bind finds the retry button by id and reuses the root as playErrorView.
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

import com.baidu.fortunecat.R;

public final class ViewFocusVideoPlayerErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnPlayErrorRetry;

  /**
   * Same object as rootView, because bind assigns the root itself rather than looking this view
   * up.
   */
  @NonNull
  public final FrameLayout playErrorView;

  private ViewFocusVideoPlayerErrorBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnPlayErrorRetry, @NonNull FrameLayout playErrorView) {
    this.rootView = rootView;
    this.btnPlayErrorRetry = btnPlayErrorRetry;
    this.playErrorView = playErrorView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFocusVideoPlayerErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFocusVideoPlayerErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, and it requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_focus_video_player_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFocusVideoPlayerErrorBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_play_error_retry;
      TextView btnPlayErrorRetry = rootView.findViewById(id);
      if (btnPlayErrorRetry == null) {
        break missingId;
      }

      // No lookup and no id are involved here. The retry button is therefore the only view whose
      // absence can produce the missing-id exception. A non-FrameLayout root fails with
      // ClassCastException instead.
      FrameLayout playErrorView = (FrameLayout) rootView;

      return new ViewFocusVideoPlayerErrorBinding((FrameLayout) rootView, btnPlayErrorRetry,
          playErrorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
