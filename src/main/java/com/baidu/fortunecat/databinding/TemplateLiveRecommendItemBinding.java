/*
 * Binds the live recommendation item by inflating it into a required parent and then searching
 * that parent for the live card. The parent itself is kept as the root, so getRoot returns the
 * caller's container and not the inflated content.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.templates.views.LiveCardSmallView;

import java.util.Objects;

public final class TemplateLiveRecommendItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LiveCardSmallView liveCard;

  private TemplateLiveRecommendItemBinding(@NonNull View rootView,
      @NonNull LiveCardSmallView liveCard) {
    this.rootView = rootView;
    this.liveCard = liveCard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateLiveRecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws a NullPointerException here, before inflation starts.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, the inflated views are added to parent at once.
    inflater.inflate(R.layout.template_live_recommend_item, parent);
    // bind receives parent, so the lookup searches parent's entire subtree, including any existing
    // children.
    return bind(parent);
  }

  @NonNull
  public static TemplateLiveRecommendItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.liveCard;
      LiveCardSmallView liveCard = rootView.findViewById(id);
      if (liveCard == null) {
        break missingId;
      }

      return new TemplateLiveRecommendItemBinding(rootView, liveCard);
    }
    // Only the liveCard id can reach this point, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
