/*
 * Holds typed references to the views of the comment_header_item layout so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree and passes its root to
 * bind. bind finds each child by id in a fixed order and stops at the first one that is absent,
 * throwing an exception that names that id. The root must be a LinearLayout, because it is both
 * returned by getRoot and exposed as header. Every field is final and set once in the private
 * constructor, so an instance can only come from bind.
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

public final class CommentHeaderItemBinding implements ViewBinding {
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
   * The root view itself rather than a separate child, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout header;

  private CommentHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull FCUserAvatarView commentAvatar, @NonNull EllipsizeTextView commentContent,
      @NonNull FCImageView commentLike, @NonNull TextView commentLikeNum,
      @NonNull LinearLayout commentLikeWrapper, @NonNull FCImageView commentMore,
      @NonNull TextView commentName, @NonNull TextView commentTime, @NonNull LinearLayout header) {
    this.rootView = rootView;
    this.commentAvatar = commentAvatar;
    this.commentContent = commentContent;
    this.commentLike = commentLike;
    this.commentLikeNum = commentLikeNum;
    this.commentLikeWrapper = commentLikeWrapper;
    this.commentMore = commentMore;
    this.commentName = commentName;
    this.commentTime = commentTime;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout parameters declared on the root in XML are not resolved against any
    // container, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so bind receives the layout's own root rather than
    // the parent. When attachToParent is true, parent must be non-null because addView is called
    // on it.
    View root = inflater.inflate(R.layout.comment_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentHeaderItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw with id still holding the missing view's id. For example, if comment_like is absent,
    // the two earlier lookups have passed and the message names comment_like.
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

      // No lookup is needed here. A root of another type fails at this cast with a
      // ClassCastException instead of the missing-view exception.
      LinearLayout header = (LinearLayout) rootView;

      return new CommentHeaderItemBinding((LinearLayout) rootView, commentAvatar, commentContent,
          commentLike, commentLikeNum, commentLikeWrapper, commentMore, commentName, commentTime,
          header);
    }
    // This line is reached only after a break. The String can share the label's name because Java
    // keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
