/*
 * Inflates or wraps the activity_base_setting layout and has the same shape as the modify-data
 * binding: a LinearLayout root plus a RelativeLayout and a TitleBarView found by id. Views are
 * resolved only in bind, and the private constructor can be reached only through it. An instance
 * therefore exists only when both descendants were found.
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

public final class ActivityBaseSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseSettingLayout;

  @NonNull
  public final RelativeLayout settingsContent;

  @NonNull
  public final TitleBarView titleBar;

  private ActivityBaseSettingBinding(@NonNull LinearLayout rootView,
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
  public static ActivityBaseSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_base_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // baseSettingLayout is the root itself. The cast throws ClassCastException before any lookup
      // when the layout's root is some other view type.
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

      return new ActivityBaseSettingBinding((LinearLayout) rootView, baseSettingLayout,
          settingsContent, titleBar);
    }
    // getResourceName turns the failing id into a package:id/entry name, so a missing title bar is
    // reported by its entry name title_bar rather than by a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
