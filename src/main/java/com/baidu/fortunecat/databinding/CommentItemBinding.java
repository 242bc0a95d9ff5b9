/*
 * Holds typed references to the views of the comment_item layout so a caller can fill in a comment
 * row without searching the tree again. inflate builds the tree and passes its root to bind. bind
 * checks nine child ids in a fixed order and casts the root once. The first missing child aborts
 * with an exception naming its resource. The root appears twice, as getRoot's result and as
 * llReply, so the layout's top-level element has to be a LinearLayout.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.ui.comment.view.EllipsizeTextView;
import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView;

public final class CommentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FCUserAvatarView commentAvatar;

  @NonNull
  public final EllipsizeTextView commentContent;

  @NonNull
  public final FCImageView commentLike;

  @NonNull
  public final TextView commentLikeNum;

  @NonNull
  public final LinearLayout commentLikeWrapper;

  @NonNull
  public final FCImageView commentMore;

  @NonNull
  public final TextView commentName;

  @NonNull
  public final TextView commentTime;

  /**
   * The root view itself, not a child found by id. It is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout llReply;

  @NonNull
  public final View viewDivide;

  private CommentItemBinding(@NonNull LinearLayout rootView,
      @NonNull FCUserAvatarView commentAvatar, @NonNull EllipsizeTextView commentContent,
      @NonNull FCImageView commentLike, @NonNull TextView commentLikeNum,
      @NonNull LinearLayout commentLikeWrapper, @NonNull FCImageView commentMore,
      @NonNull TextView commentName, @NonNull TextView commentTime, @NonNull LinearLayout llReply,
      @NonNull View viewDivide) {
    this.rootView = rootView;
    this.commentAvatar = commentAvatar;
    this.commentContent = commentContent;
    this.commentLike = commentLike;
    this.commentLikeNum = commentLikeNum;
    this.commentLikeWrapper = commentLikeWrapper;
    this.commentMore = commentMore;
    this.commentName = commentName;
    this.commentTime = commentTime;
    this.llReply = llReply;
    this.viewDivide = viewDivide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's XML layout parameters are not applied against any
    // container and the caller must attach the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always unattached so that bind sees the layout root rather than the parent.
    // Attachment happens afterwards only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // A failed lookup breaks to the throw below with id still set to the view that was not found.
    // The return is reached only when all nine lookups succeed.
    missingId: {
      id = R.id.comment_avatar;
      FCUserAvatarView commentAvatar = rootView.findViewById(id);
      if (commentAvatar == null) {
        break missingId;
      }

      id = R.id.comment_content;
      EllipsizeTextView commentContent = rootView.findViewById(id);
      if (commentContent == null) {
        break missingId;
      }

      id = R.id.comment_like;
      FCImageView commentLike = rootView.findViewById(id);
      if (commentLike == null) {
        break missingId;
      }

      id = R.id.comment_like_num;
      TextView commentLikeNum = rootView.findViewById(id);
      if (commentLikeNum == null) {
        break missingId;
      }

      id = R.id.comment_like_wrapper;
      LinearLayout commentLikeWrapper = rootView.findViewById(id);
      if (commentLikeWrapper == null) {
        break missingId;
      }

      id = R.id.comment_more;
      FCImageView commentMore = rootView.findViewById(id);
      if (commentMore == null) {
        break missingId;
      }

      id = R.id.comment_name;
      TextView commentName = rootView.findViewById(id);
      if (commentName == null) {
        break missingId;
      }

      id = R.id.comment_time;
      TextView commentTime = rootView.findViewById(id);
      if (commentTime == null) {
        break missingId;
      }

      // The root is cast in the middle of the lookups. A root that is not a LinearLayout therefore
      // throws ClassCastException only after the eight views above were found, and before
      // view_divide is checked.
      LinearLayout llReply = (LinearLayout) rootView;

      id = R.id.view_divide;
      // Typed as plain View, so any view class carrying this id satisfies the lookup. If this is
      // the only id missing, the message names view_divide.
      View viewDivide = rootView.findViewById(id);
      if (viewDivide == null) {
        break missingId;
      }

      return new CommentItemBinding((LinearLayout) rootView, commentAvatar, commentContent,
          commentLike, commentLikeNum, commentLikeWrapper, commentMore, commentName, commentTime,
          llReply, viewDivide);
    }
    // Only a break reaches here. The resource name turns the numeric id into a readable name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
