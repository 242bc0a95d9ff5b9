/*
 * Binds the view_order_counter layout: minus and plus buttons as TextViews around an EditText for
 * the count, under a LinearLayout root. bind looks up btn_minus, btn_plus and et_count in that
 * order and builds the holder only when all three exist. Otherwise it throws NullPointerException
 * with the resource name of the first missing id.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class ViewOrderCounterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnMinus;

  @NonNull
  public final TextView btnPlus;

  /**
   * Typed as EditText, so the et_count view must be an EditText or a subclass, or the lookup's
   * implicit cast throws ClassCastException.
   */
  @NonNull
  public final EditText etCount;

  private ViewOrderCounterBinding(@NonNull LinearLayout rootView, @NonNull TextView btnMinus,
      @NonNull TextView btnPlus, @NonNull EditText etCount) {
    this.rootView = rootView;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.etCount = etCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take layout params from it, while attachToParent false keeps
    // the returned view as the inflated root that bind expects.
    View root = inflater.inflate(R.layout.view_order_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderCounterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_minus;
      TextView btnMinus = rootView.findViewById(id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      TextView btnPlus = rootView.findViewById(id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.et_count;
      EditText etCount = rootView.findViewById(id);
      if (etCount == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at the end, after all three lookups succeed.
      return new ViewOrderCounterBinding((LinearLayout) rootView, btnMinus, btnPlus, etCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
