/*
 * Inflates the view_identify_publish_guide layout, or wraps a view already inflated from it, and
 * keeps its FrameLayout root plus five descendants, among them a PhotoListItemView and a
 * ViewPagerFixed. Both inflate overloads pass the view to bind. bind finds the five IDs in order
 * and builds the binding only when each is present; otherwise it throws with the name of the first
 * missing ID.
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
import com.baidu.fortunecat.ui.identify.publish.view.PhotoListItemView;

/**
 * 鉴定发布的引导视图
 */
public final class ViewIdentifyPublishGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView guideEndTv;

  /**
   * Typed as plain View, so any view class can carry guide_end_view in the layout without failing
   * the lookup.
   */
  @NonNull
  public final View guideEndView;

  @NonNull
  public final FCImageView indicator;

  @NonNull
  public final PhotoListItemView photoItemView;

  @NonNull
  public final ViewPagerFixed viewPager;

  private ViewIdentifyPublishGuideBinding(@NonNull FrameLayout rootView,
      @NonNull TextView guideEndTv, @NonNull View guideEndView, @NonNull FCImageView indicator,
      @NonNull PhotoListItemView photoItemView, @NonNull ViewPagerFixed viewPager) {
    this.rootView = rootView;
    this.guideEndTv = guideEndTv;
    this.guideEndView = guideEndView;
    this.indicator = indicator;
    this.photoItemView = photoItemView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIdentifyPublishGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIdentifyPublishGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attachment is left to the addView call below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_identify_publish_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIdentifyPublishGuideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.guide_end_tv;
      TextView guideEndTv = rootView.findViewById(R.id.guide_end_tv);
      if (guideEndTv == null) {
        break missingId;
      }

      id = R.id.guide_end_view;
      View guideEndView = rootView.findViewById(R.id.guide_end_view);
      if (guideEndView == null) {
        break missingId;
      }

      id = R.id.indicator;
      FCImageView indicator = rootView.findViewById(R.id.indicator);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.photo_item_view;
      PhotoListItemView photoItemView = rootView.findViewById(R.id.photo_item_view);
      if (photoItemView == null) {
        break missingId;
      }

      // view_pager is the only ID here read from com.baidu.lib_live.R; the others come from the
      // imported com.baidu.fortunecat.R.
      id = com.baidu.lib_live.R.id.view_pager;
      ViewPagerFixed viewPager = rootView.findViewById(com.baidu.lib_live.R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views. The cast throws ClassCastException if
      // the root is not a FrameLayout.
      return new ViewIdentifyPublishGuideBinding((FrameLayout) rootView, guideEndTv, guideEndView,
          indicator, photoItemView, viewPager);
    }
    // Example: a layout missing indicator exits after the third lookup, and the message names
    // indicator; photo_item_view and view_pager are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
