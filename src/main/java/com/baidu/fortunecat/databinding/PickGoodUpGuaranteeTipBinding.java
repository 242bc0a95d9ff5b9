/*
 * Wraps the pick_good_up_guarantee_tip layout and exposes four text views under a ConstraintLayout
 * root. The one-argument inflate passes a null parent to the three-argument form. That form
 * inflates unattached, attaches on request, and hands the root to bind. bind demands every child
 * and fails fast on the first absent id.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class PickGoodUpGuaranteeTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView allDeliveryTv;

  @NonNull
  public final TextView consumeGuaranteeTv;

  @NonNull
  public final TextView exchangePurchaseTv;

  /**
   * The field name keeps the digit form of the id service_24h_tv.
   */
  @NonNull
  public final TextView service24hTv;

  private PickGoodUpGuaranteeTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView allDeliveryTv, @NonNull TextView consumeGuaranteeTv,
      @NonNull TextView exchangePurchaseTv, @NonNull TextView service24hTv) {
    this.rootView = rootView;
    this.allDeliveryTv = allDeliveryTv;
    this.consumeGuaranteeTv = consumeGuaranteeTv;
    this.exchangePurchaseTv = exchangePurchaseTv;
    this.service24hTv = service24hTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickGoodUpGuaranteeTipBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so attachToParent must stay false; this overload always passes false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickGoodUpGuaranteeTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind then casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.pick_good_up_guarantee_tip, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickGoodUpGuaranteeTipBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field order. For example, if only exchange_purchase_tv is absent, the first
      // two lookups succeed, the third breaks, and service_24h_tv is never searched.
      id = R.id.all_delivery_tv;
      TextView allDeliveryTv = rootView.findViewById(id);
      if (allDeliveryTv == null) {
        break missingId;
      }

      id = R.id.consume_guarantee_tv;
      TextView consumeGuaranteeTv = rootView.findViewById(id);
      if (consumeGuaranteeTv == null) {
        break missingId;
      }

      id = R.id.exchange_purchase_tv;
      TextView exchangePurchaseTv = rootView.findViewById(id);
      if (exchangePurchaseTv == null) {
        break missingId;
      }

      id = R.id.service_24h_tv;
      TextView service24hTv = rootView.findViewById(id);
      if (service24hTv == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout, or it throws ClassCastException
      // even though all four views were found.
      return new PickGoodUpGuaranteeTipBinding((ConstraintLayout) rootView, allDeliveryTv,
          consumeGuaranteeTv, exchangePurchaseTv, service24hTv);
    }
    // getResourceName maps the failing id to its name for the message; the exception type is
    // NullPointerException in every missing case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
