/*
 * Holds direct references to the views of the home_fragment_view layout, so callers avoid repeated
 * lookups. Callers get an instance in one of two ways: inflate creates the layout and hands it to
 * bind, or bind is called on a view that is already inflated. The constructor is private, so bind
 * is the only place the fields get set. bind looks up each required child by id and throws if any
 * is absent, so a returned binding always has every field filled.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.feed.R;

public final class HomeFragmentViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FCImageView btnMessage;

  @NonNull
  public final FrameLayout feedTabContainer;

  @NonNull
  public final FCImageView ivHasLiveIcon;

  @NonNull
  public final View tipsMessage;

  /**
   * This field is not looked up by id. bind fills it with the root view itself, so topArea and
   * getRoot() return the same FrameLayout.
   */
  @NonNull
  public final FrameLayout topArea;

  private HomeFragmentViewBinding(@NonNull FrameLayout rootView, @NonNull FCImageView btnMessage,
      @NonNull FrameLayout feedTabContainer, @NonNull FCImageView ivHasLiveIcon,
      @NonNull View tipsMessage, @NonNull FrameLayout topArea) {
    this.rootView = rootView;
    this.btnMessage = btnMessage;
    this.feedTabContainer = feedTabContainer;
    this.ivHasLiveIcon = ivHasLiveIcon;
    this.tipsMessage = tipsMessage;
    this.topArea = topArea;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params for it, even though attaching is
   * deferred. When attachToParent is true, parent must be non-null because addView is then called
   * on it.
   */
  @NonNull
  public static HomeFragmentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.home_fragment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break out of this block leaves id naming the
    // first missing view. Lookups run in field order and stop at that first gap.
    missingId: {
      id = R.id.btn_message;
      FCImageView btnMessage = rootView.findViewById(id);
      if (btnMessage == null) {
        break missingId;
      }

      id = R.id.feed_tab_container;
      FrameLayout feedTabContainer = rootView.findViewById(id);
      if (feedTabContainer == null) {
        break missingId;
      }

      id = R.id.iv_has_live_icon;
      FCImageView ivHasLiveIcon = rootView.findViewById(id);
      if (ivHasLiveIcon == null) {
        break missingId;
      }

      id = R.id.tips_message;
      View tipsMessage = rootView.findViewById(id);
      if (tipsMessage == null) {
        break missingId;
      }

      FrameLayout topArea = (FrameLayout) rootView;

      return new HomeFragmentViewBinding((FrameLayout) rootView, btnMessage, feedTabContainer,
          ivHasLiveIcon, tipsMessage, topArea);
    }
    // getResourceName turns the int id into its package:type/entry name for the message. For
    // example, a missing btn_message is reported by that name rather than by a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
