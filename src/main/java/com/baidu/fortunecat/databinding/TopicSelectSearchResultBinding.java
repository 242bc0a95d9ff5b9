/*
 * Binds the topic search result panel, a LinearLayout exposed both as the root and as
 * topicSearchResult, to its tips text and tips icon. Inflation funnels into bind, which checks the
 * two children in order and throws on the first that is absent.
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
import com.baidu.fortunecat.baseui.FCImageView;

public final class TopicSelectSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchResultTips;

  @NonNull
  public final LinearLayout topicSearchResult;

  @NonNull
  public final FCImageView topicSearchTipsIc;

  private TopicSelectSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView searchResultTips, @NonNull LinearLayout topicSearchResult,
      @NonNull FCImageView topicSearchTipsIc) {
    this.rootView = rootView;
    this.searchResultTips = searchResultTips;
    this.topicSearchResult = topicSearchResult;
    this.topicSearchTipsIc = topicSearchTipsIc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicSelectSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicSelectSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attaching is manual, and it needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.topic_select_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicSelectSearchResultBinding bind(@NonNull View rootView) {
    int id;
    // Only two lookups can fail. The root cast between them does not touch id, so a break still
    // reports the ID of the child that was not found.
    missingId: {
      id = R.id.search_result_tips;
      TextView searchResultTips = rootView.findViewById(id);
      if (searchResultTips == null) {
        break missingId;
      }

      // topicSearchResult is the root itself. For a non-LinearLayout root this cast throws
      // ClassCastException after search_result_tips has been found, and before the icon is
      // searched.
      LinearLayout topicSearchResult = (LinearLayout) rootView;

      id = R.id.topic_search_tips_ic;
      FCImageView topicSearchTipsIc = rootView.findViewById(id);
      if (topicSearchTipsIc == null) {
        break missingId;
      }

      return new TopicSelectSearchResultBinding((LinearLayout) rootView, searchResultTips,
          topicSearchResult, topicSearchTipsIc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
