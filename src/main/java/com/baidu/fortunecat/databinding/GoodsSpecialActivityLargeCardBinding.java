/*
 * Binds the large special-activity card, whose root is a RateLayout holding one network image,
 * ivSpecialCard. inflate builds the tree and passes it to bind, which finds the image by id and
 * throws if it is absent, so a returned binding always holds a non-null image.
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

public final class GoodsSpecialActivityLargeCardBinding implements ViewBinding {
  @NonNull
  private final RateLayout rootView;

  @NonNull
  public final NetImgView ivSpecialCard;

  private GoodsSpecialActivityLargeCardBinding(@NonNull RateLayout rootView,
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
  public static GoodsSpecialActivityLargeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsSpecialActivityLargeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No attach here, so the inflater returns the RateLayout root. A true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.goods_special_activity_large_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsSpecialActivityLargeCardBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // The only lookup, so the exception after this block can only ever name iv_special_card.
    missingId: {
      id = R.id.iv_special_card;
      NetImgView ivSpecialCard = rootView.findViewById(id);
      if (ivSpecialCard == null) {
        break missingId;
      }

      // The root must itself be a RateLayout; any other root type fails with ClassCastException
      // even after the image was found.
      return new GoodsSpecialActivityLargeCardBinding((RateLayout) rootView, ivSpecialCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
