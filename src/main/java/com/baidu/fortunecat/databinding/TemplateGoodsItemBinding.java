/*
 * Binds the goods item layout by inflating it straight into a required parent and then searching
 * that parent for the goods info view. The binding's root is the parent itself, so getRoot returns
 * the container passed in, not a separately inflated view.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.templates.views.GoodsInfoView;

import java.util.Objects;

public final class TemplateGoodsItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final GoodsInfoView goodsInfo;

  private TemplateGoodsItemBinding(@NonNull View rootView, @NonNull GoodsInfoView goodsInfo) {
    this.rootView = rootView;
    this.goodsInfo = goodsInfo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateGoodsItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails fast here with a NullPointerException, before any inflation takes place.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, LayoutInflater adds the inflated content to parent,
    // so bind searches parent's whole subtree.
    inflater.inflate(R.layout.template_goods_item, parent);
    return bind(parent);
  }

  @NonNull
  public static TemplateGoodsItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.goods_info;
      GoodsInfoView goodsInfo = rootView.findViewById(id);
      if (goodsInfo == null) {
        break missingId;
      }

      return new TemplateGoodsItemBinding(rootView, goodsInfo);
    }
    // Only reached when goods_info is absent, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
