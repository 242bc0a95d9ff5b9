/*
 * Inflates the view_hot_activity_item layout, or wraps a view already inflated from it, and keeps
 * its LinearLayout root together with a NetImgView and three NoPaddingTextViews. Both inflate
 * overloads end in bind, which resolves the four IDs in order and throws on the first one that
 * finds no view, so no field of a built binding is null.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.NoPaddingTextView;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.ugc.R;

/**
 * 展示热门活动的列表项
 */
public final class ViewHotActivityItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetImgView ivActivity;

  @NonNull
  public final NoPaddingTextView tvContent;

  @NonNull
  public final NoPaddingTextView tvContinuingTag;

  @NonNull
  public final NoPaddingTextView tvTitle;

  private ViewHotActivityItemBinding(@NonNull LinearLayout rootView,
      @NonNull NetImgView ivActivity, @NonNull NoPaddingTextView tvContent,
      @NonNull NoPaddingTextView tvContinuingTag, @NonNull NoPaddingTextView tvTitle) {
    this.rootView = rootView;
    this.ivActivity = ivActivity;
    this.tvContent = tvContent;
    this.tvContinuingTag = tvContinuingTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHotActivityItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: without a parent, the root's layout_ attributes are not turned into layout
    // params, and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHotActivityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent reaches parent.addView and throws
    // NullPointerException. With a parent, inflation uses it only for layout params.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.view_hot_activity_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHotActivityItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = com.baidu.fortunecat.R.id.iv_activity;
      NetImgView ivActivity = rootView.findViewById(com.baidu.fortunecat.R.id.iv_activity);
      if (ivActivity == null) {
        break missingId;
      }

      // IDs are mixed across three R classes: tv_content from the imported com.baidu.ugc.R,
      // tv_title from com.baidu.lib_live.R, and the others from com.baidu.fortunecat.R.
      id = R.id.tv_content;
      NoPaddingTextView tvContent = rootView.findViewById(R.id.tv_content);
      if (tvContent == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.tv_continuing_tag;
      NoPaddingTextView tvContinuingTag = rootView.findViewById(com.baidu.fortunecat.R.id.tv_continuing_tag);
      if (tvContinuingTag == null) {
        break missingId;
      }

      id = com.baidu.lib_live.R.id.tv_title;
      NoPaddingTextView tvTitle = rootView.findViewById(com.baidu.lib_live.R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewHotActivityItemBinding((LinearLayout) rootView, ivActivity, tvContent,
          tvContinuingTag, tvTitle);
    }
    // Resolves the failed numeric id to its full resource name for the exception text, for example
    // one ending in id/tv_continuing_tag when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
