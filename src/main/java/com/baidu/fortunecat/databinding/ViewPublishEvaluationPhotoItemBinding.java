/*
 * Binds the evaluation photo item, a FrameLayout card holding a delete icon, a centered tips
 * group, an image view and a tips text. inflate produces the tree and hands it to bind. bind looks
 * up four children by id and takes the card from the root itself. It returns the binding when
 * every lookup succeeds and otherwise throws, naming the first missing id.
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
import com.facebook.drawee.view.SimpleDraweeView;

public final class ViewPublishEvaluationPhotoItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FCImageView btnDel;

  @NonNull
  public final LinearLayout centerTips;

  @NonNull
  public final SimpleDraweeView ivImage;

  /**
   * Refers to the same object as rootView, because bind fills it with the root instead of a
   * lookup.
   */
  @NonNull
  public final FrameLayout ivImageCard;

  @NonNull
  public final TextView photoTipsTv;

  private ViewPublishEvaluationPhotoItemBinding(@NonNull FrameLayout rootView,
      @NonNull FCImageView btnDel, @NonNull LinearLayout centerTips,
      @NonNull SimpleDraweeView ivImage, @NonNull FrameLayout ivImageCard,
      @NonNull TextView photoTipsTv) {
    this.rootView = rootView;
    this.btnDel = btnDel;
    this.centerTips = centerTips;
    this.ivImage = ivImage;
    this.ivImageCard = ivImageCard;
    this.photoTipsTv = photoTipsTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPublishEvaluationPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation uses parent only for layout params; attaching happens afterwards through addView,
   * and only when attachToParent is true.
   */
  @NonNull
  public static ViewPublishEvaluationPhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.view_publish_evaluation_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPublishEvaluationPhotoItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookups run btn_del, center_tips, iv_image, photo_tips_tv. A null at any step skips the
    // rest and falls through to the throw.
    missingId: {
      id = R.id.btn_del;
      FCImageView btnDel = rootView.findViewById(id);
      if (btnDel == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.center_tips;
      LinearLayout centerTips = rootView.findViewById(id);
      if (centerTips == null) {
        break missingId;
      }

      id = R.id.iv_image;
      SimpleDraweeView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      // There is no lookup here: the card is the root cast to FrameLayout. id therefore keeps the
      // iv_image id until the next step, and this line can never lead to the throw. A root of
      // another type raises ClassCastException instead.
      FrameLayout ivImageCard = (FrameLayout) rootView;

      id = com.baidu.fortunecat.R.id.photo_tips_tv;
      TextView photoTipsTv = rootView.findViewById(id);
      if (photoTipsTv == null) {
        break missingId;
      }

      return new ViewPublishEvaluationPhotoItemBinding((FrameLayout) rootView, btnDel, centerTips,
          ivImage, ivImageCard, photoTipsTv);
    }
    // For example, if photo_tips_tv is absent, the three earlier lookups and the cast pass, and
    // the message names photo_tips_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
