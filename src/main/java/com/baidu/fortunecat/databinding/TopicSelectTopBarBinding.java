/*
 * Binds the topic selection top bar, whose LinearLayout root doubles as searchContainer, to its
 * search field, delete icon and cancel text. Either inflate overload ends in bind. bind checks
 * three children in order and throws with the resource name of the first one missing, so a binding
 * is only ever built complete.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;

public final class TopicSelectTopBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final FCImageView topicSearchDelete;

  @NonNull
  public final TextView tvSearchCancel;

  private TopicSelectTopBarBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull LinearLayout searchContainer, @NonNull FCImageView topicSearchDelete,
      @NonNull TextView tvSearchCancel) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.searchContainer = searchContainer;
    this.topicSearchDelete = topicSearchDelete;
    this.tvSearchCancel = tvSearchCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicSelectTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicSelectTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation rather than inside it. A true attachToParent with a null
    // parent throws on addView.
    View root = inflater.inflate(R.layout.topic_select_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicSelectTopBarBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the child being searched, so a break reports the exact missing ID. For example, if
    // et_search is found but topic_search_delete is not, the message names topic_search_delete.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      // searchContainer is the root itself, so it and getRoot() are the same LinearLayout. The
      // cast throws ClassCastException for any other root type.
      LinearLayout searchContainer = (LinearLayout) rootView;

      id = R.id.topic_search_delete;
      FCImageView topicSearchDelete = rootView.findViewById(id);
      if (topicSearchDelete == null) {
        break missingId;
      }

      id = R.id.tv_search_cancel;
      TextView tvSearchCancel = rootView.findViewById(id);
      if (tvSearchCancel == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The root is cast again here, matching
      // searchContainer.
      return new TopicSelectTopBarBinding((LinearLayout) rootView, etSearch, searchContainer,
          topicSearchDelete, tvSearchCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
