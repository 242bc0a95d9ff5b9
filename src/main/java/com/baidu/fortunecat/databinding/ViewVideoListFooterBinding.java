/*
 * Binds the video list footer, whose layout is inflated directly into a required parent, and
 * exposes its loading icon. There is no unattached inflate: the parent itself becomes the
 * binding's root, and bind searches it for the icon.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;

import java.util.Objects;

public final class ViewVideoListFooterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FCImageView ivLoadingIcon;

  private ViewVideoListFooterBinding(@NonNull View rootView, @NonNull FCImageView ivLoadingIcon) {
    this.rootView = rootView;
    this.ivLoadingIcon = ivLoadingIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the layout's views to parent, so bind receives parent
    // rather than a separately inflated root.
    inflater.inflate(R.layout.view_video_list_footer, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewVideoListFooterBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    @SuppressWarnings("NullableProblems")
    FCImageView ivLoadingIcon;
    int id;
    missingId: {
      id = R.id.iv_loading_icon;
      ivLoadingIcon = rootView.findViewById(id);
      if (ivLoadingIcon == null) {
        break missingId;
      }

      // No cast is made here, so any View type is accepted as the root.
      return new ViewVideoListFooterBinding(rootView, ivLoadingIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
