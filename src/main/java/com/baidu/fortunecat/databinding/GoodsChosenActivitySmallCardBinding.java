/*
 * Binds a small goods card made of mirrored left and right halves. Each half has a cover
 * NetImgView, a LinearLayout, a RateLayout, and price and original price TextViews, and the card
 * also has a title NetImgView and a subtitle TextView. inflate builds the tree and bind looks up
 * the twelve ids in a fixed order. bind builds the binding only if every id is found; otherwise it
 * throws a NullPointerException naming the first one missing.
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

public final class GoodsChosenActivitySmallCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetImgView goodsLeftCover;

  @NonNull
  public final NetImgView goodsRightCover;

  @NonNull
  public final NetImgView ivTitle;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final RateLayout rlLeftLayout;

  @NonNull
  public final RateLayout rlRightLayout;

  @NonNull
  public final TextView tvLeftOriginalPrice;

  @NonNull
  public final TextView tvLeftPrice;

  @NonNull
  public final TextView tvRightOriginalPrice;

  @NonNull
  public final TextView tvRightPrice;

  @NonNull
  public final TextView tvSubtitle;

  /**
   * Private, so bind is the only caller; every instance therefore holds twelve non-null views
   * found under rootView.
   */
  private GoodsChosenActivitySmallCardBinding(@NonNull LinearLayout rootView,
      @NonNull NetImgView goodsLeftCover, @NonNull NetImgView goodsRightCover,
      @NonNull NetImgView ivTitle, @NonNull LinearLayout llLeft, @NonNull LinearLayout llRight,
      @NonNull RateLayout rlLeftLayout, @NonNull RateLayout rlRightLayout,
      @NonNull TextView tvLeftOriginalPrice, @NonNull TextView tvLeftPrice,
      @NonNull TextView tvRightOriginalPrice, @NonNull TextView tvRightPrice,
      @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.goodsLeftCover = goodsLeftCover;
    this.goodsRightCover = goodsRightCover;
    this.ivTitle = ivTitle;
    this.llLeft = llLeft;
    this.llRight = llRight;
    this.rlLeftLayout = rlLeftLayout;
    this.rlRightLayout = rlRightLayout;
    this.tvLeftOriginalPrice = tvLeftOriginalPrice;
    this.tvLeftPrice = tvLeftPrice;
    this.tvRightOriginalPrice = tvRightOriginalPrice;
    this.tvRightPrice = tvRightPrice;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsChosenActivitySmallCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsChosenActivitySmallCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that bind receives the card's own LinearLayout root; when
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.goods_chosen_activity_small_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsChosenActivitySmallCardBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Lookups go left cover, right cover, title, left and right layouts, left and right rate
    // layouts, then the price texts and the subtitle; if ll_right and tv_subtitle are both absent,
    // id is ll_right at the break.
    missingId: {
      id = R.id.goods_left_cover;
      // The implicit cast means a view with this id that is not a NetImgView throws
      // ClassCastException rather than breaking.
      NetImgView goodsLeftCover = rootView.findViewById(id);
      if (goodsLeftCover == null) {
        break missingId;
      }

      id = R.id.goods_right_cover;
      NetImgView goodsRightCover = rootView.findViewById(id);
      if (goodsRightCover == null) {
        break missingId;
      }

      id = R.id.iv_title;
      NetImgView ivTitle = rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.ll_left;
      LinearLayout llLeft = rootView.findViewById(id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = rootView.findViewById(id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.rl_left_layout;
      // The left and right RateLayout lookups follow the same rule: a wrong class throws
      // ClassCastException and a missing id breaks.
      RateLayout rlLeftLayout = rootView.findViewById(id);
      if (rlLeftLayout == null) {
        break missingId;
      }

      id = R.id.rl_right_layout;
      RateLayout rlRightLayout = rootView.findViewById(id);
      if (rlRightLayout == null) {
        break missingId;
      }

      // The four price TextViews are looked up left before right and original price before price
      // within each side.
      id = R.id.tv_left_original_price;
      TextView tvLeftOriginalPrice = rootView.findViewById(id);
      if (tvLeftOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_left_price;
      TextView tvLeftPrice = rootView.findViewById(id);
      if (tvLeftPrice == null) {
        break missingId;
      }

      id = R.id.tv_right_original_price;
      TextView tvRightOriginalPrice = rootView.findViewById(id);
      if (tvRightOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_right_price;
      TextView tvRightPrice = rootView.findViewById(id);
      if (tvRightPrice == null) {
        break missingId;
      }

      // tv_subtitle is checked last, so it is named only when all eleven earlier views were found.
      id = R.id.tv_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; the four price TextViews and the
      // paired covers share types, so a swap would compile yet bind the wrong views.
      return new GoodsChosenActivitySmallCardBinding((LinearLayout) rootView, goodsLeftCover,
          goodsRightCover, ivTitle, llLeft, llRight, rlLeftLayout, rlRightLayout,
          tvLeftOriginalPrice, tvLeftPrice, tvRightOriginalPrice, tvRightPrice, tvSubtitle);
    }
    // Reached only through a break, with id holding the first of the twelve ids whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
