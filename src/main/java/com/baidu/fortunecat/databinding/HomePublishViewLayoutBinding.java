/*
 * Holds typed references to the six required children of the home_publish_view_layout layout and
 * to its FrameLayout root. inflate builds the view tree and forwards it to bind. bind resolves
 * each child by id in declaration order, then either returns a fully populated binding or throws
 * an exception naming the first absent id. Fields are final and assigned only in the private
 * constructor, so a binding stays tied to one view tree for its whole lifetime.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.ugc.R;

public final class HomePublishViewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FCImageView btnClose;

  @NonNull
  public final LinearLayout itemsLayout;

  @NonNull
  public final View maskView;

  @NonNull
  public final TextView tvApplyIdentify;

  @NonNull
  public final TextView tvPublishDynamic;

  @NonNull
  public final TextView tvPublishLive;

  private HomePublishViewLayoutBinding(@NonNull FrameLayout rootView, @NonNull FCImageView btnClose,
      @NonNull LinearLayout itemsLayout, @NonNull View maskView, @NonNull TextView tvApplyIdentify,
      @NonNull TextView tvPublishDynamic, @NonNull TextView tvPublishLive) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.itemsLayout = itemsLayout;
    this.maskView = maskView;
    this.tvApplyIdentify = tvApplyIdentify;
    this.tvPublishDynamic = tvPublishDynamic;
    this.tvPublishLive = tvPublishLive;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePublishViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false, so the returned root is the layout itself
   * rather than parent. Attaching is done afterwards by addView, which needs a non-null parent
   * whenever attachToParent is true.
   */
  @NonNull
  public static HomePublishViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.home_publish_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePublishViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every findViewById, so at the break it holds the id that failed. For
    // example, if btn_close and items_layout resolve but mask_view does not, the exception names
    // mask_view and the later lookups are skipped.
    missingId: {
      id = R.id.btn_close;
      FCImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      // This id is read from a different R class than the other lookups in this method. The search
      // uses whatever int that field holds.
      id = com.baidu.fortunecat.R.id.items_layout;
      LinearLayout itemsLayout = rootView.findViewById(id);
      if (itemsLayout == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.tv_apply_identify;
      TextView tvApplyIdentify = rootView.findViewById(id);
      if (tvApplyIdentify == null) {
        break missingId;
      }

      id = R.id.tv_publish_dynamic;
      TextView tvPublishDynamic = rootView.findViewById(id);
      if (tvPublishDynamic == null) {
        break missingId;
      }

      id = R.id.tv_publish_live;
      TextView tvPublishLive = rootView.findViewById(id);
      if (tvPublishLive == null) {
        break missingId;
      }

      // The cast requires the passed root to be a FrameLayout. Any other view type fails here with
      // a ClassCastException, after all children were found.
      return new HomePublishViewLayoutBinding((FrameLayout) rootView, btnClose, itemsLayout,
          maskView, tvApplyIdentify, tvPublishDynamic, tvPublishLive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
