/*
 * Binds the view_kol_recom_item layout, a FrameLayout root holding a content tag image and a
 * network cover image. Both inflate overloads pass the created root to bind, which finds the two
 * children by id and reuses the root for the third field. A missing child makes bind throw a
 * NullPointerException naming its id.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.core.net.NetImgView;

public final class ViewKolRecomItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivContentTag;

  @NonNull
  public final NetImgView ivCover;

  /**
   * Not a separate child: bind assigns the root itself, so this field and getRoot() are the same
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout viewKolRecomItem;

  private ViewKolRecomItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivContentTag,
      @NonNull NetImgView ivCover, @NonNull FrameLayout viewKolRecomItem) {
    this.rootView = rootView;
    this.ivContentTag = ivContentTag;
    this.ivCover = ivCover;
    this.viewKolRecomItem = viewKolRecomItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewKolRecomItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewKolRecomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attachment is left to addView below, and attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_kol_recom_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewKolRecomItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id in `id`.
    int id;
    // If iv_content_tag is missing, id is R.id.iv_content_tag and iv_cover is never searched; only
    // the first miss is reported.
    missingId: {
      ImageView ivContentTag = rootView.findViewById(R.id.iv_content_tag);
      if (ivContentTag == null) {
        id = R.id.iv_content_tag;
        break missingId;
      }
      NetImgView ivCover = rootView.findViewById(R.id.iv_cover);
      if (ivCover == null) {
        id = R.id.iv_cover;
        break missingId;
      }
      // The root is cast to FrameLayout only after both lookups succeed, and the same cast object
      // becomes both the root and this field.
      FrameLayout viewKolRecomItem = (FrameLayout) rootView;

      return new ViewKolRecomItemBinding((FrameLayout) rootView, ivContentTag, ivCover,
          viewKolRecomItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
