/*
 * Inflates or wraps the activity_base_modify_data layout and keeps typed references to its
 * LinearLayout root and two required descendants, a RelativeLayout and a TitleBarView. Both
 * inflate overloads end in bind, which looks up each view by id and throws rather than return a
 * partly filled instance. Every field of a constructed object is therefore non-null, and
 * baseSettingLayout is the root itself.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.TitleBarView;
import com.baidu.walletsdk.R;

public final class ActivityBaseModifyDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseSettingLayout;

  @NonNull
  public final RelativeLayout settingsContent;

  @NonNull
  public final TitleBarView titleBar;

  private ActivityBaseModifyDataBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baseSettingLayout, @NonNull RelativeLayout settingsContent,
      @NonNull TitleBarView titleBar) {
    this.rootView = rootView;
    this.baseSettingLayout = baseSettingLayout;
    this.settingsContent = settingsContent;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseModifyDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseModifyDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, but attaching is left to
    // the next step so that bind receives the inflated root itself. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_base_modify_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseModifyDataBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so breaking out leaves id holding the first view that
    // was not found.
    missingId: {
      LinearLayout baseSettingLayout = (LinearLayout) rootView;

      id = com.baidu.fortunecat.R.id.settings_content;
      RelativeLayout settingsContent = rootView.findViewById(id);
      if (settingsContent == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityBaseModifyDataBinding((LinearLayout) rootView, baseSettingLayout,
          settingsContent, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
