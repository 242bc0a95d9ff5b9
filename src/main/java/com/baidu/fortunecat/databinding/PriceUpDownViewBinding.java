/*
 * Binds price_up_down_view, a layout that is a lone TextView, so the binding's only field and its
 * root are the same view.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class PriceUpDownViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvPriceView;

  private PriceUpDownViewBinding(@NonNull TextView rootView, @NonNull TextView tvPriceView) {
    this.rootView = rootView;
    this.tvPriceView = tvPriceView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceUpDownViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceUpDownViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.price_up_down_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceUpDownViewBinding bind(@NonNull View rootView) {
    // Checked by hand because no child lookup runs that would touch the view first. Casting null
    // succeeds in Java, so without this check a null root would be stored silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no findViewById: the root itself is the price view, so a root that is not a
    // TextView throws ClassCastException here.
    TextView tvPriceView = (TextView) rootView;

    return new PriceUpDownViewBinding((TextView) rootView, tvPriceView);
  }
}
