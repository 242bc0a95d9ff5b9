/*
 * Wraps the goods_detail_basic_info_layout resource, whose root is a LinearLayout, in a binding
 * that holds only that root, because no child views are bound. inflate builds the tree and passes
 * it to bind, which rejects null and casts the root before calling the private constructor.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class GoodsDetailBasicInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private GoodsDetailBasicInfoLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsDetailBasicInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsDetailBasicInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's root itself; parent only supplies layout parameters
    // unless attachToParent adds it below.
    View root = inflater.inflate(R.layout.goods_detail_basic_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsDetailBasicInfoLayoutBinding bind(@NonNull View rootView) {
    // Stops with a NullPointerException naming rootView; a root that is not a LinearLayout instead
    // fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new GoodsDetailBasicInfoLayoutBinding((LinearLayout) rootView);
  }
}
