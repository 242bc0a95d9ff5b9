/*
 * Binds a topic list row, rooted in a RelativeLayout, to its count and name texts, its cover
 * image, the FrameLayout around the cover and an interaction button text. Callers either inflate
 * the row layout or pass an existing view to bind. bind then fills every field or throws, naming
 * the first child it could not find.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.core.net.NetImgView;

public final class TopicListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contentCount;

  @NonNull
  public final NetImgView cover;

  @NonNull
  public final FrameLayout coverFl;

  @NonNull
  public final TextView interactionBtn;

  @NonNull
  public final TextView topicName;

  private TopicListItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView contentCount, @NonNull NetImgView cover, @NonNull FrameLayout coverFl,
      @NonNull TextView interactionBtn, @NonNull TextView topicName) {
    this.rootView = rootView;
    this.contentCount = contentCount;
    this.cover = cover;
    this.coverFl = coverFl;
    this.interactionBtn = interactionBtn;
    this.topicName = topicName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. With attachToParent true the view is added by hand, which
    // requires a non-null parent; with it false the parent only shapes the layout params.
    View root = inflater.inflate(R.layout.topic_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicListItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first null. For example, if cover_fl is
    // missing, id holds that ID when the break lands below, and the later two children are never
    // searched.
    missingId: {
      id = R.id.content_count;
      TextView contentCount = rootView.findViewById(id);
      if (contentCount == null) {
        break missingId;
      }

      id = R.id.cover;
      NetImgView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_fl;
      // coverFl and cover are both searched from the root. Nesting between them is not checked
      // here, only that each exists somewhere under the root.
      FrameLayout coverFl = rootView.findViewById(id);
      if (coverFl == null) {
        break missingId;
      }

      id = R.id.interaction_btn;
      TextView interactionBtn = rootView.findViewById(id);
      if (interactionBtn == null) {
        break missingId;
      }

      id = R.id.topic_name;
      TextView topicName = rootView.findViewById(id);
      if (topicName == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. A root that is not a RelativeLayout fails on
      // this cast with ClassCastException.
      return new TopicListItemLayoutBinding((RelativeLayout) rootView, contentCount, cover, coverFl,
          interactionBtn, topicName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
