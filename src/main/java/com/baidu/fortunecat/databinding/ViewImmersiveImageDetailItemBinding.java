/*
 * Binds the view_immersive_image_detail_item layout, a FrameLayout root with a basic info view, a
 * vertical function bar, an image pager and a page number text. Either inflate overload builds the
 * root and hands it to bind, which resolves all four children by id and only then calls the
 * private constructor. A returned binding therefore has every field set. A layout missing any of
 * these children produces a NullPointerException naming the first absent id instead of a binding.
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

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.ViewPagerFixed;
import com.baidu.fortunecat.ui.detail.immersive.ImmersiveBasicInfoView;
import com.baidu.fortunecat.ui.detail.immersive.VerticalFunctionBar;

public final class ViewImmersiveImageDetailItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImmersiveBasicInfoView imageBasicInfoView;

  @NonNull
  public final VerticalFunctionBar imageFunctionBar;

  @NonNull
  public final ViewPagerFixed imagePager;

  @NonNull
  public final TextView pagerNumIndicator;

  private ViewImmersiveImageDetailItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImmersiveBasicInfoView imageBasicInfoView,
      @NonNull VerticalFunctionBar imageFunctionBar, @NonNull ViewPagerFixed imagePager,
      @NonNull TextView pagerNumIndicator) {
    this.rootView = rootView;
    this.imageBasicInfoView = imageBasicInfoView;
    this.imageFunctionBar = imageFunctionBar;
    this.imagePager = imagePager;
    this.pagerNumIndicator = pagerNumIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImmersiveImageDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created with no parent, so it stays detached and gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImmersiveImageDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that addView below decides attachment. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_immersive_image_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImmersiveImageDetailItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id in `id`.
    int id;
    // The lookup order decides which id is reported. If both image_pager and pager_num_indicator
    // are absent, id ends as R.id.image_pager, because the block is left at the first miss.
    missingId: {
      ImmersiveBasicInfoView imageBasicInfoView = rootView.findViewById(R.id.image_basic_info_view);
      if (imageBasicInfoView == null) {
        id = R.id.image_basic_info_view;
        break missingId;
      }
      VerticalFunctionBar imageFunctionBar = rootView.findViewById(R.id.image_function_bar);
      if (imageFunctionBar == null) {
        id = R.id.image_function_bar;
        break missingId;
      }
      ViewPagerFixed imagePager = rootView.findViewById(R.id.image_pager);
      if (imagePager == null) {
        id = R.id.image_pager;
        break missingId;
      }
      TextView pagerNumIndicator = rootView.findViewById(R.id.pager_num_indicator);
      if (pagerNumIndicator == null) {
        id = R.id.pager_num_indicator;
        break missingId;
      }
      // The FrameLayout cast runs only after all four lookups succeed, and it throws a
      // ClassCastException for any other root type.
      return new ViewImmersiveImageDetailItemBinding((FrameLayout) rootView, imageBasicInfoView,
          imageFunctionBar, imagePager, pagerNumIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
