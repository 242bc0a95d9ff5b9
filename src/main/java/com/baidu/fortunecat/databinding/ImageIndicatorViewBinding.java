/*
 * Binds the image_indicator_view layout, which is inflated straight into a parent supplied by the
 * caller instead of producing a root of its own. The parent therefore serves as the binding's
 * root, and bind only has to locate the tv_indicator TextView beneath it.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

import java.util.Objects;

public final class ImageIndicatorViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvIndicator;

  private ImageIndicatorViewBinding(@NonNull View rootView, @NonNull TextView tvIndicator) {
    this.rootView = rootView;
    this.tvIndicator = tvIndicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageIndicatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This fails fast with a message naming parent. The two-argument inflate attaches the layout
    // to parent, so bind then searches parent itself for tv_indicator.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.image_indicator_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ImageIndicatorViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_indicator;
      TextView tvIndicator = rootView.findViewById(id);
      if (tvIndicator == null) {
        break missingId;
      }

      return new ImageIndicatorViewBinding(rootView, tvIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
