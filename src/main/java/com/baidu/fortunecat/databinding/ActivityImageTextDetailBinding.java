/*
 * Binds the activity_image_text_detail layout, whose LinearLayout root contains a FeedFunctionBar,
 * an inner LinearLayout, a LoadDataLayout, a RecyclerView and a DetailTitleBarView. inflate builds
 * the tree and passes it to bind. bind resolves each child by ID and uses the root itself as one
 * of the six fields. It returns a binding only when every lookup succeeds; otherwise it throws
 * with the missing view's resource name.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.fortunecat.feed.R;
import com.baidu.fortunecat.ui.detail.imagetext.view.DetailTitleBarView;
import com.baidu.fortunecat.ui.templates.views.FeedFunctionBar;

public final class ActivityImageTextDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FeedFunctionBar functionBar;

  @NonNull
  public final LinearLayout imageTextAnimRoot;

  /**
   * Holds the same object as rootView, so changes made through either field reach the same view.
   */
  @NonNull
  public final LinearLayout imagetextDetailRoot;

  @NonNull
  public final LoadDataLayout loadingView;

  @NonNull
  public final RecyclerView recommendRv;

  @NonNull
  public final DetailTitleBarView titleBar;

  private ActivityImageTextDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FeedFunctionBar functionBar, @NonNull LinearLayout imageTextAnimRoot,
      @NonNull LinearLayout imagetextDetailRoot, @NonNull LoadDataLayout loadingView,
      @NonNull RecyclerView recommendRv, @NonNull DetailTitleBarView titleBar) {
    this.rootView = rootView;
    this.functionBar = functionBar;
    this.imageTextAnimRoot = imageTextAnimRoot;
    this.imagetextDetailRoot = imagetextDetailRoot;
    this.loadingView = loadingView;
    this.recommendRv = recommendRv;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageTextDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because addView is called on it. The parent
   * reaches the inflater with attach false only to supply the root's layout params.
   */
  @NonNull
  public static ActivityImageTextDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_image_text_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageTextDetailBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.function_bar;
      FeedFunctionBar functionBar = rootView.findViewById(id);
      if (functionBar == null) {
        break missingId;
      }

      id = R.id.image_text_anim_root;
      LinearLayout imageTextAnimRoot = rootView.findViewById(id);
      if (imageTextAnimRoot == null) {
        break missingId;
      }

      // Taken by cast instead of findViewById, so this field cannot be the reason bind fails. The
      // cast runs before the loading_view lookup and throws ClassCastException if the view passed
      // in is not a LinearLayout.
      LinearLayout imagetextDetailRoot = (LinearLayout) rootView;

      id = R.id.loading_view;
      LoadDataLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recommend_rv;
      RecyclerView recommendRv = rootView.findViewById(id);
      if (recommendRv == null) {
        break missingId;
      }

      // title_bar is read from an R class other than the feed one imported above. The lookup works
      // only while that constant matches the ID the layout gives the title bar.
      id = com.baidu.walletsdk.R.id.title_bar;
      DetailTitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityImageTextDetailBinding((LinearLayout) rootView, functionBar,
          imageTextAnimRoot, imagetextDetailRoot, loadingView, recommendRv, titleBar);
    }
    // id still holds the ID of the failed lookup, so the message names that view. getResourceName
    // throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
