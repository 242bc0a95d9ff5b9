/*
 * Binds the small live-activity card layout: a LinearLayout root with a title image, left and
 * right network images, their RateLayout containers, a live tag view and a subtitle. inflate
 * creates the view tree and forwards it to bind, which resolves each view by id, and the private
 * constructor stores them in public final fields. Unlike the other children, liveRoot is not
 * looked up by id; it is the root itself, so liveRoot and getRoot return the same object.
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

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.goods.home.GoodsLiveTagView;
import com.baidu.fortunecat.ui.utils.RateLayout;

public final class GoodsLiveActivitySmallCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FCImageView ivCardTitle;

  @NonNull
  public final NetImgView ivLeftView;

  @NonNull
  public final NetImgView ivRightView;

  @NonNull
  public final GoodsLiveTagView liveIng;

  @NonNull
  public final LinearLayout liveRoot;

  @NonNull
  public final RateLayout rlLeftLayout;

  @NonNull
  public final RateLayout rlRightLayout;

  @NonNull
  public final TextView tvCardSubtitle;

  private GoodsLiveActivitySmallCardBinding(@NonNull LinearLayout rootView,
      @NonNull FCImageView ivCardTitle, @NonNull NetImgView ivLeftView,
      @NonNull NetImgView ivRightView, @NonNull GoodsLiveTagView liveIng,
      @NonNull LinearLayout liveRoot, @NonNull RateLayout rlLeftLayout,
      @NonNull RateLayout rlRightLayout, @NonNull TextView tvCardSubtitle) {
    this.rootView = rootView;
    this.ivCardTitle = ivCardTitle;
    this.ivLeftView = ivLeftView;
    this.ivRightView = ivRightView;
    this.liveIng = liveIng;
    this.liveRoot = liveRoot;
    this.rlLeftLayout = rlLeftLayout;
    this.rlRightLayout = rlRightLayout;
    this.tvCardSubtitle = tvCardSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsLiveActivitySmallCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsLiveActivitySmallCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below rather than the inflater, so the value passed to bind is
    // always the layout root.
    View root = inflater.inflate(R.layout.goods_live_activity_small_card, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsLiveActivitySmallCardBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.iv_card_title;
      // A null result here means the title image is absent, and binding stops before any later
      // view is checked.
      FCImageView ivCardTitle = rootView.findViewById(id);
      if (ivCardTitle == null) {
        break missingId;
      }

      id = R.id.iv_left_view;
      NetImgView ivLeftView = rootView.findViewById(id);
      if (ivLeftView == null) {
        break missingId;
      }

      id = R.id.iv_right_view;
      NetImgView ivRightView = rootView.findViewById(id);
      if (ivRightView == null) {
        break missingId;
      }

      id = R.id.live_ing;
      GoodsLiveTagView liveIng = rootView.findViewById(id);
      if (liveIng == null) {
        break missingId;
      }

      // The root view is reused as liveRoot rather than found by id, so this step never takes the
      // missing-view path. A root that is not a LinearLayout throws ClassCastException here,
      // before the remaining lookups run.
      LinearLayout liveRoot = (LinearLayout) rootView;

      id = R.id.rl_left_layout;
      RateLayout rlLeftLayout = rootView.findViewById(id);
      if (rlLeftLayout == null) {
        break missingId;
      }

      id = R.id.rl_right_layout;
      RateLayout rlRightLayout = rootView.findViewById(id);
      if (rlRightLayout == null) {
        break missingId;
      }

      id = R.id.tv_card_subtitle;
      TextView tvCardSubtitle = rootView.findViewById(id);
      if (tvCardSubtitle == null) {
        break missingId;
      }

      // The rootView and liveRoot arguments are the same LinearLayout instance.
      return new GoodsLiveActivitySmallCardBinding((LinearLayout) rootView, ivCardTitle, ivLeftView,
          ivRightView, liveIng, liveRoot, rlLeftLayout, rlRightLayout, tvCardSubtitle);
    }
    // id still holds the value set just before the failing lookup. For example, if only
    // tv_card_subtitle is absent, its resource name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
