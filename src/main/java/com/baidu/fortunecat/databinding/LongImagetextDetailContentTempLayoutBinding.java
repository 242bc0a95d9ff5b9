/*
 * Binds long_imagetext_detail_content_temp_layout: a LinearLayout root holding a TopicDarkTagView
 * and a LinearLayout named webContainer. inflate produces the tree and passes it to bind. bind
 * requires topic_tag and then web_container, and builds the binding only when both are present.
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
import com.baidu.fortunecat.ui.templates.views.TopicDarkTagView;

public final class LongImagetextDetailContentTempLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopicDarkTagView topicTag;

  @NonNull
  public final LinearLayout webContainer;

  private LongImagetextDetailContentTempLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TopicDarkTagView topicTag, @NonNull LinearLayout webContainer) {
    this.rootView = rootView;
    this.topicTag = topicTag;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LongImagetextDetailContentTempLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the layout's root attributes are not applied as layout params, so the
    // caller sets them before adding the view elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LongImagetextDetailContentTempLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the LinearLayout root rather than the parent, and
    // bind casts that root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.long_imagetext_detail_content_temp_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LongImagetextDetailContentTempLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.topic_tag;
      TopicDarkTagView topicTag = rootView.findViewById(id);
      if (topicTag == null) {
        break missingId;
      }

      // id now holds web_container. If this lookup returns null, the message names this view; a
      // missing topic_tag would already have stopped the chain above.
      id = R.id.web_container;
      LinearLayout webContainer = rootView.findViewById(id);
      if (webContainer == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so missing children are reported before a wrong
      // root type.
      return new LongImagetextDetailContentTempLayoutBinding((LinearLayout) rootView, topicTag,
          webContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
