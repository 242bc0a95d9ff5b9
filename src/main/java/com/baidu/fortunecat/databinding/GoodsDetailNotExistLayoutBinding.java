/*
 * Wraps goods_detail_not_exist_layout, whose LinearLayout root is the only view referenced. No
 * children are looked up, so bind can fail only on a null root or a root of another type.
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

public final class GoodsDetailNotExistLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private GoodsDetailNotExistLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsDetailNotExistLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsDetailNotExistLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand after inflating, so a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.goods_detail_not_exist_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsDetailNotExistLayoutBinding bind(@NonNull View rootView) {
    // With no child ids to verify, this check is the only guard before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException unless the root is a LinearLayout.
    return new GoodsDetailNotExistLayoutBinding((LinearLayout) rootView);
  }
}
