/*
 * Holds typed references to the activity_topic_select layout, whose root must be a LinearLayout.
 * The references are a LoadDataLayout, a RelativeLayout and two RecyclerViews, plus the root
 * exposed again as root. Both inflate overloads end in bind, which looks up the four children in
 * order and throws a NullPointerException naming the first missing id.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.fortunecat.feed.R;

public final class ActivityTopicSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadDataLayout loadingView;

  /**
   * The same object as the private rootView, made public here. bind assigns it from the root, not
   * by an id lookup.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RelativeLayout topicDefault;

  @NonNull
  public final RecyclerView topicSelectHotList;

  @NonNull
  public final RecyclerView topicSelectSugList;

  private ActivityTopicSelectBinding(@NonNull LinearLayout rootView,
      @NonNull LoadDataLayout loadingView, @NonNull LinearLayout root,
      @NonNull RelativeLayout topicDefault, @NonNull RecyclerView topicSelectHotList,
      @NonNull RecyclerView topicSelectSugList) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.root = root;
    this.topicDefault = topicDefault;
    this.topicSelectHotList = topicSelectHotList;
    this.topicSelectSugList = topicSelectSugList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from com.baidu.fortunecat.R, while every child id in bind comes from the
    // imported com.baidu.fortunecat.feed.R. Those id values must match the ones the layout
    // assigns.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_topic_select, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in order. If loading_view and topic_default are both missing, only loading_view
    // is reported.
    missingId: {
      id = R.id.loading_view;
      LoadDataLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // Cast before the remaining lookups, so a root that is not a LinearLayout fails with
      // ClassCastException even if loading_view was found.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.topic_default;
      RelativeLayout topicDefault = rootView.findViewById(id);
      if (topicDefault == null) {
        break missingId;
      }

      id = R.id.topic_select_hot_list;
      RecyclerView topicSelectHotList = rootView.findViewById(id);
      if (topicSelectHotList == null) {
        break missingId;
      }

      id = R.id.topic_select_sug_list;
      RecyclerView topicSelectSugList = rootView.findViewById(id);
      if (topicSelectSugList == null) {
        break missingId;
      }

      // The root view is passed as both rootView and root, so getRoot() and the root field return
      // the same view.
      return new ActivityTopicSelectBinding((LinearLayout) rootView, loadingView, root,
          topicDefault, topicSelectHotList, topicSelectSugList);
    }
    // id holds the constant of the lookup that failed, and getResourceName gives its
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
