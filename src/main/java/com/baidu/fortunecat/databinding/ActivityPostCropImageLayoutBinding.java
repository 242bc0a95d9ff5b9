/*
 * Binds the post image-crop screen layout to typed references to nine views under its
 * RelativeLayout root. The inflate overloads build the tree and pass the root to bind. bind finds
 * each view by ID in field order and, at the first absent one, throws a NullPointerException that
 * names that resource. A successful bind stores all references in final fields through the private
 * constructor.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.baseui.HorizontalRecyclerView;
import com.baidu.fortunecat.ui.publisher.post.views.PostCropGuideView;
import com.baidu.fortunecat.ui.publisher.post.views.PostCropImageView;
import com.baidu.fortunecat.ui.publisher.post.views.PostCropTypeView;
import com.baidu.fortunecat.ui.utils.RateLayout;

/**
 * A binding exists only after bind has found every view, so none of its fields is null.
 */
public final class ActivityPostCropImageLayoutBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so a tree rooted in another class throws
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * backIc and editComplete are both FCImageView and are told apart only by their IDs, back_ic and
   * edit_complete.
   */
  @NonNull
  public final FCImageView backIc;

  @NonNull
  public final PostCropImageView cropView;

  /**
   * The RateLayout around cropView is bound separately; both lookups search the whole tree from
   * the root.
   */
  @NonNull
  public final RateLayout cropViewContainer;

  @NonNull
  public final FCImageView editComplete;

  @NonNull
  public final PostCropGuideView editGuide;

  @NonNull
  public final HorizontalRecyclerView editPicsRv;

  @NonNull
  public final PostCropTypeView picStyleBtn;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView topBarTv;

  /**
   * Called only from bind once every lookup has succeeded.
   */
  private ActivityPostCropImageLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FCImageView backIc, @NonNull PostCropImageView cropView,
      @NonNull RateLayout cropViewContainer, @NonNull FCImageView editComplete,
      @NonNull PostCropGuideView editGuide, @NonNull HorizontalRecyclerView editPicsRv,
      @NonNull PostCropTypeView picStyleBtn, @NonNull RelativeLayout topBar,
      @NonNull TextView topBarTv) {
    this.rootView = rootView;
    this.backIc = backIc;
    this.cropView = cropView;
    this.cropViewContainer = cropViewContainer;
    this.editComplete = editComplete;
    this.editGuide = editGuide;
    this.editPicsRv = editPicsRv;
    this.picStyleBtn = picStyleBtn;
    this.topBar = topBar;
    this.topBarTv = topBarTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostCropImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostCropImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the inflater returns the layout root and parent only
    // supplies its LayoutParams.
    View root = inflater.inflate(R.layout.activity_post_crop_image_layout, parent, false);
    // attachToParent set to true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostCropImageLayoutBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up, so the message after a break names the view that was missing.
    int id;
    // Any null lookup leaves this block, which skips the constructor and falls to the throw. Only
    // the first missing view in field order is reported; for example, with crop_view absent,
    // edit_guide is never searched.
    missingId: {
      id = R.id.back_ic;
      // findViewById casts its result to the declared type, so a matching ID on a view of another
      // class throws ClassCastException.
      FCImageView backIc = rootView.findViewById(id);
      if (backIc == null) {
        break missingId;
      }

      id = R.id.crop_view;
      PostCropImageView cropView = rootView.findViewById(id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.crop_view_container;
      RateLayout cropViewContainer = rootView.findViewById(id);
      if (cropViewContainer == null) {
        break missingId;
      }

      id = R.id.edit_complete;
      FCImageView editComplete = rootView.findViewById(id);
      if (editComplete == null) {
        break missingId;
      }

      id = R.id.edit_guide;
      PostCropGuideView editGuide = rootView.findViewById(id);
      if (editGuide == null) {
        break missingId;
      }

      id = R.id.edit_pics_rv;
      HorizontalRecyclerView editPicsRv = rootView.findViewById(id);
      if (editPicsRv == null) {
        break missingId;
      }

      id = R.id.pic_style_btn;
      PostCropTypeView picStyleBtn = rootView.findViewById(id);
      if (picStyleBtn == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.top_bar_tv;
      TextView topBarTv = rootView.findViewById(id);
      if (topBarTv == null) {
        break missingId;
      }

      // Reached only when all nine views were found.
      return new ActivityPostCropImageLayoutBinding((RelativeLayout) rootView, backIc, cropView,
          cropViewContainer, editComplete, editGuide, editPicsRv, picStyleBtn, topBar, topBarTv);
    }
    // Turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
