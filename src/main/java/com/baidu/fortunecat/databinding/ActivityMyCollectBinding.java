/*
 * Binds the collection screen layout, a FrameLayout root around a required container, to an object
 * with typed fields. inflate builds the tree and passes it to bind, which checks the container by
 * id and throws naming it if absent.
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
 * A view binding class for the layout {@code R.layout.activity_my_collect}
 */
public final class ActivityMyCollectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set from the root itself in bind, so it equals getRoot().
   */
  @NonNull
  public final FrameLayout collectRoot;

  @NonNull
  public final FrameLayout container;

  private ActivityMyCollectBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout collectRoot, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.collectRoot = collectRoot;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_my_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyCollectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any id is assigned and needs no lookup. A root that is not a
      // FrameLayout throws ClassCastException here instead of reaching the missing-view path.
      FrameLayout collectRoot = (FrameLayout) rootView;

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      return new ActivityMyCollectBinding((FrameLayout) rootView, collectRoot, container);
    }
    // Only the container lookup can lead here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
