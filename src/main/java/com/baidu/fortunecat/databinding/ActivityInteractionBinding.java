/*
 * Gives typed access to the views of the interaction screen layout: a LinearLayout root, an
 * indicator, a title bar and a pager. Either inflate overload builds the view tree and hands its
 * root to bind. bind finds each child by id once, so callers use the final fields instead of
 * repeated findViewById calls.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.TitleBarView;
import com.baidu.fortunecat.baseui.ViewPagerFixed;
import com.baidu.walletsdk.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * A view binding class for the layout {@code R.layout.activity_interaction}
 */
public final class ActivityInteractionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a child lookup: bind casts the root into this field, so it is the same object that
   * getRoot() returns.
   */
  @NonNull
  public final LinearLayout interactionRoot;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final ViewPagerFixed viewPager;

  private ActivityInteractionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout interactionRoot, @NonNull MagicIndicator magicIndicator,
      @NonNull TitleBarView titleBar, @NonNull ViewPagerFixed viewPager) {
    this.rootView = rootView;
    this.interactionRoot = interactionRoot;
    this.magicIndicator = magicIndicator;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInteractionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because LayoutInflater would otherwise return the parent rather
    // than the new root, and bind needs the root. The parent only supplies layout params, and
    // attaching is done by hand below.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_interaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInteractionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the id of the first
    // missing view, in the order checked below.
    missingId: {
      LinearLayout interactionRoot = (LinearLayout) rootView;

      id = com.baidu.fortunecat.R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = com.baidu.lib_live.R.id.view_pager;
      ViewPagerFixed viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityInteractionBinding((LinearLayout) rootView, interactionRoot,
          magicIndicator, titleBar, viewPager);
    }
    // Turns the int id into a readable name, for example package:id/view_pager when the pager
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
