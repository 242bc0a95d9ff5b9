/*
 * Binds the play-state overlay layout, a FrameLayout holding a state icon and a play time text.
 * inflate always routes the created view through bind, which finds the icon first and the time
 * text second and only then builds the holder, so callers get either both views or an exception.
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
import com.baidu.fortunecat.baseui.FCImageView;

public final class ViewVideoDetailPlayStateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FCImageView ivPlayState;

  @NonNull
  public final TextView tvPlayTime;

  private ViewVideoDetailPlayStateBinding(@NonNull FrameLayout rootView,
      @NonNull FCImageView ivPlayState, @NonNull TextView tvPlayTime) {
    this.rootView = rootView;
    this.ivPlayState = ivPlayState;
    this.tvPlayTime = tvPlayTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoDetailPlayStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoDetailPlayStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent but attachToRoot false makes the inflater size the root with the parent's
    // layout params without attaching it. addView below attaches it only on request, and parent
    // must then not be null.
    View root = inflater.inflate(R.layout.view_video_detail_play_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoDetailPlayStateBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    @SuppressWarnings("NullableProblems")
    FCImageView ivPlayState;
    TextView tvPlayTime;
    int id;
    missingId: {
      id = R.id.iv_play_state;
      ivPlayState = rootView.findViewById(id);
      if (ivPlayState == null) {
        break missingId;
      }

      // If the icon is found but this text is not, the break leaves id set to tv_play_time, which
      // is the name reported.
      id = R.id.tv_play_time;
      tvPlayTime = rootView.findViewById(id);
      if (tvPlayTime == null) {
        break missingId;
      }

      return new ViewVideoDetailPlayStateBinding((FrameLayout) rootView, ivPlayState, tvPlayTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
