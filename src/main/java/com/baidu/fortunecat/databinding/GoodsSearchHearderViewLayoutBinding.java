/*
 * Binds the goods search header layout: a LinearLayout root holding three themed activity cards, a
 * focus live list, a goods banner, and a promotion image with its RateLayout. The inflate
 * overloads build the view tree from goods_search_hearder_view_layout and hand it to bind, which
 * resolves all seven children by id and passes them to the private constructor. Every child is
 * required, so bind throws if any one is absent and callers never receive a binding with an unset
 * field.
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
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.goods.focus.FocusLiveListView;
import com.baidu.fortunecat.ui.goods.home.card.GoodsActivityOneThemeTypeCard;
import com.baidu.fortunecat.ui.goods.home.card.GoodsActivityThreeThemeTypeCard;
import com.baidu.fortunecat.ui.goods.home.card.GoodsActivityTwoThemeTypeCard;
import com.baidu.fortunecat.ui.goods.view.GoodsBannerView;
import com.baidu.fortunecat.ui.utils.RateLayout;

public final class GoodsSearchHearderViewLayoutBinding implements ViewBinding {
  /**
   * Returned through getRoot; the child fields below all refer to views inside this root's tree.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GoodsActivityOneThemeTypeCard cardThemeOne;

  @NonNull
  public final GoodsActivityThreeThemeTypeCard cardThemeThree;

  @NonNull
  public final GoodsActivityTwoThemeTypeCard cardThemeTwo;

  @NonNull
  public final FocusLiveListView focusLiveList;

  @NonNull
  public final GoodsBannerView goodsBanner;

  @NonNull
  public final NetImgView ivBigPromotion;

  @NonNull
  public final RateLayout rlBigPromotion;

  /**
   * Parameters follow the lookup order in bind, which puts the three-theme card before the
   * two-theme card. Their distinct types make a swapped call fail to compile.
   */
  private GoodsSearchHearderViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull GoodsActivityOneThemeTypeCard cardThemeOne,
      @NonNull GoodsActivityThreeThemeTypeCard cardThemeThree,
      @NonNull GoodsActivityTwoThemeTypeCard cardThemeTwo, @NonNull FocusLiveListView focusLiveList,
      @NonNull GoodsBannerView goodsBanner, @NonNull NetImgView ivBigPromotion,
      @NonNull RateLayout rlBigPromotion) {
    this.rootView = rootView;
    this.cardThemeOne = cardThemeOne;
    this.cardThemeThree = cardThemeThree;
    this.cardThemeTwo = cardThemeTwo;
    this.focusLiveList = focusLiveList;
    this.goodsBanner = goodsBanner;
    this.ivBigPromotion = ivBigPromotion;
    this.rlBigPromotion = rlBigPromotion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsSearchHearderViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsSearchHearderViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the layout root rather than the parent. When
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.goods_search_hearder_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsSearchHearderViewLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // card_theme_three is checked before card_theme_two, so if both were absent, card_theme_three
    // would be the id named in the exception.
    missingId: {
      id = R.id.card_theme_one;
      GoodsActivityOneThemeTypeCard cardThemeOne = rootView.findViewById(id);
      if (cardThemeOne == null) {
        break missingId;
      }

      id = R.id.card_theme_three;
      GoodsActivityThreeThemeTypeCard cardThemeThree = rootView.findViewById(id);
      if (cardThemeThree == null) {
        break missingId;
      }

      id = R.id.card_theme_two;
      GoodsActivityTwoThemeTypeCard cardThemeTwo = rootView.findViewById(id);
      if (cardThemeTwo == null) {
        break missingId;
      }

      id = R.id.focus_live_list;
      // findViewById searches the whole subtree of rootView, so these views may sit at any depth
      // under the root.
      FocusLiveListView focusLiveList = rootView.findViewById(id);
      if (focusLiveList == null) {
        break missingId;
      }

      id = R.id.goods_banner;
      GoodsBannerView goodsBanner = rootView.findViewById(id);
      if (goodsBanner == null) {
        break missingId;
      }

      id = R.id.iv_big_promotion;
      NetImgView ivBigPromotion = rootView.findViewById(id);
      if (ivBigPromotion == null) {
        break missingId;
      }

      id = R.id.rl_big_promotion;
      RateLayout rlBigPromotion = rootView.findViewById(id);
      if (rlBigPromotion == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException when the root has another type,
      // even after all seven lookups have succeeded.
      return new GoodsSearchHearderViewLayoutBinding((LinearLayout) rootView, cardThemeOne,
          cardThemeThree, cardThemeTwo, focusLiveList, goodsBanner, ivBigPromotion,
          rlBigPromotion);
    }
    // Turns the id of the failed lookup into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
