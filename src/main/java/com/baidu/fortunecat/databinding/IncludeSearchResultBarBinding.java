/*
 * Binds the include_search_result_bar layout to six typed views plus its root. The inflate methods
 * build the layout and pass the root to bind. bind checks each child by id in order and then
 * constructs the binding. llSearchBar is the root itself rather than a found child, so it is
 * identical to what getRoot returns. A missing child aborts binding with an exception naming its
 * id, so a half-filled binding is never returned.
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

public final class IncludeSearchResultBarBinding implements ViewBinding {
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
  public final TextView tvSearchHint;

  private IncludeSearchResultBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull EditText etSearch, @NonNull LinearLayout llSearchBar,
      @NonNull LinearLayout searchContainer, @NonNull ImageView tvClearKeywords,
      @NonNull TextView tvSearchHint) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.etSearch = etSearch;
    this.llSearchBar = llSearchBar;
    this.searchContainer = searchContainer;
    this.tvClearKeywords = tvClearKeywords;
    this.tvSearchHint = tvSearchHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSearchResultBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller receives a detached root and decides where
    // it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSearchResultBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is this layout's root, not the parent. The
    // optional addView below does the attaching instead.
    View root = inflater.inflate(R.layout.include_search_result_bar, parent, false);
    if (attachToParent) {
      // This call throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSearchResultBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Only the most recent id assignment survives a break, which is why each lookup first stores
    // its id. The order btn_back, et_search, search_container, tv_clear_keywords, tv_search_hint
    // decides which missing view gets reported.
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

      // No lookup happens here. The root stands in as llSearchBar, so this step cannot trigger the
      // missing-view path, and the cast throws ClassCastException for a non-LinearLayout root.
      LinearLayout llSearchBar = (LinearLayout) rootView;

      id = R.id.search_container;
      LinearLayout searchContainer = rootView.findViewById(id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.tv_clear_keywords;
      ImageView tvClearKeywords = rootView.findViewById(id);
      if (tvClearKeywords == null) {
        break missingId;
      }

      id = R.id.tv_search_hint;
      TextView tvSearchHint = rootView.findViewById(id);
      if (tvSearchHint == null) {
        break missingId;
      }

      // rootView and llSearchBar reach the constructor as one object, so changing either field's
      // view changes the other.
      return new IncludeSearchResultBarBinding((LinearLayout) rootView, btnBack, etSearch,
          llSearchBar, searchContainer, tvClearKeywords, tvSearchHint);
    }
    // This line is reached only after a break, when id holds the first id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
