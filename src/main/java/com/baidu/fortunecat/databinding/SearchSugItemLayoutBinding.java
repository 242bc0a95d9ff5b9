/*
 * Binds the search-suggestion item layout, a LinearLayout wrapping one TextView, to a typed field.
 * inflate builds the tree and passes its root to bind. bind looks up search_sug_text and returns a
 * binding holding it, or throws with that id's resource name if the view is absent.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class SearchSugItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchSugText;

  private SearchSugItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView searchSugText) {
    this.rootView = rootView;
    this.searchSugText = searchSugText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSugItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSugItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so that parent only supplies layout
    // params until addView runs below.
    View root = inflater.inflate(R.layout.search_sug_item_layout, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSugItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, any break here always reports search_sug_text.
    missingId: {
      id = R.id.search_sug_text;
      TextView searchSugText = (TextView) rootView.findViewById(id);
      if (searchSugText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top-level view is not a LinearLayout.
      return new SearchSugItemLayoutBinding((LinearLayout) rootView, searchSugText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
