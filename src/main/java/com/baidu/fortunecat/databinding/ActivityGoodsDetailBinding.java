/*
 * Binds the activity_goods_detail layout, whose FrameLayout root holds one required FrameLayout
 * child with ID container. inflate builds the tree and passes it to bind, which finds that child
 * or throws with the missing ID's resource name.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.ugc.R;

public final class ActivityGoodsDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * Refers to the same FrameLayout as rootView. bind fills it by casting the root, not by a
   * lookup.
   */
  @NonNull
  public final FrameLayout root;

  private ActivityGoodsDetailBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.container = container;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoodsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoodsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    // Passing the parent to inflate with attach false only gives the root its layout params.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_goods_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoodsDetailBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      FrameLayout root = (FrameLayout) rootView;

      return new ActivityGoodsDetailBinding((FrameLayout) rootView, container, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
