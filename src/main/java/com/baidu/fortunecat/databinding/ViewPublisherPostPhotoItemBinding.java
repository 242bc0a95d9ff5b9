/*
 * Binds the post photo item, a CardView root holding a plain background view, a delete icon and an
 * image view. inflate creates the tree and hands it to bind. bind resolves the three children by
 * id in field order and returns a binding when all exist, or throws with the resource name of the
 * first one missing.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.ugc.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ViewPublisherPostPhotoItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A plain View, looked up by id like the other fields; bind exposes it without narrowing its
   * type.
   */
  @NonNull
  public final View addBg;

  @NonNull
  public final FCImageView btnDel;

  @NonNull
  public final SimpleDraweeView ivImage;

  private ViewPublisherPostPhotoItemBinding(@NonNull CardView rootView, @NonNull View addBg,
      @NonNull FCImageView btnDel, @NonNull SimpleDraweeView ivImage) {
    this.rootView = rootView;
    this.addBg = addBg;
    this.btnDel = btnDel;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPublisherPostPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent for layout params but attach set to false; the root is attached
   * afterwards by addView only when attachToParent is true.
   */
  @NonNull
  public static ViewPublisherPostPhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.view_publisher_post_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPublisherPostPhotoItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups go add_bg, btn_del, iv_image. A null at any of them breaks out with id on that
    // lookup, so later ids are never checked.
    missingId: {
      id = com.baidu.fortunecat.R.id.add_bg;
      View addBg = rootView.findViewById(id);
      if (addBg == null) {
        break missingId;
      }

      id = R.id.btn_del;
      FCImageView btnDel = rootView.findViewById(id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.iv_image;
      SimpleDraweeView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      return new ViewPublisherPostPhotoItemBinding((CardView) rootView, addBg, btnDel, ivImage);
    }
    // For example, if iv_image is absent, add_bg and btn_del pass, and the exception message ends
    // with the iv_image resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
