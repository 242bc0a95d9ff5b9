/*
 * Binds an inner goods card laid out under a LinearLayout root. It holds a cover NetImgView, a
 * RateLayout, and two TextViews for price and original price. Both inflate overloads build the
 * tree and pass its root to bind. bind resolves the four ids in a fixed order, returns a binding
 * only when all are found, and otherwise throws a NullPointerException naming the first absent
 * one.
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

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.utils.RateLayout;

public final class GoodsChosenActivityLargeInternalCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetImgView goodsCover;

  @NonNull
  public final RateLayout rlLayout;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvPrice;

  private GoodsChosenActivityLargeInternalCardBinding(@NonNull LinearLayout rootView,
      @NonNull NetImgView goodsCover, @NonNull RateLayout rlLayout,
      @NonNull TextView tvOriginalPrice, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.goodsCover = goodsCover;
    this.rlLayout = rlLayout;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsChosenActivityLargeInternalCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsChosenActivityLargeInternalCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params without attaching; attaching happens in
    // the next step, and attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.goods_chosen_activity_large_internal_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsChosenActivityLargeInternalCardBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Checks run goods_cover, rl_layout, tv_original_price, tv_price; if only tv_price is missing,
    // the first three succeed and id ends as tv_price.
    missingId: {
      id = R.id.goods_cover;
      // Each lookup casts to the field's declared type, so a view carrying this id but of another
      // class throws ClassCastException instead of breaking.
      NetImgView goodsCover = rootView.findViewById(id);
      if (goodsCover == null) {
        break missingId;
      }

      id = R.id.rl_layout;
      // rl_layout must resolve to a RateLayout for the same reason.
      RateLayout rlLayout = rootView.findViewById(id);
      if (rlLayout == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice = rootView.findViewById(id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      // The argument order matches the constructor, where the two TextViews are adjacent; swapping
      // them would still compile but would bind the wrong views.
      return new GoodsChosenActivityLargeInternalCardBinding((LinearLayout) rootView, goodsCover,
          rlLayout, tvOriginalPrice, tvPrice);
    }
    // Reached only after a break, with id holding the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
