/*
 * Binds the activity_crop_image_layout layout, whose RelativeLayout root carries nine required
 * descendants. These are back and complete icons, a CropImageView, a HorizontalRecyclerView, a
 * picture-style button with its icon and label, and a top bar with its text. bind resolves them
 * one by one, writing each id to id before the search, and stops at the first missing view with a
 * NullPointerException naming it. No public field aliases the root, which is reachable only
 * through getRoot.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.baseui.HorizontalRecyclerView;
import com.baidu.fortunecat.ui.publisher.post.views.CropImageView;

public final class ActivityCropImageLayoutBinding implements ViewBinding {
  /**
   * This field is kept private and exposed through getRoot, which narrows the ViewBinding return
   * type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FCImageView backIc;

  @NonNull
  public final CropImageView cropView;

  @NonNull
  public final FCImageView editComplete;

  @NonNull
  public final HorizontalRecyclerView editPicsRv;

  @NonNull
  public final LinearLayout picStyleBtn;

  @NonNull
  public final FCImageView picStyleIc;

  @NonNull
  public final TextView picStyleTv;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView topBarTv;

  private ActivityCropImageLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FCImageView backIc, @NonNull CropImageView cropView,
      @NonNull FCImageView editComplete, @NonNull HorizontalRecyclerView editPicsRv,
      @NonNull LinearLayout picStyleBtn, @NonNull FCImageView picStyleIc,
      @NonNull TextView picStyleTv, @NonNull RelativeLayout topBar, @NonNull TextView topBarTv) {
    this.rootView = rootView;
    this.backIc = backIc;
    this.cropView = cropView;
    this.editComplete = editComplete;
    this.editPicsRv = editPicsRv;
    this.picStyleBtn = picStyleBtn;
    this.picStyleIc = picStyleIc;
    this.picStyleTv = picStyleTv;
    this.topBar = topBar;
    this.topBarTv = topBarTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached hands bind the layout's own root. With attachToParent true, addView
    // then attaches it, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_crop_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropImageLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Every id in this method comes from the single imported R class, so the order of the
      // searches below is all that decides which missing view is reported.
      id = R.id.back_ic;
      FCImageView backIc = rootView.findViewById(id);
      if (backIc == null) {
        break missingId;
      }

      id = R.id.crop_view;
      CropImageView cropView = rootView.findViewById(id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.edit_complete;
      FCImageView editComplete = rootView.findViewById(id);
      if (editComplete == null) {
        break missingId;
      }

      id = R.id.edit_pics_rv;
      HorizontalRecyclerView editPicsRv = rootView.findViewById(id);
      if (editPicsRv == null) {
        break missingId;
      }

      id = R.id.pic_style_btn;
      LinearLayout picStyleBtn = rootView.findViewById(id);
      if (picStyleBtn == null) {
        break missingId;
      }

      id = R.id.pic_style_ic;
      FCImageView picStyleIc = rootView.findViewById(id);
      if (picStyleIc == null) {
        break missingId;
      }

      id = R.id.pic_style_tv;
      TextView picStyleTv = rootView.findViewById(id);
      if (picStyleTv == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.top_bar_tv;
      TextView topBarTv = rootView.findViewById(id);
      if (topBarTv == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed. A root of the wrong type therefore
      // surfaces here as a ClassCastException, not as a missing-view error.
      return new ActivityCropImageLayoutBinding((RelativeLayout) rootView, backIc, cropView,
          editComplete, editPicsRv, picStyleBtn, picStyleIc, picStyleTv, topBar, topBarTv);
    }
    // Example: if back_ic and crop_view are found but edit_complete is not, id still holds
    // edit_complete's id and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
