/*
 * Binds a FrameLayout-rooted layout that holds two large cards, a GoodsChosenActivityLargeCard and
 * a GoodsLiveActivityLargeCard. inflate creates the tree and hands it to bind, which resolves both
 * cards by id. bind returns a binding only when both cards exist; otherwise it throws a
 * NullPointerException naming the first missing id, so a returned binding always holds two
 * non-null cards.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.goods.home.activity.GoodsChosenActivityLargeCard;
import com.baidu.fortunecat.ui.goods.home.activity.GoodsLiveActivityLargeCard;

public final class GoodsActivityOneThemeTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GoodsChosenActivityLargeCard goodsLargeCard;

  @NonNull
  public final GoodsLiveActivityLargeCard liveLargeCard;

  private GoodsActivityOneThemeTypeBinding(@NonNull FrameLayout rootView,
      @NonNull GoodsChosenActivityLargeCard goodsLargeCard,
      @NonNull GoodsLiveActivityLargeCard liveLargeCard) {
    this.rootView = rootView;
    this.goodsLargeCard = goodsLargeCard;
    this.liveLargeCard = liveLargeCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsActivityOneThemeTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left without layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsActivityOneThemeTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that bind gets the layout's root; when attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.goods_activity_one_theme_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsActivityOneThemeTypeBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Lookups run goods_large_card then live_large_card, so if both are absent the message names
    // goods_large_card.
    missingId: {
      id = R.id.goods_large_card;
      // A view with this id whose class is not GoodsChosenActivityLargeCard makes the implicit
      // cast throw ClassCastException.
      GoodsChosenActivityLargeCard goodsLargeCard = rootView.findViewById(id);
      if (goodsLargeCard == null) {
        break missingId;
      }

      id = R.id.live_large_card;
      GoodsLiveActivityLargeCard liveLargeCard = rootView.findViewById(id);
      if (liveLargeCard == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new GoodsActivityOneThemeTypeBinding((FrameLayout) rootView, goodsLargeCard,
          liveLargeCard);
    }
    // Reports the readable resource name of whichever id was stored last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
