/*
 * Wraps the logistics summary layout: a LinearLayout root holding a detail list view and two text
 * views. inflate creates the tree and passes the root to bind. bind resolves the three children by
 * id in the order list, latest description, company. It builds the binding only if every child is
 * found; otherwise it throws with the name of the first missing id.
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

import com.baidu.fortunecat.ui.goods.order.views.OrderLogisticsDetailListView;
import com.baidu.swan.map.R;

public final class ViewOrderLogisticsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OrderLogisticsDetailListView list;

  @NonNull
  public final TextView tvOrderLatestDes;

  @NonNull
  public final TextView tvOrderLogisticsCompany;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ViewOrderLogisticsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull OrderLogisticsDetailListView list, @NonNull TextView tvOrderLatestDes,
      @NonNull TextView tvOrderLogisticsCompany) {
    this.rootView = rootView;
    this.list = list;
    this.tvOrderLatestDes = tvOrderLatestDes;
    this.tvOrderLogisticsCompany = tvOrderLogisticsCompany;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderLogisticsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against parent for its layout params without being attached to it. It
   * is added afterwards only on request, and that step requires a non-null parent.
   */
  @NonNull
  public static ViewOrderLogisticsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.view_order_logistics_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderLogisticsLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.list;
      // findViewById searches the root and all its descendants, so the list may sit at any depth
      // in the layout; a null here ends the lookups at once.
      OrderLogisticsDetailListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_order_latest_des;
      TextView tvOrderLatestDes = rootView.findViewById(id);
      if (tvOrderLatestDes == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_order_logistics_company;
      TextView tvOrderLogisticsCompany = rootView.findViewById(id);
      if (tvOrderLogisticsCompany == null) {
        break missingId;
      }

      return new ViewOrderLogisticsLayoutBinding((LinearLayout) rootView, list, tvOrderLatestDes,
          tvOrderLogisticsCompany);
    }
    // Reached only through a break, with id set to the lookup that failed. For example, if the
    // company text view is absent, the first two lookups pass and id is
    // tv_order_logistics_company.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
