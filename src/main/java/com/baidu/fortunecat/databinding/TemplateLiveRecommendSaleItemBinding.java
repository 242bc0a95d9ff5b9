/*
 * Binds the sale variant of the live recommendation item by inflating it into a required parent
 * and finding its live card there. The binding's root is the parent passed in, so getRoot returns
 * that container, not the newly inflated views.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.templates.views.LiveCardSaleView;

import java.util.Objects;

public final class TemplateLiveRecommendSaleItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LiveCardSaleView liveCard;

  private TemplateLiveRecommendSaleItemBinding(@NonNull View rootView,
      @NonNull LiveCardSaleView liveCard) {
    this.rootView = rootView;
    this.liveCard = liveCard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateLiveRecommendSaleItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with a NullPointerException before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // A non-null root with no attach flag makes LayoutInflater add the inflated content to parent.
    inflater.inflate(R.layout.template_live_recommend_sale_item, parent);
    // Binding against parent means the lookup searches everything under parent, not only the new
    // content.
    return bind(parent);
  }

  @NonNull
  public static TemplateLiveRecommendSaleItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.liveCard;
      // Uses the same id as the non-sale variant, but the view found must be a LiveCardSaleView,
      // or the assignment throws ClassCastException.
      LiveCardSaleView liveCard = rootView.findViewById(id);
      if (liveCard == null) {
        break missingId;
      }

      return new TemplateLiveRecommendSaleItemBinding(rootView, liveCard);
    }
    // Reached only when liveCard is absent; the message gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
