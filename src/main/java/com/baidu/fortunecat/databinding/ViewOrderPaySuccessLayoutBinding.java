/*
 * Binds the pay success layout: a ConstraintLayout root with a title text view and two more text
 * views, btnToHome and btnToOrder. inflate builds the tree and passes it to bind. bind finds all
 * three children by id and returns them with the root, or throws with the resource name of the
 * first one missing.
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

import com.baidu.lib_live.R;

public final class ViewOrderPaySuccessLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnToHome;

  @NonNull
  public final TextView btnToOrder;

  @NonNull
  public final TextView tvTitle;

  /**
   * All fields are final, so each is assigned here exactly once and the binding never changes
   * afterwards.
   */
  private ViewOrderPaySuccessLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnToHome, @NonNull TextView btnToOrder, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnToHome = btnToHome;
    this.btnToOrder = btnToOrder;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderPaySuccessLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated with parent for layout params but not attached by the inflater. When
   * attachToParent is true, this method adds it with addView, which needs a non-null parent.
   */
  @NonNull
  public static ViewOrderPaySuccessLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.view_order_pay_success_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderPaySuccessLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // There are three lookups, in the order home, order, title. The binding is built only when
    // none of them returns null.
    missingId: {
      id = com.baidu.fortunecat.R.id.btn_to_home;
      TextView btnToHome = rootView.findViewById(id);
      if (btnToHome == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.btn_to_order;
      TextView btnToOrder = rootView.findViewById(id);
      if (btnToOrder == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewOrderPaySuccessLayoutBinding((ConstraintLayout) rootView, btnToHome,
          btnToOrder, tvTitle);
    }
    // If only the title is absent, the first two lookups succeed, id ends as the tv_title id, and
    // the message is the fixed prefix followed by that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
