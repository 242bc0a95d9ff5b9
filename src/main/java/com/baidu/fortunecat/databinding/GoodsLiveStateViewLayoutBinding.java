/*
 * Binds a LinearLayout whose single required child is a Lottie animation view for the live state,
 * exposed as goodsLiveStateIng. Both inflate overloads create the tree and pass it to bind, which
 * either returns a fully populated binding or throws.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FcLottieAnimationView;

public final class GoodsLiveStateViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FcLottieAnimationView goodsLiveStateIng;

  private GoodsLiveStateViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FcLottieAnimationView goodsLiveStateIng) {
    this.rootView = rootView;
    this.goodsLiveStateIng = goodsLiveStateIng;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsLiveStateViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsLiveStateViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the layout root. Attaching, when requested,
    // happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.goods_live_state_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsLiveStateViewLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // With only one lookup, this block breaks only when goodsLiveState_ing is absent, and that id
    // is then the one reported.
    missingId: {
      id = R.id.goodsLiveState_ing;
      FcLottieAnimationView goodsLiveStateIng = rootView.findViewById(id);
      if (goodsLiveStateIng == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after the
      // animation view was found.
      return new GoodsLiveStateViewLayoutBinding((LinearLayout) rootView, goodsLiveStateIng);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
