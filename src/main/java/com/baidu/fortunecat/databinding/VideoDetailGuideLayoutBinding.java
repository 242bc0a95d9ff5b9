/*
 * Binds a video-detail guide strip, whose LinearLayout root is also exposed as llVideoGuide, to
 * its guide icon and guide text. inflate leads into bind, which checks both children in order and
 * throws with the first missing ID. Only after both are found does it build the binding.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;

public final class VideoDetailGuideLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FCImageView guideIcon;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final LinearLayout llVideoGuide;

  private VideoDetailGuideLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FCImageView guideIcon, @NonNull TextView guideText,
      @NonNull LinearLayout llVideoGuide) {
    this.rootView = rootView;
    this.guideIcon = guideIcon;
    this.guideText = guideText;
    this.llVideoGuide = llVideoGuide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDetailGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDetailGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is manual and needs a non-null parent when attachToParent is true. Otherwise the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.video_detail_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDetailGuideLayoutBinding bind(@NonNull View rootView) {
    int id;
    // If guide_icon is missing, the break fires before guide_text is searched, so the message
    // names guide_icon alone.
    missingId: {
      id = R.id.guide_icon;
      FCImageView guideIcon = rootView.findViewById(id);
      if (guideIcon == null) {
        break missingId;
      }

      id = R.id.guide_text;
      TextView guideText = rootView.findViewById(id);
      if (guideText == null) {
        break missingId;
      }

      // llVideoGuide is the root itself, so it and getRoot() return the same view. Because this
      // cast comes after both lookups, a missing child is reported before a wrong root type would
      // throw ClassCastException.
      LinearLayout llVideoGuide = (LinearLayout) rootView;

      return new VideoDetailGuideLayoutBinding((LinearLayout) rootView, guideIcon, guideText,
          llVideoGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
