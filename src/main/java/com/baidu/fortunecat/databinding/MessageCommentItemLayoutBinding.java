/*
 * Keeps typed references to eight child views of one inflated layout, so callers reach them
 * without repeated lookups. Both inflate methods inflate the layout and pass its root to bind.
 * bind looks up each view by id, throws on the first one that is absent, and otherwise wraps the
 * root, cast to RelativeLayout, together with the views it found. getRoot returns that root so the
 * caller can place it in a container.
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
import com.baidu.fortunecat.ui.comment.view.EllipsizeTextView;

public final class MessageCommentItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NetImgView idAvatar;

  @NonNull
  public final NetImgView ivCover;

  @NonNull
  public final RelativeLayout llComment;

  @NonNull
  public final RelativeLayout rlResource;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final EllipsizeTextView tvDesc;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this private constructor, and only after every lookup succeeds. Every instance
   * therefore holds eight non-null views, and the final fields never change afterwards.
   */
  private MessageCommentItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull NetImgView idAvatar, @NonNull NetImgView ivCover,
      @NonNull RelativeLayout llComment, @NonNull RelativeLayout rlResource,
      @NonNull TextView tvAction, @NonNull EllipsizeTextView tvDesc, @NonNull TextView tvTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.idAvatar = idAvatar;
    this.ivCover = ivCover;
    this.llComment = llComment;
    this.rlResource = rlResource;
    this.tvAction = tvAction;
    this.tvDesc = tvDesc;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same object that was passed to bind. It is typed as RelativeLayout so callers can
   * use layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's
   * layout_* attributes are ignored. The caller must add getRoot() to a container itself.
   */
  @NonNull
  public static MessageCommentItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageCommentItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching is false lets the inflater build layout params for the root
    // from parent. Attaching separately below keeps the returned view the inflated root rather
    // than parent, and bind needs that root.
    View root = inflater.inflate(R.layout.message_comment_item_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants. The lookups run in the fixed order below,
   * so an error report names only the first absent view.
   */
  @NonNull
  public static MessageCommentItemLayoutBinding bind(@NonNull View rootView) {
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

      id = R.id.ll_comment;
      RelativeLayout llComment = rootView.findViewById(id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.rl_resource;
      RelativeLayout rlResource = rootView.findViewById(id);
      if (rlResource == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      EllipsizeTextView tvDesc = rootView.findViewById(id);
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

      // Even when all eight ids are found, this cast throws ClassCastException if rootView is not
      // a RelativeLayout.
      return new MessageCommentItemLayoutBinding((RelativeLayout) rootView, idAvatar, ivCover,
          llComment, rlResource, tvAction, tvDesc, tvTime, tvTitle);
    }
    // Example: if id_avatar, iv_cover and ll_comment are found but rl_resource is not, id still
    // holds R.id.rl_resource here. The message then ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
