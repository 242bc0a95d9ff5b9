/*
 * Binds an expandable text layout, a FrameLayout holding a CollapsibleTextView and an expand
 * TextView, to final fields. The layout resource comes from com.baidu.fortunecat.R while both ids
 * come from com.baidu.ugc.R. inflate builds the root and optionally attaches it, and bind checks
 * both views before construction, so btnExpand and tvContent are never null once an instance
 * exists.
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

import com.baidu.fortunecat.baseui.CollapsibleTextView;
import com.baidu.ugc.R;

public final class ViewFocusExpandableContentViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnExpand;

  @NonNull
  public final CollapsibleTextView tvContent;

  private ViewFocusExpandableContentViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnExpand, @NonNull CollapsibleTextView tvContent) {
    this.rootView = rootView;
    this.btnExpand = btnExpand;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFocusExpandableContentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFocusExpandableContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the attach flag false means the returned root has no parent yet; the addView
    // below is the only place it gets attached.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.view_focus_expandable_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFocusExpandableContentViewBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      // btn_expand is looked up before tv_content, so when both are missing the error names
      // btn_expand.
      id = R.id.btn_expand;
      TextView btnExpand = rootView.findViewById(id);
      if (btnExpand == null) {
        break missingId;
      }

      id = R.id.tv_content;
      CollapsibleTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      return new ViewFocusExpandableContentViewBinding((FrameLayout) rootView, btnExpand,
          tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
