/*
 * Binds a feed function bar layout, a LinearLayout of like, say, share and topic views plus count
 * texts, to eleven final fields so callers can set counts and listeners without searching the
 * tree. inflate always builds the layout unattached, adds it to the parent on request and
 * delegates to bind. bind resolves every id in declaration order. It takes btn_share from
 * com.baidu.lib_live.R, divider from com.baidu.ugc.R and the rest from com.baidu.fortunecat.R, and
 * throws a NullPointerException naming the first absent id, so a returned binding holds all eleven
 * views.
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

public final class ViewFeedFunctionBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnLike;

  @NonNull
  public final FrameLayout btnSay;

  @NonNull
  public final FCImageView btnShare;

  /**
   * The field is typed only as View, so a widget of any kind carrying the divider id satisfies the
   * lookup.
   */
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

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * each argument is non-null.
   */
  private ViewFeedFunctionBarBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnLike, @NonNull FrameLayout btnSay, @NonNull FCImageView btnShare,
      @NonNull View divider, @NonNull FCImageView ivLikeIcon,
      @NonNull FrameLayout likeIconWrapper, @NonNull FrameLayout llTopic,
      @NonNull TopicDarkTagView topicTag, @NonNull TextView tvCommentCount,
      @NonNull TextView tvLikeCount, @NonNull TextView tvReadCount) {
    this.rootView = rootView;
    this.btnLike = btnLike;
    this.btnSay = btnSay;
    this.btnShare = btnShare;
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
  public static ViewFeedFunctionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeedFunctionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false and a null parent, as in the one-argument overload, the bar is
    // returned detached and the caller must add getRoot() itself.
    View root = inflater.inflate(R.layout.view_feed_function_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeedFunctionBarBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_like;
      FrameLayout btnLike = rootView.findViewById(id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btn_say;
      FrameLayout btnSay = rootView.findViewById(id);
      if (btnSay == null) {
        break missingId;
      }

      // findViewById matches only the integer id, so this lookup succeeds only if the view in the
      // layout carries exactly the id value held by this R class.
      id = com.baidu.lib_live.R.id.btn_share;
      FCImageView btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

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

      return new ViewFeedFunctionBarBinding((LinearLayout) rootView, btnLike, btnSay, btnShare,
          divider, ivLikeIcon, likeIconWrapper, llTopic, topicTag, tvCommentCount, tvLikeCount,
          tvReadCount);
    }
    // For example, if btn_like and btn_say are found but btn_share is missing, id still holds the
    // btn_share id and the message names it; the later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
