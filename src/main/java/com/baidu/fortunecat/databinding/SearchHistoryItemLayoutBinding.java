/*
 * Binds the search-history item layout, whose top-level view is itself the only TextView. No id
 * lookup is done: bind casts the root and stores it both as the root and as searchHistoryText, so
 * both fields refer to the same object.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class SearchHistoryItemLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView searchHistoryText;

  private SearchHistoryItemLayoutBinding(@NonNull TextView rootView,
      @NonNull TextView searchHistoryText) {
    this.rootView = rootView;
    this.searchHistoryText = searchHistoryText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null for addView below to succeed.
    View root = inflater.inflate(R.layout.search_history_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHistoryItemLayoutBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null argument at run time, so this check gives a named error
    // for that case. There is no missing-view case here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a TextView.
    TextView searchHistoryText = (TextView) rootView;

    return new SearchHistoryItemLayoutBinding((TextView) rootView, searchHistoryText);
  }
}
