/*
 * Binds the view_immersive_detail_related_goods_little layout by inflating it straight into a
 * required parent and then treating that parent as the root, so getRoot returns the caller's
 * container rather than a new view.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class ViewImmersiveDetailRelatedGoodsLittleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvGoodsName;

  private ViewImmersiveDetailRelatedGoodsLittleBinding(@NonNull View rootView,
      @NonNull TextView tvGoodsName) {
    this.rootView = rootView;
    this.tvGoodsName = tvGoodsName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImmersiveDetailRelatedGoodsLittleBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The parent cannot be omitted, because the layout's views are added directly into it; a null
    // parent is reported by name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. bind then searches parent,
    // so tv_goods_name is looked up among all of parent's descendants.
    inflater.inflate(R.layout.view_immersive_detail_related_goods_little, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewImmersiveDetailRelatedGoodsLittleBinding bind(@NonNull View rootView) {
    TextView tvGoodsName = rootView.findViewById(R.id.tv_goods_name);
    if (tvGoodsName == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv_goods_name);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ViewImmersiveDetailRelatedGoodsLittleBinding(rootView, tvGoodsName);
  }
}
