/*
 * Wraps one fortune-type item layout, a LinearLayout holding a NetImgView and a TextView, so
 * callers reach both child views through final fields instead of repeated lookups. Callers either
 * call inflate, which always ends in bind, or pass an already inflated root straight to bind. bind
 * resolves both ids once, builds the instance through the private constructor and throws if either
 * view is absent, so a returned object never carries a null field.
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

import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.walletsdk.R;

public final class ViewChooseFortuneTypeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetImgView itemImage;

  @NonNull
  public final TextView itemName;

  private ViewChooseFortuneTypeItemBinding(@NonNull LinearLayout rootView,
      @NonNull NetImgView itemImage, @NonNull TextView itemName) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChooseFortuneTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChooseFortuneTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching happens below through addView so that
    // bind runs on the same root either way, and a true flag needs a non-null parent.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.view_choose_fortune_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChooseFortuneTypeItemBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.item_image;
      NetImgView itemImage = rootView.findViewById(id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }

      return new ViewChooseFortuneTypeItemBinding((LinearLayout) rootView, itemImage, itemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
