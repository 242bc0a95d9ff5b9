/*
 * Binds the expandable content layout: a FrameLayout with a collapsible text body and two text
 * buttons, one to expand and one to fold. inflate optionally attaches the new view and then
 * delegates to bind, which resolves the expand button, the fold button and the content text in
 * that order. The immutable holder is built only when all three exist; otherwise the first missing
 * child's resource name goes into a NullPointerException.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.CollapsibleTextView;

public final class ViewVideoExpandableContentViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnExpand;

  @NonNull
  public final TextView btnFold;

  @NonNull
  public final CollapsibleTextView tvContent;

  private ViewVideoExpandableContentViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnExpand, @NonNull TextView btnFold,
      @NonNull CollapsibleTextView tvContent) {
    this.rootView = rootView;
    this.btnExpand = btnExpand;
    this.btnFold = btnFold;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoExpandableContentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoExpandableContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created without attaching, so attachment happens only through addView when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_video_expandable_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoExpandableContentViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    @SuppressWarnings("NullableProblems")
    TextView btnExpand;
    TextView btnFold;
    CollapsibleTextView tvContent;
    int id;
    missingId: {
      id = R.id.btn_expand;
      btnExpand = rootView.findViewById(id);
      if (btnExpand == null) {
        break missingId;
      }

      id = R.id.btn_fold;
      btnFold = rootView.findViewById(id);
      if (btnFold == null) {
        break missingId;
      }

      // The content view's id is read from another R class; if both buttons exist but this view
      // does not, id keeps this value and the message names tv_content.
      id = com.baidu.ugc.R.id.tv_content;
      tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      return new ViewVideoExpandableContentViewBinding((FrameLayout) rootView, btnExpand, btnFold,
          tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
