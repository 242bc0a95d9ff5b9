/*
 * Binds the template_theme_item layout, whose root is a RateLayout holding one SimpleDraweeView.
 * bind looks up iv_cover and fails with a NullPointerException naming it if it is absent.
 * rlThemeRoot is simply the root cast, so it and getRoot return the same view. The inflate
 * overloads create the tree unattached, optionally add it to the parent, and then call bind.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.utils.RateLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public final class TemplateThemeItemBinding implements ViewBinding {
  @NonNull
  private final RateLayout rootView;

  @NonNull
  public final SimpleDraweeView ivCover;

  @NonNull
  public final RateLayout rlThemeRoot;

  private TemplateThemeItemBinding(@NonNull RateLayout rootView, @NonNull SimpleDraweeView ivCover,
      @NonNull RateLayout rlThemeRoot) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.rlThemeRoot = rlThemeRoot;
  }

  @Override
  @NonNull
  public RateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateThemeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateThemeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only provides layout parameters. The addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.template_theme_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateThemeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_cover;
      SimpleDraweeView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      // No lookup here: the root itself is cast. A root that is not a RateLayout throws
      // ClassCastException rather than the missing-view error.
      RateLayout rlThemeRoot = (RateLayout) rootView;

      return new TemplateThemeItemBinding((RateLayout) rootView, ivCover, rlThemeRoot);
    }
    // This point is reached only when iv_cover is missing, since that is the single lookup, and id
    // still holds its value for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
