/*
 * Binds a LinearLayout-rooted layout that must contain a LinearLayout with id right_root. With a
 * single required child, bind checks that id directly rather than through a labeled block. The
 * root is exposed both through getRoot and through the public root field.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class GoodsActivityThreeThemeTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rightRoot;

  @NonNull
  public final LinearLayout root;

  private GoodsActivityThreeThemeTypeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rightRoot, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.rightRoot = rightRoot;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsActivityThreeThemeTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsActivityThreeThemeTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that bind gets the layout's root; when attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.goods_activity_three_theme_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsActivityThreeThemeTypeBinding bind(@NonNull View rootView) {
    // The search covers rootView and its descendants, and a right_root of another class throws
    // ClassCastException.
    LinearLayout rightRoot = rootView.findViewById(R.id.right_root);
    if (rightRoot == null) {
      // Resolves right_root to its resource name for the error message.
      String missingId = rootView.getResources().getResourceName(R.id.right_root);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // root is rootView itself, not a looked-up child, so a root that is not a LinearLayout throws
    // ClassCastException.
    LinearLayout root = (LinearLayout) rootView;

    return new GoodsActivityThreeThemeTypeBinding((LinearLayout) rootView, rightRoot, root);
  }
}
