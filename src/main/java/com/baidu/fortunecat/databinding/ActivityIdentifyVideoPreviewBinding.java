/*
 * Binds the activity_identify_video_preview layout, a FrameLayout root holding an FCImageView and
 * a FortuneCatVideoView. inflate builds the tree and passes it to bind. bind looks up both
 * children by ID and either returns a binding holding them or throws, naming the first ID not
 * found.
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
import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView;
import com.baidu.swan.map.R;

public final class ActivityIdentifyVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FCImageView backIv;

  @NonNull
  public final FortuneCatVideoView videoView;

  private ActivityIdentifyVideoPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull FCImageView backIv, @NonNull FortuneCatVideoView videoView) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdentifyVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because addView is called on it. With attach
   * false, the inflater uses the parent only for the root's layout params.
   */
  @NonNull
  public static ActivityIdentifyVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_identify_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdentifyVideoPreviewBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // Both IDs here come from the R class imported at the top of this file, not from the app's
      // own R class. Each lookup succeeds only if the constant equals the ID the layout assigns to
      // that view.
      id = R.id.back_iv;
      FCImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.video_view;
      FortuneCatVideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      return new ActivityIdentifyVideoPreviewBinding((FrameLayout) rootView, backIv, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
