/*
 * Exposes the views of the include_search_drawer_layout resource: a LoadDataLayout, confirm and
 * reset text views, low and high price EditTexts, a RelativeLayout, a RecyclerView and a price
 * label. The inflate overloads create the layout and then call bind on its root. bind finds every
 * child by id and creates the binding only once all eight are present. The first child that cannot
 * be found ends the process with a NullPointerException naming that id. After construction the
 * binding holds only final references and shares no other state.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;

public final class IncludeSearchDrawerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a library view type from the project's baseui package; bind fails with
   * ClassCastException if the view under this id is of another class.
   */
  @NonNull
  public final LoadDataLayout drawerLoadingView;

  @NonNull
  public final TextView filterConfirm;

  @NonNull
  public final TextView filterReset;

  @NonNull
  public final EditText highPrice;

  @NonNull
  public final EditText lowPrice;

  @NonNull
  public final RelativeLayout rlPriceRange;

  @NonNull
  public final RecyclerView rvPrice;

  @NonNull
  public final TextView tvPrice;

  private IncludeSearchDrawerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LoadDataLayout drawerLoadingView, @NonNull TextView filterConfirm,
      @NonNull TextView filterReset, @NonNull EditText highPrice, @NonNull EditText lowPrice,
      @NonNull RelativeLayout rlPriceRange, @NonNull RecyclerView rvPrice,
      @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.drawerLoadingView = drawerLoadingView;
    this.filterConfirm = filterConfirm;
    this.filterReset = filterReset;
    this.highPrice = highPrice;
    this.lowPrice = lowPrice;
    this.rlPriceRange = rlPriceRange;
    this.rvPrice = rvPrice;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSearchDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is returned unattached with default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSearchDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving inflate the parent while keeping attachToRoot false sizes the root for that parent
    // but returns the root itself, which bind needs in order to cast it to LinearLayout.
    View root = inflater.inflate(R.layout.include_search_drawer_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSearchDrawerLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Because id is set immediately before each lookup, a break leaves it naming the failed view.
    // Views after the first missing one are not checked, so only one missing id is ever reported
    // per call.
    missingId: {
      id = R.id.drawer_loading_view;
      LoadDataLayout drawerLoadingView = rootView.findViewById(id);
      if (drawerLoadingView == null) {
        break missingId;
      }

      id = R.id.filter_confirm;
      TextView filterConfirm = rootView.findViewById(id);
      if (filterConfirm == null) {
        break missingId;
      }

      id = R.id.filter_reset;
      TextView filterReset = rootView.findViewById(id);
      if (filterReset == null) {
        break missingId;
      }

      id = R.id.high_price;
      // high_price is looked up before low_price, so if both are absent the error names
      // high_price.
      EditText highPrice = rootView.findViewById(id);
      if (highPrice == null) {
        break missingId;
      }

      id = R.id.low_price;
      EditText lowPrice = rootView.findViewById(id);
      if (lowPrice == null) {
        break missingId;
      }

      id = R.id.rl_price_range;
      RelativeLayout rlPriceRange = rootView.findViewById(id);
      if (rlPriceRange == null) {
        break missingId;
      }

      id = R.id.rv_price;
      // findViewById searches the whole subtree under rootView, so this RecyclerView may sit at
      // any depth inside the drawer, not only as a direct child.
      RecyclerView rvPrice = rootView.findViewById(id);
      if (rvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException. When the
      // constructor runs, none of its nine arguments is null.
      return new IncludeSearchDrawerLayoutBinding((LinearLayout) rootView, drawerLoadingView,
          filterConfirm, filterReset, highPrice, lowPrice, rlPriceRange, rvPrice, tvPrice);
    }
    // The resource name in the message is resolved through the root's own Resources, so it
    // reflects the package that declared the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
