/*
 * Binds the dark feed function bar layout, a LinearLayout carrying the like button and icon, a
 * divider, a topic tag and three count texts, to nine final fields. It follows the same path as
 * the other bindings: inflate builds the layout without attaching and optionally adds it to the
 * parent, then bind checks every id in order and either constructs the binding or throws, naming
 * the missing one. Unlike ViewFeedFunctionBarBinding it has no btnSay or btnShare, so code that
 * handles both bars can rely only on the fields they share.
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

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.ui.templates.views.TopicDarkTagView;

public final class ViewFeedFunctionBarDarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnLike;

  @NonNull
  public final View divider;

  @NonNull
  public final FCImageView ivLikeIcon;

  @NonNull
  public final FrameLayout likeIconWrapper;

  @NonNull
  public final FrameLayout llTopic;

  @NonNull
  public final TopicDarkTagView topicTag;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvReadCount;

  private ViewFeedFunctionBarDarkBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnLike, @NonNull View divider, @NonNull FCImageView ivLikeIcon,
      @NonNull FrameLayout likeIconWrapper, @NonNull FrameLayout llTopic,
      @NonNull TopicDarkTagView topicTag, @NonNull TextView tvCommentCount,
      @NonNull TextView tvLikeCount, @NonNull TextView tvReadCount) {
    this.rootView = rootView;
    this.btnLike = btnLike;
    this.divider = divider;
    this.ivLikeIcon = ivLikeIcon;
    this.likeIconWrapper = likeIconWrapper;
    this.llTopic = llTopic;
    this.topicTag = topicTag;
    this.tvCommentCount = tvCommentCount;
    this.tvLikeCount = tvLikeCount;
    this.tvReadCount = tvReadCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedFunctionBarDarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without a parent, so callers must attach getRoot() themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeedFunctionBarDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create matching layout params. Attaching is always
    // done by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_feed_function_bar_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeedFunctionBarDarkBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_like;
      FrameLayout btnLike = rootView.findViewById(id);
      if (btnLike == null) {
        break missingId;
      }

      // divider is resolved through com.baidu.ugc.R while the layout comes from
      // com.baidu.fortunecat.R. findViewById matches by integer, so the layout's divider must
      // carry this exact id.
      id = com.baidu.ugc.R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_like_icon;
      FCImageView ivLikeIcon = rootView.findViewById(id);
      if (ivLikeIcon == null) {
        break missingId;
      }

      id = R.id.like_icon_wrapper;
      FrameLayout likeIconWrapper = rootView.findViewById(id);
      if (likeIconWrapper == null) {
        break missingId;
      }

      id = R.id.ll_topic;
      FrameLayout llTopic = rootView.findViewById(id);
      if (llTopic == null) {
        break missingId;
      }

      id = R.id.topic_tag;
      TopicDarkTagView topicTag = rootView.findViewById(id);
      if (topicTag == null) {
        break missingId;
      }

      id = R.id.tv_comment_count;
      TextView tvCommentCount = rootView.findViewById(id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      TextView tvLikeCount = rootView.findViewById(id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_read_count;
      TextView tvReadCount = rootView.findViewById(id);
      if (tvReadCount == null) {
        break missingId;
      }

      return new ViewFeedFunctionBarDarkBinding((LinearLayout) rootView, btnLike, divider,
          ivLikeIcon, likeIconWrapper, llTopic, topicTag, tvCommentCount, tvLikeCount, tvReadCount);
    }
    // For example, a root missing only tv_read_count passes eight lookups and then reports that
    // last id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
