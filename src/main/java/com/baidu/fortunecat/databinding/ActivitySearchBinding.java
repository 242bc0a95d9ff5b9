/*
 * Binds the search screen: a DrawerLayout root that also fills the drawerView field, a content
 * container, and an included drawer panel. The panel has its own binding, so its views are reached
 * through searchRight. inflate builds the layout and calls bind. bind checks the container and
 * panel IDs and throws with the name of the first one missing.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.baidu.ugc.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final DrawerLayout drawerView;

  @NonNull
  public final IncludeSearchDrawerLayoutBinding searchRight;

  private ActivitySearchBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout container,
      @NonNull DrawerLayout drawerView, @NonNull IncludeSearchDrawerLayoutBinding searchRight) {
    this.rootView = rootView;
    this.container = container;
    this.drawerView = drawerView;
    this.searchRight = searchRight;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from the fortunecat R class, while the view IDs below mix that class with
    // the imported com.baidu.ugc.R.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // The root is cast before the panel lookup, so a root that is not a DrawerLayout throws
      // ClassCastException even if search_right exists.
      DrawerLayout drawerView = (DrawerLayout) rootView;

      id = com.baidu.fortunecat.R.id.search_right;
      View searchRight = rootView.findViewById(id);
      if (searchRight == null) {
        break missingId;
      }
      // The included panel is bound by its own bind method. Any failure there is thrown from that
      // call and does not go through the error path of this method.
      IncludeSearchDrawerLayoutBinding binding_searchRight = IncludeSearchDrawerLayoutBinding.bind(searchRight);

      return new ActivitySearchBinding((DrawerLayout) rootView, container, drawerView,
          binding_searchRight);
    }
    // This path is reached only if container or search_right itself is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
