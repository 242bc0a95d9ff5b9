/*
 * Binds the image and video layout's close button, picture count text and ViewPager to typed
 * fields. inflate builds the layout and passes its root to bind, which checks the three looked-up
 * views in order and throws a NullPointerException naming the first missing id. The root needs no
 * lookup and is stored twice.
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
import androidx.viewpager.widget.ViewPager;

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.ugc.R;

public final class FragmentGoodsImageVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FCImageView btnClose;

  /**
   * The same FrameLayout object as rootView and getRoot(); it is the layout's own top view, not a
   * child found by id.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView tvPicCount;

  @NonNull
  public final ViewPager viewPager;

  private FragmentGoodsImageVideoLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FCImageView btnClose, @NonNull FrameLayout root, @NonNull TextView tvPicCount,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.root = root;
    this.tvPicCount = tvPicCount;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoodsImageVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoodsImageVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_goods_image_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoodsImageVideoLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_close;
      FCImageView btnClose = rootView.findViewById(R.id.btn_close);
      if (btnClose == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than findViewById, so it cannot be missing and id is
      // left unchanged; a root that is not a FrameLayout throws ClassCastException here, before
      // the remaining lookups.
      FrameLayout root = (FrameLayout) rootView;

      id = com.baidu.fortunecat.R.id.tv_pic_count;
      TextView tvPicCount = rootView.findViewById(com.baidu.fortunecat.R.id.tv_pic_count);
      if (tvPicCount == null) {
        break missingId;
      }

      id = com.baidu.lib_live.R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(com.baidu.lib_live.R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentGoodsImageVideoLayoutBinding((FrameLayout) rootView, btnClose, root,
          tvPicCount, viewPager);
    }
    // id still holds btn_close, tv_pic_count or view_pager, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
