/*
 * Binds the activity_image_copper layout, a RelativeLayout root with two TextViews and an
 * ImageCropView. inflate creates the tree and delegates to bind. bind finds the three children by
 * ID and either returns a binding with all of them or throws for the first one absent, checking in
 * the order crop_cancel, crop_confirm, crop_view.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.my.edit.imagecrop.view.ImageCropView;

public final class ActivityImageCopperBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cropCancel;

  @NonNull
  public final TextView cropConfirm;

  @NonNull
  public final ImageCropView cropView;

  private ActivityImageCopperBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cropCancel, @NonNull TextView cropConfirm,
      @NonNull ImageCropView cropView) {
    this.rootView = rootView;
    this.cropCancel = cropCancel;
    this.cropConfirm = cropConfirm;
    this.cropView = cropView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageCopperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it. The
   * inflater gets the parent with attach false only to build the root's layout params.
   */
  @NonNull
  public static ActivityImageCopperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_copper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageCopperBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.crop_cancel;
      TextView cropCancel = rootView.findViewById(id);
      if (cropCancel == null) {
        break missingId;
      }

      id = R.id.crop_confirm;
      TextView cropConfirm = rootView.findViewById(id);
      if (cropConfirm == null) {
        break missingId;
      }

      id = R.id.crop_view;
      ImageCropView cropView = rootView.findViewById(id);
      if (cropView == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed. A missing child is therefore
      // reported before a wrong root type could raise ClassCastException.
      return new ActivityImageCopperBinding((RelativeLayout) rootView, cropCancel, cropConfirm,
          cropView);
    }
    // id still holds the ID of the lookup that failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
