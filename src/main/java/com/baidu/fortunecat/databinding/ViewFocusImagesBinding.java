/*
 * Binds an images layout: a FrameLayout holding a ViewPagerFixed, an FCImageView type icon and a
 * number TextView. Callers get an instance from inflate or bind, then drive the pager and the
 * other views through the final fields. getRoot returns the FrameLayout so it can be added to a
 * hierarchy. The layout and all three ids come from com.baidu.fortunecat.R.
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
import com.baidu.fortunecat.baseui.ViewPagerFixed;

public final class ViewFocusImagesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPagerFixed imagesViewPager;

  @NonNull
  public final FCImageView ivType;

  @NonNull
  public final TextView tvNum;

  private ViewFocusImagesBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPagerFixed imagesViewPager, @NonNull FCImageView ivType,
      @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.imagesViewPager = imagesViewPager;
    this.ivType = ivType;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFocusImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFocusImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_focus_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFocusImagesBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imagesViewPager;
      ViewPagerFixed imagesViewPager = rootView.findViewById(id);
      if (imagesViewPager == null) {
        break missingId;
      }

      id = R.id.ivType;
      FCImageView ivType = rootView.findViewById(id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      return new ViewFocusImagesBinding((FrameLayout) rootView, imagesViewPager, ivType, tvNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
