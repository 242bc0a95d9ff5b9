/*
 * Binds goods_detail_video_guide_view, a FrameLayout root holding a network-loaded cover image, a
 * play icon, a play label and two LinearLayout groups. inflate delegates to bind. bind resolves
 * the five children in a fixed order and throws naming the first one missing.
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

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.core.net.NetImgView;

public final class GoodsDetailVideoGuideViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed TextView, so callers get text and click APIs but not a Button type.
   */
  @NonNull
  public final TextView btnVideoPlay;

  @NonNull
  public final FCImageView ivPlay;

  /**
   * A NetImgView rather than the SimpleDraweeView used for covers in the info bindings.
   */
  @NonNull
  public final NetImgView ivVideoCover;

  @NonNull
  public final LinearLayout llVideoGuide;

  @NonNull
  public final LinearLayout llVideoPlay;

  private GoodsDetailVideoGuideViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnVideoPlay, @NonNull FCImageView ivPlay, @NonNull NetImgView ivVideoCover,
      @NonNull LinearLayout llVideoGuide, @NonNull LinearLayout llVideoPlay) {
    this.rootView = rootView;
    this.btnVideoPlay = btnVideoPlay;
    this.ivPlay = ivPlay;
    this.ivVideoCover = ivVideoCover;
    this.llVideoGuide = llVideoGuide;
    this.llVideoPlay = llVideoPlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsDetailVideoGuideViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsDetailVideoGuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done below, and a null parent with
    // attachToParent true throws.
    View root = inflater.inflate(R.layout.goods_detail_video_guide_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsDetailVideoGuideViewBinding bind(@NonNull View rootView) {
    int id;
    // The order btn_video_play, iv_play, iv_video_cover, ll_video_guide, ll_video_play decides
    // which id is reported when several are absent.
    missingId: {
      id = R.id.btn_video_play;
      TextView btnVideoPlay = rootView.findViewById(id);
      if (btnVideoPlay == null) {
        break missingId;
      }

      id = R.id.iv_play;
      FCImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_video_cover;
      NetImgView ivVideoCover = rootView.findViewById(id);
      if (ivVideoCover == null) {
        break missingId;
      }

      id = R.id.ll_video_guide;
      LinearLayout llVideoGuide = rootView.findViewById(id);
      if (llVideoGuide == null) {
        break missingId;
      }

      id = R.id.ll_video_play;
      LinearLayout llVideoPlay = rootView.findViewById(id);
      if (llVideoPlay == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new GoodsDetailVideoGuideViewBinding((FrameLayout) rootView, btnVideoPlay, ivPlay,
          ivVideoCover, llVideoGuide, llVideoPlay);
    }
    // id holds the id of the lookup that broke out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
