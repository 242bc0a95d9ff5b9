/*
 * Binds the views of one logistics-detail list item layout to typed fields. inflate builds the
 * view tree from the layout resource and hands its root to bind. bind looks up each child by id
 * and either returns a binding holding all of them or throws, naming the first id it could not
 * find. After that, callers read the public fields and getRoot; the binding keeps no other state.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.baseui.NoPaddingTextView;
import com.baidu.swan.map.R;

public final class ViewOrderLogisticsDetailListItemBinding implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot. bind casts the view it is given to FrameLayout,
   * so a root of any other type fails at that cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FCImageView ivStatusIcon;

  @NonNull
  public final View line;

  @NonNull
  public final NoPaddingTextView tvDetail;

  @NonNull
  public final TextView tvStatusTitle;

  @NonNull
  public final TextView tvTime;

  private ViewOrderLogisticsDetailListItemBinding(@NonNull FrameLayout rootView,
      @NonNull FCImageView ivStatusIcon, @NonNull View line, @NonNull NoPaddingTextView tvDetail,
      @NonNull TextView tvStatusTitle, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivStatusIcon = ivStatusIcon;
    this.line = line;
    this.tvDetail = tvDetail;
    this.tvStatusTitle = tvStatusTitle;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderLogisticsDetailListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater so the root gets layout params from it, but always with attach
   * set to false; the root is then added by hand only when attachToParent is true. This means
   * parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ViewOrderLogisticsDetailListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.view_order_logistics_detail_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderLogisticsDetailListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Leaving this block by break skips the return, so control reaches the throw below only when a
    // lookup came back null, and id still holds that lookup's id.
    missingId: {
      id = com.baidu.fortunecat.R.id.iv_status_icon;
      FCImageView ivStatusIcon = rootView.findViewById(id);
      if (ivStatusIcon == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_detail;
      NoPaddingTextView tvDetail = rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_status_title;
      TextView tvStatusTitle = rootView.findViewById(id);
      if (tvStatusTitle == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      return new ViewOrderLogisticsDetailListItemBinding((FrameLayout) rootView, ivStatusIcon,
          line, tvDetail, tvStatusTitle, tvTime);
    }
    // getResourceName gives the full package:type/name form, so the message names the absent view
    // by its resource name rather than by a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
