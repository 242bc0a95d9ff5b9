/*
 * Binds the identify photo item, a CardView root holding a delete icon, a centered tips group, a
 * tips icon, an image view and a tips text. inflate builds the tree and hands it to bind. bind
 * finds five children by id and reuses the root as the card field. It returns a binding when all
 * five are present, or throws naming the first id that was not found.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.ugc.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ViewPublishIdentifyPhotoItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FCImageView btnDel;

  @NonNull
  public final LinearLayout centerTips;

  /**
   * A second FCImageView besides btnDel; bind checks it after center_tips and before iv_image.
   */
  @NonNull
  public final FCImageView fcPhotoTips;

  @NonNull
  public final SimpleDraweeView ivImage;

  /**
   * The same object as rootView, because bind assigns the root here rather than searching for a
   * child.
   */
  @NonNull
  public final CardView ivImageCard;

  @NonNull
  public final TextView photoTipsTv;

  private ViewPublishIdentifyPhotoItemBinding(@NonNull CardView rootView,
      @NonNull FCImageView btnDel, @NonNull LinearLayout centerTips,
      @NonNull FCImageView fcPhotoTips, @NonNull SimpleDraweeView ivImage,
      @NonNull CardView ivImageCard, @NonNull TextView photoTipsTv) {
    this.rootView = rootView;
    this.btnDel = btnDel;
    this.centerTips = centerTips;
    this.fcPhotoTips = fcPhotoTips;
    this.ivImage = ivImage;
    this.ivImageCard = ivImageCard;
    this.photoTipsTv = photoTipsTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPublishIdentifyPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated with parent for layout params but never attached by the inflater. It is
   * added below only when attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static ViewPublishIdentifyPhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.view_publish_identify_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPublishIdentifyPhotoItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Five lookups in the order btn_del, center_tips, fc_photo_tips, iv_image, photo_tips_tv. Each
    // null exits the block, leaving id on the failed lookup.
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

      id = com.baidu.fortunecat.R.id.fc_photo_tips;
      FCImageView fcPhotoTips = rootView.findViewById(id);
      if (fcPhotoTips == null) {
        break missingId;
      }

      id = R.id.iv_image;
      SimpleDraweeView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      // The card is taken from the root by a cast rather than found by id, so this step cannot
      // break out. A root that is not a CardView throws ClassCastException here instead.
      CardView ivImageCard = (CardView) rootView;

      id = com.baidu.fortunecat.R.id.photo_tips_tv;
      TextView photoTipsTv = rootView.findViewById(id);
      if (photoTipsTv == null) {
        break missingId;
      }

      return new ViewPublishIdentifyPhotoItemBinding((CardView) rootView, btnDel, centerTips,
          fcPhotoTips, ivImage, ivImageCard, photoTipsTv);
    }
    // For example, if fc_photo_tips is absent, btn_del and center_tips pass, the block exits at
    // the third lookup, and the message names fc_photo_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
