/*
 * Binds the shop-evaluation publishing section to typed fields: three rating bars, for goods,
 * delivery and shop service, each paired with a description text, plus a shop name text. inflate
 * builds the tree and passes its top-level view to bind. bind looks up all seven children by id in
 * a fixed order. It returns a binding only if every one is present; otherwise it throws at the
 * first absent view, naming its resource id.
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
import com.baidu.fortunecat.ui.goods.evaluation.ratingbar.FCRatingBar;

public final class ShopPublishEvaluationInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FCRatingBar fcDeliveryRatingBar;

  @NonNull
  public final FCRatingBar fcGoodsRatingBar;

  @NonNull
  public final FCRatingBar fcShopServiceRatingBar;

  @NonNull
  public final TextView tvDeliveryDesc;

  @NonNull
  public final TextView tvGoodsDesc;

  @NonNull
  public final TextView tvShop;

  @NonNull
  public final TextView tvShopServiceDesc;

  private ShopPublishEvaluationInfoBinding(@NonNull LinearLayout rootView,
      @NonNull FCRatingBar fcDeliveryRatingBar, @NonNull FCRatingBar fcGoodsRatingBar,
      @NonNull FCRatingBar fcShopServiceRatingBar, @NonNull TextView tvDeliveryDesc,
      @NonNull TextView tvGoodsDesc, @NonNull TextView tvShop,
      @NonNull TextView tvShopServiceDesc) {
    this.rootView = rootView;
    this.fcDeliveryRatingBar = fcDeliveryRatingBar;
    this.fcGoodsRatingBar = fcGoodsRatingBar;
    this.fcShopServiceRatingBar = fcShopServiceRatingBar;
    this.tvDeliveryDesc = tvDeliveryDesc;
    this.tvGoodsDesc = tvGoodsDesc;
    this.tvShop = tvShop;
    this.tvShopServiceDesc = tvShopServiceDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopPublishEvaluationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopPublishEvaluationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; attaching is done by addView below, and only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.shop_publish_evaluation_info, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopPublishEvaluationInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which failure is reported. For example, if both tv_goods_desc and
    // tv_shop are absent, the break at tv_goods_desc leaves id there, and tv_shop is never
    // searched.
    missingId: {
      id = R.id.fc_delivery_rating_bar;
      // The view found with this id must be an FCRatingBar, or the cast throws ClassCastException
      // instead of the missing-view error.
      FCRatingBar fcDeliveryRatingBar = (FCRatingBar) rootView.findViewById(id);
      if (fcDeliveryRatingBar == null) {
        break missingId;
      }

      id = R.id.fc_goods_rating_bar;
      FCRatingBar fcGoodsRatingBar = (FCRatingBar) rootView.findViewById(id);
      if (fcGoodsRatingBar == null) {
        break missingId;
      }

      id = R.id.fc_shop_service_rating_bar;
      FCRatingBar fcShopServiceRatingBar = (FCRatingBar) rootView.findViewById(id);
      if (fcShopServiceRatingBar == null) {
        break missingId;
      }

      id = R.id.tv_delivery_desc;
      TextView tvDeliveryDesc = (TextView) rootView.findViewById(id);
      if (tvDeliveryDesc == null) {
        break missingId;
      }

      id = R.id.tv_goods_desc;
      TextView tvGoodsDesc = (TextView) rootView.findViewById(id);
      if (tvGoodsDesc == null) {
        break missingId;
      }

      id = R.id.tv_shop;
      TextView tvShop = (TextView) rootView.findViewById(id);
      if (tvShop == null) {
        break missingId;
      }

      id = R.id.tv_shop_service_desc;
      TextView tvShopServiceDesc = (TextView) rootView.findViewById(id);
      if (tvShopServiceDesc == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast fails with ClassCastException for any other
      // type.
      return new ShopPublishEvaluationInfoBinding((LinearLayout) rootView, fcDeliveryRatingBar,
          fcGoodsRatingBar, fcShopServiceRatingBar, tvDeliveryDesc, tvGoodsDesc, tvShop,
          tvShopServiceDesc);
    }
    // Reached only through a break, with id set to the single view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
