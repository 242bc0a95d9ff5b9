/*
 * Binds the message screen layout, a RelativeLayout root with a content frame and a title bar, to
 * an object with typed fields. inflate builds the tree and hands the root to bind. bind finds both
 * children by id and throws, naming the first one that is absent.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.TitleBarView;

/**
 * A view binding class for the layout {@code R.layout.activity_message}
 */
public final class ActivityMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout messageContent;

  @NonNull
  public final TitleBarView titleBar;

  private ActivityMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout messageContent, @NonNull TitleBarView titleBar) {
    this.rootView = rootView;
    this.messageContent = messageContent;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.message_content;
      FrameLayout messageContent = rootView.findViewById(id);
      if (messageContent == null) {
        break missingId;
      }

      // This id is read from a different R class than message_content. If it is not the id used in
      // the layout, findViewById returns null and bind throws with this name.
      id = com.baidu.walletsdk.R.id.title_bar;
      TitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The RelativeLayout cast runs last, so it can throw ClassCastException only after both
      // children were found.
      return new ActivityMessageBinding((RelativeLayout) rootView, messageContent, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
