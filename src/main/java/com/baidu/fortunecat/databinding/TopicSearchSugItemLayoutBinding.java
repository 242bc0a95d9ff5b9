/*
 * Binds a search-suggestion row whose LinearLayout root is also exposed as topicSugRoot, next to
 * the single text view it shows. inflate and bind share one path, and bind fails fast when the
 * text view is absent.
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

public final class TopicSearchSugItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout topicSugRoot;

  @NonNull
  public final TextView topicSugText;

  private TopicSearchSugItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout topicSugRoot, @NonNull TextView topicSugText) {
    this.rootView = rootView;
    this.topicSugRoot = topicSugRoot;
    this.topicSugText = topicSugText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicSearchSugItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicSearchSugItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails on addView. The inflater itself is always told
    // not to attach.
    View root = inflater.inflate(R.layout.topic_search_sug_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicSearchSugItemLayoutBinding bind(@NonNull View rootView) {
    // topicSugRoot is the root view itself, not a child, so topicSugRoot and getRoot() return the
    // same object. A root of another type throws ClassCastException here, before any lookup.
    LinearLayout topicSugRoot = (LinearLayout) rootView;

    int id = R.id.topic_sug_text;
    TextView topicSugText = rootView.findViewById(id);
    // With only one required child there is no labeled block. The error message carries the full
    // resource name that getResourceName returns for topic_sug_text.
    if (topicSugText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new TopicSearchSugItemLayoutBinding((LinearLayout) rootView, topicSugRoot, topicSugText);
  }
}
