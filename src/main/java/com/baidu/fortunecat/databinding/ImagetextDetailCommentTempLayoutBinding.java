/*
 * Binds the imagetext_detail_comment_temp_layout layout: a LinearLayout root holding a
 * RecyclerView, two TextViews, an FCUserAvatarView and three plain Views. Callers either go
 * through inflate, which creates the tree and defers to bind, or call bind on a view they already
 * hold. bind checks all seven ids in a fixed order and throws on the first one that is absent. As
 * a result, the private constructor only ever receives non-null views, and the public final fields
 * never change afterwards.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView;

public final class ImagetextDetailCommentTempLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is held as a plain View because bind requests no narrower type for it. The same applies
   * to the two div fields below.
   */
  @NonNull
  public final View commentPadding;

  @NonNull
  public final RecyclerView commentRv;

  @NonNull
  public final View imagetextDetailCommentDiv;

  @NonNull
  public final View imagetextDetailRecommendDiv;

  @NonNull
  public final TextView tvCommentInput;

  @NonNull
  public final TextView tvCommentLoadMore;

  @NonNull
  public final FCUserAvatarView userPortrait;

  private ImagetextDetailCommentTempLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View commentPadding, @NonNull RecyclerView commentRv,
      @NonNull View imagetextDetailCommentDiv, @NonNull View imagetextDetailRecommendDiv,
      @NonNull TextView tvCommentInput, @NonNull TextView tvCommentLoadMore,
      @NonNull FCUserAvatarView userPortrait) {
    this.rootView = rootView;
    this.commentPadding = commentPadding;
    this.commentRv = commentRv;
    this.imagetextDetailCommentDiv = imagetextDetailCommentDiv;
    this.imagetextDetailRecommendDiv = imagetextDetailRecommendDiv;
    this.tvCommentInput = tvCommentInput;
    this.tvCommentLoadMore = tvCommentLoadMore;
    this.userPortrait = userPortrait;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagetextDetailCommentTempLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false keeps the returned root as the layout itself. If parent is
   * given, it only supplies layout params until addView runs, and addView requires a non-null
   * parent when attachToParent is true.
   */
  @NonNull
  public static ImagetextDetailCommentTempLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.imagetext_detail_comment_temp_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagetextDetailCommentTempLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in declaration order, with id set just before each one. For example, if
    // comment_padding and comment_rv resolve but imagetext_detail_comment_div does not, the break
    // leaves id at that div's id and the four remaining lookups never run.
    missingId: {
      id = R.id.comment_padding;
      View commentPadding = rootView.findViewById(id);
      if (commentPadding == null) {
        break missingId;
      }

      id = R.id.comment_rv;
      RecyclerView commentRv = rootView.findViewById(id);
      if (commentRv == null) {
        break missingId;
      }

      id = R.id.imagetext_detail_comment_div;
      View imagetextDetailCommentDiv = rootView.findViewById(id);
      if (imagetextDetailCommentDiv == null) {
        break missingId;
      }

      id = R.id.imagetext_detail_recommend_div;
      View imagetextDetailRecommendDiv = rootView.findViewById(id);
      if (imagetextDetailRecommendDiv == null) {
        break missingId;
      }

      id = R.id.tv_comment_input;
      TextView tvCommentInput = rootView.findViewById(id);
      if (tvCommentInput == null) {
        break missingId;
      }

      id = R.id.tv_comment_load_more;
      TextView tvCommentLoadMore = rootView.findViewById(id);
      if (tvCommentLoadMore == null) {
        break missingId;
      }

      id = R.id.user_portrait;
      FCUserAvatarView userPortrait = rootView.findViewById(id);
      if (userPortrait == null) {
        break missingId;
      }

      // The cast is reached only after every lookup has succeeded, and it requires the root to be
      // a LinearLayout. Otherwise a ClassCastException is raised here instead of the missing-view
      // exception.
      return new ImagetextDetailCommentTempLayoutBinding((LinearLayout) rootView, commentPadding,
          commentRv, imagetextDetailCommentDiv, imagetextDetailRecommendDiv, tvCommentInput,
          tvCommentLoadMore, userPortrait);
    }
    // Converts the failed int id to its package:type/entry resource name, so the
    // NullPointerException message identifies the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
