/*
 * Holds typed references to the views of the template_recommend_hot_topics layout. inflate builds
 * the layout's view tree and passes it to bind. bind looks up the recycler view and the 24-hour
 * block by id and keeps them in final fields beside the root. A caller either inflates a new tree
 * or binds one it already has. Both paths end in bind, so a tree missing either id fails the same
 * way.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class TemplateRecommendHotTopicsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView hotActivityRecyclerview;

  @NonNull
  public final LinearLayout ll24HoursHot;

  private TemplateRecommendHotTopicsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView hotActivityRecyclerview, @NonNull LinearLayout ll24HoursHot) {
    this.rootView = rootView;
    this.hotActivityRecyclerview = hotActivityRecyclerview;
    this.ll24HoursHot = ll24HoursHot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateRecommendHotTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateRecommendHotTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout parameters.
    // Attaching is then done by hand below, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.template_recommend_hot_topics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateRecommendHotTopicsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried. When a lookup returns null, the break leaves id naming
    // that missing view for the message after the block.
    missingId: {
      id = R.id.hot_activity_recyclerview;
      RecyclerView hotActivityRecyclerview = rootView.findViewById(id);
      if (hotActivityRecyclerview == null) {
        break missingId;
      }

      id = R.id.ll_24_hours_hot;
      LinearLayout ll24HoursHot = rootView.findViewById(id);
      if (ll24HoursHot == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new TemplateRecommendHotTopicsBinding((LinearLayout) rootView, hotActivityRecyclerview,
          ll24HoursHot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
