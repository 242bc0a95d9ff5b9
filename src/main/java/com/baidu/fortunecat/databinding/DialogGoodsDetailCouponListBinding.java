/*
 * Holds typed references to the views of the dialog_goods_detail_coupon_list layout. inflate
 * builds the tree and hands it to bind. bind looks up four children in order and throws, naming
 * the first missing id. The layout resource comes from one R class, while the ids come from
 * others. Each lookup succeeds only if its constant equals the id used in the inflated layout.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.baseui.loadstate.CommonCircleLoadingView;
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.ugc.R;

public final class DialogGoodsDetailCouponListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FCImageView btnClose;

  @NonNull
  public final CommonCircleLoadingView circleLoadingView;

  @NonNull
  public final LoadDataLayout loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Every argument comes from bind after a successful lookup, so no field is ever null.
   */
  private DialogGoodsDetailCouponListBinding(@NonNull LinearLayout rootView,
      @NonNull FCImageView btnClose, @NonNull CommonCircleLoadingView circleLoadingView,
      @NonNull LoadDataLayout loadingView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.circleLoadingView = circleLoadingView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoodsDetailCouponListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the view detached and without layout parameters resolved
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoodsDetailCouponListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so bind receives its root. When attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.dialog_goods_detail_coupon_list,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoodsDetailCouponListBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // Each null lookup breaks here with id naming the missing view. Only when all four are found
    // is the binding returned.
    missingId: {
      id = R.id.btn_close;
      FCImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.circle_loading_view;
      CommonCircleLoadingView circleLoadingView = rootView.findViewById(id);
      if (circleLoadingView == null) {
        break missingId;
      }

      // This id comes from a different R class than the other three lookups. It must still match
      // the id in the layout inflated above.
      id = com.baidu.fortunecat.feed.R.id.loading_view;
      LoadDataLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups. A root other than a LinearLayout therefore
      // fails with a ClassCastException rather than the missing-view error.
      return new DialogGoodsDetailCouponListBinding((LinearLayout) rootView, btnClose,
          circleLoadingView, loadingView, recyclerView);
    }
    // Only a break reaches here. getResourceName converts the stored id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
