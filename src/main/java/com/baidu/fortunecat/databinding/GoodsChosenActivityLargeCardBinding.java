/*
 * Binds the chosen-activity large card layout. It is a LinearLayout root holding a subtitle
 * TextView, a NetImgView kept as cardTitle, and an inner LinearLayout llCard. inflate builds the
 * tree and bind resolves the three children by id. bind returns a binding only when all three
 * exist; otherwise it throws a NullPointerException with the resource name of the first one
 * missing.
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
import com.baidu.fortunecat.core.net.NetImgView;

public final class GoodsChosenActivityLargeCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardSubtitle;

  /**
   * Typed as NetImgView, so bind casts the card_title view to that class rather than to TextView.
   */
  @NonNull
  public final NetImgView cardTitle;

  @NonNull
  public final LinearLayout llCard;

  private GoodsChosenActivityLargeCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cardSubtitle, @NonNull NetImgView cardTitle,
      @NonNull LinearLayout llCard) {
    this.rootView = rootView;
    this.cardSubtitle = cardSubtitle;
    this.cardTitle = cardTitle;
    this.llCard = llCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsChosenActivityLargeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsChosenActivityLargeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that bind gets the layout's root; when attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.goods_chosen_activity_large_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsChosenActivityLargeCardBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // The order is card_subtitle, card_title, ll_card; if card_title and ll_card are both absent,
    // id stops at card_title and the message names it.
    missingId: {
      id = R.id.card_subtitle;
      TextView cardSubtitle = rootView.findViewById(id);
      if (cardSubtitle == null) {
        break missingId;
      }

      id = R.id.card_title;
      // If the view with id card_title is not a NetImgView, the implicit cast throws
      // ClassCastException rather than reaching the break.
      NetImgView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.ll_card;
      LinearLayout llCard = rootView.findViewById(id);
      if (llCard == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new GoodsChosenActivityLargeCardBinding((LinearLayout) rootView, cardSubtitle,
          cardTitle, llCard);
    }
    // Turns the stored id into a package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
