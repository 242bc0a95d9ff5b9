/*
 * Holds the close button and the image of the view_operation_home_popup layout under a
 * LinearLayout root. inflate builds the layout and passes it to bind. bind finds btn_close and
 * then image_view, and throws NullPointerException naming the first one absent. btn_close resolves
 * through the imported com.baidu.ugc R class, while image_view and the layout resolve through
 * com.baidu.fortunecat.R.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.ugc.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ViewOperationHomePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FCImageView btnClose;

  @NonNull
  public final SimpleDraweeView imageView;

  private ViewOperationHomePopupBinding(@NonNull LinearLayout rootView,
      @NonNull FCImageView btnClose, @NonNull SimpleDraweeView imageView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOperationHomePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOperationHomePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.view_operation_home_popup, parent, false);
    if (attachToParent) {
      // When attachToParent is true, a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOperationHomePopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_close;
      FCImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.image_view;
      SimpleDraweeView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a wrong root type shows up as
      // ClassCastException rather than as a missing-view error.
      return new ViewOperationHomePopupBinding((LinearLayout) rootView, btnClose, imageView);
    }
    // id still holds the value set just before the failing lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
