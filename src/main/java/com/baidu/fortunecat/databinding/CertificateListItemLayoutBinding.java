/*
 * Binds the certificate_list_item_layout, a LinearLayout holding a card, a network image cover and
 * a title, to typed fields. inflate builds the tree and delegates to bind. bind finds each child
 * by id and throws, naming the first one that is absent. The root LinearLayout is exposed both as
 * getRoot and as container.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.core.net.NetImgView;
import com.lihang.R;

public final class CertificateListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final NetImgView cover;

  @NonNull
  public final TextView title;

  private CertificateListItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardView, @NonNull LinearLayout container, @NonNull NetImgView cover,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.container = container;
    this.cover = cover;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CertificateListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CertificateListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; a true attachToParent needs a non-null parent
    // because addView is called on it next.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.certificate_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CertificateListItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = com.baidu.fortunecat.R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      // container needs no lookup: it is the root cast, which throws ClassCastException if the
      // root is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = com.baidu.fortunecat.R.id.cover;
      NetImgView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      // The title id comes from the imported R class rather than the fully qualified one used
      // above; only its numeric value matters to findViewById.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new CertificateListItemLayoutBinding((LinearLayout) rootView, cardView, container,
          cover, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
