/*
 * Binds the goods_detail_dividing_line_view_layout resource, whose root is a LinearLayout, and its
 * single title TextView. inflate builds the tree and passes it to bind, which finds the title by
 * ID and then builds the binding. The ID constant is read from the imported com.baidu.lib_live.R,
 * while the layout is named through the fully qualified com.baidu.fortunecat.R, because the import
 * takes the short name R.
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

import com.baidu.lib_live.R;

public final class GoodsDetailDividingLineViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  private GoodsDetailDividingLineViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsDetailDividingLineViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsDetailDividingLineViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The full class name is needed because the short name R in this file refers to the imported
    // library class.
    View root = inflater.inflate(
        com.baidu.fortunecat.R.layout.goods_detail_dividing_line_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsDetailDividingLineViewLayoutBinding bind(@NonNull View rootView) {
    // id keeps the value of the last lookup, so the code after the block can name the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.tv_title;
      // Searches the whole tree under rootView; a view with this ID that is not a TextView throws
      // ClassCastException instead of the missing-view error.
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after the title is found; a non-LinearLayout root fails here with
      // ClassCastException.
      return new GoodsDetailDividingLineViewLayoutBinding((LinearLayout) rootView, tvTitle);
    }
    // This point is reached only by the break, because the success path returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
