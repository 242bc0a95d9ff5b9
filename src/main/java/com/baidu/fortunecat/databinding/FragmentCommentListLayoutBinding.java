/*
 * Holds typed references to the views of the comment list layout so callers reach them without
 * repeated lookups. Either inflate overload turns the layout resource into a view tree and hands
 * it to bind. bind finds each required child by id and builds the immutable holder, or throws
 * NullPointerException naming the first child it could not find. getRoot returns the top view,
 * which is also exposed as the root field.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.SoftKeyboardRelativeLayout;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;

public final class FragmentCommentListLayoutBinding implements ViewBinding {
  @NonNull
  private final SoftKeyboardRelativeLayout rootView;

  @NonNull
  public final LoadDataLayout commentLoadData;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RelativeLayout fl;

  @NonNull
  public final FCImageView ivClose;

  @NonNull
  public final LinearLayout rlCommentNew;

  @NonNull
  public final RelativeLayout rlCommentRoot;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * Same object as rootView. It is taken by cast rather than by id lookup, so it can never be
   * reported missing.
   */
  @NonNull
  public final SoftKeyboardRelativeLayout root;

  @NonNull
  public final RecyclerView rvCommentList;

  @NonNull
  public final TextView tvDetailCount;

  @NonNull
  public final LinearLayout view;

  /**
   * Private so instances come only from bind, after every looked-up view has been checked
   * non-null.
   */
  private FragmentCommentListLayoutBinding(@NonNull SoftKeyboardRelativeLayout rootView,
      @NonNull LoadDataLayout commentLoadData, @NonNull CoordinatorLayout coordinator,
      @NonNull RelativeLayout fl, @NonNull FCImageView ivClose,
      @NonNull LinearLayout rlCommentNew, @NonNull RelativeLayout rlCommentRoot,
      @NonNull RelativeLayout rlTitle, @NonNull SoftKeyboardRelativeLayout root,
      @NonNull RecyclerView rvCommentList, @NonNull TextView tvDetailCount,
      @NonNull LinearLayout view) {
    this.rootView = rootView;
    this.commentLoadData = commentLoadData;
    this.coordinator = coordinator;
    this.fl = fl;
    this.ivClose = ivClose;
    this.rlCommentNew = rlCommentNew;
    this.rlCommentRoot = rlCommentRoot;
    this.rlTitle = rlTitle;
    this.root = root;
    this.rvCommentList = rvCommentList;
    this.tvDetailCount = tvDetailCount;
    this.view = view;
  }

  @Override
  @NonNull
  public SoftKeyboardRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the layout are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply layout params for
    // the root. The view is added by hand afterwards so that the returned view is the layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_comment_list_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentListLayoutBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup sets id first and breaks out of the labeled block on a null result. Control
    // therefore reaches the throw with id naming the first missing view in this order, and later
    // views are never looked up.
    missingId: {
      id = R.id.comment_load_data;
      LoadDataLayout commentLoadData = rootView.findViewById(R.id.comment_load_data);
      if (commentLoadData == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = rootView.findViewById(R.id.coordinator);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.fl;
      RelativeLayout fl = rootView.findViewById(R.id.fl);
      if (fl == null) {
        break missingId;
      }

      id = R.id.iv_close;
      FCImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rl_comment_new;
      LinearLayout rlCommentNew = rootView.findViewById(R.id.rl_comment_new);
      if (rlCommentNew == null) {
        break missingId;
      }

      id = R.id.rl_comment_root;
      RelativeLayout rlCommentRoot = rootView.findViewById(R.id.rl_comment_root);
      if (rlCommentRoot == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(R.id.rl_title);
      if (rlTitle == null) {
        break missingId;
      }

      // The cast runs only after the seven lookups above succeed. A tree whose root is another
      // type but which lacks, say, comment_load_data fails with the missing-view message rather
      // than ClassCastException.
      SoftKeyboardRelativeLayout root = (SoftKeyboardRelativeLayout) rootView;

      id = R.id.rv_comment_list;
      RecyclerView rvCommentList = rootView.findViewById(R.id.rv_comment_list);
      if (rvCommentList == null) {
        break missingId;
      }

      id = R.id.tv_detail_count;
      TextView tvDetailCount = rootView.findViewById(R.id.tv_detail_count);
      if (tvDetailCount == null) {
        break missingId;
      }

      id = R.id.view;
      LinearLayout view = rootView.findViewById(R.id.view);
      if (view == null) {
        break missingId;
      }

      // All ten children were found by this point. rootView is cast again and passed twice, as
      // rootView and as root.
      return new FragmentCommentListLayoutBinding((SoftKeyboardRelativeLayout) rootView,
          commentLoadData, coordinator, fl, ivClose, rlCommentNew, rlCommentRoot, rlTitle, root,
          rvCommentList, tvDetailCount, view);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
