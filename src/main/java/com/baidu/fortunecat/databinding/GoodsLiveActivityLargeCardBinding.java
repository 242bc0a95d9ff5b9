/*
 * Wraps the inflated large live-activity card layout in one object whose public final fields give
 * direct access to its views: a LinearLayout root holding five NetImgView slots, five RateLayout
 * containers, a title image, a live tag view and a subtitle text. Callers either inflate the
 * layout with one of the two inflate methods or pass an already inflated root to bind. Both paths
 * end in bind, which resolves every view once and hands them to the private constructor. If any
 * required id is absent, bind throws instead of returning a partly filled object, so every field
 * is non-null after construction.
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
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.goods.home.GoodsLiveTagView;
import com.baidu.fortunecat.ui.utils.RateLayout;

public final class GoodsLiveActivityLargeCardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which meets the ViewBinding contract while
   * returning the concrete LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetImgView ivFirstView;

  @NonNull
  public final NetImgView ivFiveView;

  @NonNull
  public final NetImgView ivFourView;

  @NonNull
  public final NetImgView ivSecondView;

  @NonNull
  public final NetImgView ivThreeView;

  @NonNull
  public final NetImgView ivTitle;

  @NonNull
  public final GoodsLiveTagView liveIng;

  @NonNull
  public final RateLayout rlFiveLayout;

  @NonNull
  public final RateLayout rlFourLayout;

  @NonNull
  public final RateLayout rlOneLayout;

  @NonNull
  public final RateLayout rlThreeLayout;

  @NonNull
  public final RateLayout rlTwoLayout;

  @NonNull
  public final TextView tvSubtitle;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so each argument
   * is non-null.
   */
  private GoodsLiveActivityLargeCardBinding(@NonNull LinearLayout rootView,
      @NonNull NetImgView ivFirstView, @NonNull NetImgView ivFiveView,
      @NonNull NetImgView ivFourView, @NonNull NetImgView ivSecondView,
      @NonNull NetImgView ivThreeView, @NonNull NetImgView ivTitle,
      @NonNull GoodsLiveTagView liveIng, @NonNull RateLayout rlFiveLayout,
      @NonNull RateLayout rlFourLayout, @NonNull RateLayout rlOneLayout,
      @NonNull RateLayout rlThreeLayout, @NonNull RateLayout rlTwoLayout,
      @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.ivFirstView = ivFirstView;
    this.ivFiveView = ivFiveView;
    this.ivFourView = ivFourView;
    this.ivSecondView = ivSecondView;
    this.ivThreeView = ivThreeView;
    this.ivTitle = ivTitle;
    this.liveIng = liveIng;
    this.rlFiveLayout = rlFiveLayout;
    this.rlFourLayout = rlFourLayout;
    this.rlOneLayout = rlOneLayout;
    this.rlThreeLayout = rlThreeLayout;
    this.rlTwoLayout = rlTwoLayout;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsLiveActivityLargeCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent, so the root gets no parent-derived layout params and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsLiveActivityLargeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, because LayoutInflater.inflate returns the parent
    // instead of the layout root when it attaches. Passing parent still lets the root receive
    // layout params suited to that parent.
    View root = inflater.inflate(R.layout.goods_live_activity_large_card, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsLiveActivityLargeCardBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out of this block while id still holds the id that failed, so the
    // code after the block knows which view to name. For example, if iv_first_view is present but
    // iv_five_view and tv_subtitle are both absent, binding stops at iv_five_view, and only that
    // id is reported.
    missingId: {
      id = R.id.iv_first_view;
      // findViewById searches rootView and all its descendants, so a view with this id anywhere in
      // the tree passes the check.
      NetImgView ivFirstView = rootView.findViewById(id);
      if (ivFirstView == null) {
        break missingId;
      }

      id = R.id.iv_five_view;
      NetImgView ivFiveView = rootView.findViewById(id);
      if (ivFiveView == null) {
        break missingId;
      }

      id = R.id.iv_four_view;
      NetImgView ivFourView = rootView.findViewById(id);
      if (ivFourView == null) {
        break missingId;
      }

      id = R.id.iv_second_view;
      NetImgView ivSecondView = rootView.findViewById(id);
      if (ivSecondView == null) {
        break missingId;
      }

      id = R.id.iv_three_view;
      NetImgView ivThreeView = rootView.findViewById(id);
      if (ivThreeView == null) {
        break missingId;
      }

      id = R.id.iv_title;
      NetImgView ivTitle = rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.live_ing;
      GoodsLiveTagView liveIng = rootView.findViewById(id);
      if (liveIng == null) {
        break missingId;
      }

      id = R.id.rl_five_layout;
      RateLayout rlFiveLayout = rootView.findViewById(id);
      if (rlFiveLayout == null) {
        break missingId;
      }

      id = R.id.rl_four_layout;
      RateLayout rlFourLayout = rootView.findViewById(id);
      if (rlFourLayout == null) {
        break missingId;
      }

      id = R.id.rl_one_layout;
      RateLayout rlOneLayout = rootView.findViewById(id);
      if (rlOneLayout == null) {
        break missingId;
      }

      id = R.id.rl_three_layout;
      RateLayout rlThreeLayout = rootView.findViewById(id);
      if (rlThreeLayout == null) {
        break missingId;
      }

      id = R.id.rl_two_layout;
      RateLayout rlTwoLayout = rootView.findViewById(id);
      if (rlTwoLayout == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here, so a root of any other type fails with
      // ClassCastException even when all the child views were found.
      return new GoodsLiveActivityLargeCardBinding((LinearLayout) rootView, ivFirstView, ivFiveView,
          ivFourView, ivSecondView, ivThreeView, ivTitle, liveIng, rlFiveLayout, rlFourLayout,
          rlOneLayout, rlThreeLayout, rlTwoLayout, tvSubtitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, which makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
