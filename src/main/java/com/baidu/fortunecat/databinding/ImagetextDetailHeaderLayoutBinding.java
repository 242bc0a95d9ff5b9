/*
 * Binds the imagetext_detail_header_layout layout, a LinearLayout root carrying two FrameLayout
 * containers found by id. inflate produces the tree and passes it to bind. bind confirms both
 * containers exist before building the binding, and otherwise throws an exception naming the first
 * absent id.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class ImagetextDetailHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final FrameLayout infoContainer;

  private ImagetextDetailHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull FrameLayout infoContainer) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.infoContainer = infoContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagetextDetailHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null when attachToParent is false. When attachToParent is true, parent must be
   * non-null, since the root is then added to it with addView.
   */
  @NonNull
  public static ImagetextDetailHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.imagetext_detail_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagetextDetailHeaderLayoutBinding bind(@NonNull View rootView) {
    int id;
    // content_container is checked before info_container, so if both are missing, only
    // content_container is reported.
    missingId: {
      id = R.id.content_container;
      FrameLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.info_container;
      FrameLayout infoContainer = rootView.findViewById(id);
      if (infoContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed. Both FrameLayouts are known to
      // be non-null at this point.
      return new ImagetextDetailHeaderLayoutBinding((LinearLayout) rootView, contentContainer,
          infoContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
