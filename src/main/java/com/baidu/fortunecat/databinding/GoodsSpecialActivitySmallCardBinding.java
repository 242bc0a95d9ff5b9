/*
 * Binds the small special-activity card, a RateLayout root with one network image exposed as
 * ivSpecialCard. Both inflate overloads forward the inflated root to bind, which looks up the
 * image and either constructs the binding or throws, naming the missing id.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.utils.RateLayout;

public final class GoodsSpecialActivitySmallCardBinding implements ViewBinding {
  @NonNull
  private final RateLayout rootView;

  @NonNull
  public final NetImgView ivSpecialCard;

  private GoodsSpecialActivitySmallCardBinding(@NonNull RateLayout rootView,
      @NonNull NetImgView ivSpecialCard) {
    this.rootView = rootView;
    this.ivSpecialCard = ivSpecialCard;
  }

  @Override
  @NonNull
  public RateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsSpecialActivitySmallCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsSpecialActivitySmallCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the RateLayout root. Attaching through
    // addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.goods_special_activity_small_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsSpecialActivitySmallCardBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Breaks only when iv_special_card is absent under rootView, leaving id set for the exception
    // message.
    missingId: {
      id = R.id.iv_special_card;
      NetImgView ivSpecialCard = rootView.findViewById(id);
      if (ivSpecialCard == null) {
        break missingId;
      }

      // Casting to RateLayout fails with ClassCastException if the layout root is of any other
      // type.
      return new GoodsSpecialActivitySmallCardBinding((RateLayout) rootView, ivSpecialCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
