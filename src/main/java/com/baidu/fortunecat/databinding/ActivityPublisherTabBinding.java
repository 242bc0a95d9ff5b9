/*
 * Binds the publisher tab screen's tab indicator, mask view and pager under a FrameLayout root.
 * inflate creates the layout and passes its root to bind. bind finds the three children in a fixed
 * order and builds the binding, or throws with the name of the first missing ID.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.MagicIndicator;
import com.baidu.fortunecat.baseui.ViewPagerFixed;

public final class ActivityPublisherTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final View tabBarMask;

  @NonNull
  public final ViewPagerFixed viewPager;

  private ActivityPublisherTabBinding(@NonNull FrameLayout rootView,
      @NonNull MagicIndicator magicIndicator, @NonNull View tabBarMask,
      @NonNull ViewPagerFixed viewPager) {
    this.rootView = rootView;
    this.magicIndicator = magicIndicator;
    this.tabBarMask = tabBarMask;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublisherTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublisherTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the new root; addView does the attaching
    // when requested, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_publisher_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublisherTabBinding bind(@NonNull View rootView) {
    int id;
    // Before each search, id is set to the ID being looked up, so on a break it names the view
    // that was not found.
    missingId: {
      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.tab_bar_mask;
      View tabBarMask = rootView.findViewById(id);
      if (tabBarMask == null) {
        break missingId;
      }

      // As in the album layout, the pager ID is taken from the com.baidu.lib_live R class.
      id = com.baidu.lib_live.R.id.view_pager;
      ViewPagerFixed viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new ActivityPublisherTabBinding((FrameLayout) rootView, magicIndicator, tabBarMask,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
