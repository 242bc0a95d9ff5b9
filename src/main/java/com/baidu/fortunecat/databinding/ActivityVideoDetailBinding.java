/*
 * Binds the activity_video_detail layout, a FrameLayout root with a back button, a fragment
 * container and a guide view, to typed fields. The inflate overloads create the tree and pass its
 * root to bind. bind checks the three children in order and throws on the first one that is
 * absent.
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
import com.baidu.fortunecat.ui.utils.FortuneCatGuideView;

public final class ActivityVideoDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FCImageView btnBack;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FortuneCatGuideView videoGuide;

  private ActivityVideoDetailBinding(@NonNull FrameLayout rootView, @NonNull FCImageView btnBack,
      @NonNull FrameLayout fragmentContainer, @NonNull FortuneCatGuideView videoGuide) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.fragmentContainer = fragmentContainer;
    this.videoGuide = videoGuide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout's own root; the parent, if
    // any, only shapes its layout params.
    View root = inflater.inflate(R.layout.activity_video_detail, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which therefore needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in the order btn_back, fragment_container, video_guide; if two are missing,
      // only the first is reported.
      id = R.id.btn_back;
      FCImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.video_guide;
      FortuneCatGuideView videoGuide = rootView.findViewById(id);
      if (videoGuide == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a wrong root type surfaces as
      // ClassCastException here.
      return new ActivityVideoDetailBinding((FrameLayout) rootView, btnBack, fragmentContainer,
          videoGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
