/*
 * Keeps typed references to six child views of one inflated layout with a RelativeLayout root.
 * inflate creates the layout and passes its root to bind. bind resolves each view by id in order
 * and either builds the binding or throws NullPointerException naming the first absent id. getRoot
 * gives back the root for placing in a container.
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
import com.baidu.fortunecat.core.net.NetImgView;

public final class MessageLikeItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NetImgView idAvatar;

  @NonNull
  public final NetImgView ivCover;

  @NonNull
  public final RelativeLayout rlResource;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind once all six lookups have returned non-null. Each field is then set
   * once and stays fixed.
   */
  private MessageLikeItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull NetImgView idAvatar, @NonNull NetImgView ivCover,
      @NonNull RelativeLayout rlResource, @NonNull TextView tvDesc, @NonNull TextView tvTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.idAvatar = idAvatar;
    this.ivCover = ivCover;
    this.rlResource = rlResource;
    this.tvDesc = tvDesc;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns exactly the view passed to bind, narrowed to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent. The root is neither attached nor given parent-derived layout
   * params.
   */
  @NonNull
  public static MessageLikeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageLikeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the inflater returns the new root. Attaching is handled
    // below instead.
    View root = inflater.inflate(R.layout.message_like_item_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also wrap a root inflated elsewhere, as long as the six ids are in its tree and the root
   * is a RelativeLayout.
   */
  @NonNull
  public static MessageLikeItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set, to be reported below.
    int id;
    missingId: {
      id = R.id.id_avatar;
      NetImgView idAvatar = rootView.findViewById(id);
      if (idAvatar == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      NetImgView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.rl_resource;
      RelativeLayout rlResource = rootView.findViewById(id);
      if (rlResource == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is some other view type.
      return new MessageLikeItemLayoutBinding((RelativeLayout) rootView, idAvatar, ivCover,
          rlResource, tvDesc, tvTime, tvTitle);
    }
    // Example: with id_avatar, iv_cover and rl_resource present but tv_desc absent, id still holds
    // R.id.tv_desc. The exception names tv_desc's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
