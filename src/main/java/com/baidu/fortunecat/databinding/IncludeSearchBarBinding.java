/*
 * Binds the include_search_bar layout to typed fields for the back button, search field, clear
 * icon, search text and hint, and two LinearLayouts. Both inflate methods build the layout and
 * pass its root to bind. bind resolves the children by id in a fixed order and then builds the
 * binding. The llSearchBar field is the root view itself rather than a looked-up child, so it and
 * getRoot return the same object. Any child that cannot be found stops binding with an exception
 * that names its id.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class IncludeSearchBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout llSearchBar;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final ImageView tvClearKeywords;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSearchHint;

  private IncludeSearchBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull EditText etSearch, @NonNull LinearLayout llSearchBar,
      @NonNull LinearLayout searchContainer, @NonNull ImageView tvClearKeywords,
      @NonNull TextView tvSearch, @NonNull TextView tvSearchHint) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.etSearch = etSearch;
    this.llSearchBar = llSearchBar;
    this.searchContainer = searchContainer;
    this.tvClearKeywords = tvClearKeywords;
    this.tvSearch = tvSearch;
    this.tvSearchHint = tvSearchHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns this layout's root rather than the parent.
    // The separate addView below performs any attaching.
    View root = inflater.inflate(R.layout.include_search_bar, parent, false);
    if (attachToParent) {
      // This throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSearchBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // On each failed lookup, control jumps past the return to the throw below, carrying the id
    // most recently assigned.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      // The root is taken directly as the search bar container with no id lookup. Because id is
      // not reassigned, this step can never be the one reported as missing, and the cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout llSearchBar = (LinearLayout) rootView;

      id = R.id.search_container;
      LinearLayout searchContainer = rootView.findViewById(id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.tv_clear_keywords;
      // tvClearKeywords is typed ImageView despite its prefix. A view with this id of another type
      // makes the assignment throw ClassCastException.
      ImageView tvClearKeywords = rootView.findViewById(id);
      if (tvClearKeywords == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_search_hint;
      TextView tvSearchHint = rootView.findViewById(id);
      if (tvSearchHint == null) {
        break missingId;
      }

      // rootView and llSearchBar are passed as the same object, so code changing either one
      // changes both.
      return new IncludeSearchBarBinding((LinearLayout) rootView, btnBack, etSearch, llSearchBar,
          searchContainer, tvClearKeywords, tvSearch, tvSearchHint);
    }
    // Only a break reaches here, so id holds the first id in lookup order whose view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
