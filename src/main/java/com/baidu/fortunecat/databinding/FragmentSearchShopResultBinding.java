/*
 * Binds the shop search-result layout: a LinearLayout root with a RecyclerView, a LoadDataLayout
 * inside a NestedScrollView, a row of TextViews and a PriceUPDownView. inflate creates the tree
 * and always ends in bind, and bind resolves the eight children in a fixed order, reading ids from
 * the R classes named on each line. A complete holder is returned only if every child is found;
 * the first missing one stops the scan and is reported by name in a NullPointerException.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.fortunecat.ui.search.views.PriceUPDownView;
import com.baidu.swan.map.R;

public final class FragmentSearchShopResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoadDataLayout loadingView;

  @NonNull
  public final NestedScrollView myLoadingWrapper;

  @NonNull
  public final TextView tvComposite;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvListColumn;

  @NonNull
  public final TextView tvNewest;

  /**
   * Although it carries the tv prefix, this is typed PriceUPDownView, so the view under tv_price
   * must be that class or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final PriceUPDownView tvPrice;

  private FragmentSearchShopResultBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView list, @NonNull LoadDataLayout loadingView,
      @NonNull NestedScrollView myLoadingWrapper, @NonNull TextView tvComposite,
      @NonNull TextView tvFilter, @NonNull TextView tvListColumn, @NonNull TextView tvNewest,
      @NonNull PriceUPDownView tvPrice) {
    this.rootView = rootView;
    this.list = list;
    this.loadingView = loadingView;
    this.myLoadingWrapper = myLoadingWrapper;
    this.tvComposite = tvComposite;
    this.tvFilter = tvFilter;
    this.tvListColumn = tvListColumn;
    this.tvNewest = tvNewest;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchShopResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchShopResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; if attachToParent is true the root is added afterwards, so a null
    // parent in that case fails at addView.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_search_shop_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchShopResultBinding bind(@NonNull View rootView) {
    int id;
    // The order of these checks decides which id is reported: if both list and tv_price are
    // missing, the exception names list because the scan stops at the first null.
    missingId: {
      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      // findViewById searches the root and all its descendants, so the loading view may be nested
      // inside the scroll wrapper and still be found here.
      id = com.baidu.fortunecat.feed.R.id.loading_view;
      LoadDataLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.feed.R.id.my_loading_wrapper;
      NestedScrollView myLoadingWrapper = rootView.findViewById(id);
      if (myLoadingWrapper == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_composite;
      TextView tvComposite = rootView.findViewById(id);
      if (tvComposite == null) {
        break missingId;
      }

      id = com.baidu.ugc.R.id.tv_filter;
      TextView tvFilter = rootView.findViewById(id);
      if (tvFilter == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_list_column;
      TextView tvListColumn = rootView.findViewById(id);
      if (tvListColumn == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_newest;
      TextView tvNewest = rootView.findViewById(id);
      if (tvNewest == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_price;
      PriceUPDownView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      // All eight views are non-null at this point; the root cast still requires the layout's top
      // view to be a LinearLayout.
      return new FragmentSearchShopResultBinding((LinearLayout) rootView, list, loadingView,
          myLoadingWrapper, tvComposite, tvFilter, tvListColumn, tvNewest, tvPrice);
    }
    // The resource name is fetched only on failure, so the success path never pays for the string
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
