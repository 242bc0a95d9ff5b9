/*
 * Binds the live notice banner by inflating its layout directly into a required parent and then
 * finding the banner view inside that parent. The parent becomes the binding's root, so getRoot
 * returns the container the caller supplied.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.live.widget.LiveNoticeBannerView;

import java.util.Objects;

public final class TemplateLiveForecastBannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LiveNoticeBannerView noticeBanner;

  private TemplateLiveForecastBannerBinding(@NonNull View rootView,
      @NonNull LiveNoticeBannerView noticeBanner) {
    this.rootView = rootView;
    this.noticeBanner = noticeBanner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateLiveForecastBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks parent before inflating and throws a NullPointerException if it is null.
    Objects.requireNonNull(parent, "parent");
    // A non-null root with no attach flag makes LayoutInflater add the inflated views to parent.
    inflater.inflate(R.layout.template_live_forecast_banner, parent);
    // Binds against parent rather than the inflated content, so the lookup searches everything
    // under parent.
    return bind(parent);
  }

  @NonNull
  public static TemplateLiveForecastBannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.noticeBanner;
      LiveNoticeBannerView noticeBanner = rootView.findViewById(id);
      if (noticeBanner == null) {
        break missingId;
      }

      return new TemplateLiveForecastBannerBinding(rootView, noticeBanner);
    }
    // Reached only when noticeBanner is absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
