/*
 * Wraps the inflated live special layout, whose FrameLayout root holds one required container, in
 * an object with typed fields. The inflate overloads create the tree and call bind. bind resolves
 * the container by id and throws, naming it, if it is absent.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.ugc.R;

/**
 * A view binding class for the layout {@code R.layout.activity_live_special}
 */
public final class ActivityLiveSpecialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * Holds the root itself, so flRoot, rootView and getRoot() all refer to one FrameLayout.
   */
  @NonNull
  public final FrameLayout flRoot;

  private ActivityLiveSpecialBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull FrameLayout flRoot) {
    this.rootView = rootView;
    this.container = container;
    this.flRoot = flRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveSpecialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveSpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_live_special, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveSpecialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // Only the container lookup can reach the missing-view path; a root of another type instead
      // fails at this cast with ClassCastException.
      FrameLayout flRoot = (FrameLayout) rootView;

      return new ActivityLiveSpecialBinding((FrameLayout) rootView, container, flRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
