/*
 * Binds the footprint screen layout, a FrameLayout root around a required container, to an object
 * with typed fields. inflate creates the tree and calls bind, which looks up the container by id
 * and throws naming it if it cannot be found.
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
 * A view binding class for the layout {@code R.layout.activity_my_footprint}
 */
public final class ActivityMyFootprintBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * Filled from the root in bind, so it and getRoot() are the same FrameLayout.
   */
  @NonNull
  public final FrameLayout myFootprintRoot;

  private ActivityMyFootprintBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull FrameLayout myFootprintRoot) {
    this.rootView = rootView;
    this.container = container;
    this.myFootprintRoot = myFootprintRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyFootprintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyFootprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_my_footprint, parent, false);
    // Needs a non-null parent when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyFootprintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      FrameLayout myFootprintRoot = (FrameLayout) rootView;

      return new ActivityMyFootprintBinding((FrameLayout) rootView, container, myFootprintRoot);
    }
    // Reached only when the container lookup fails. getResourceName turns its int id into a name
    // such as package:id/container for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
