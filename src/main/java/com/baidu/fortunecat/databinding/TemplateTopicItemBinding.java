/*
 * Binds one topic-template item layout, rooted in a LinearLayout, to its cover wrapper, cover
 * image, not-interested ViewStub and two text views. Both inflate overloads end in bind, which
 * looks up each child once and throws if any is absent. Because every field is final, the binding
 * stays tied to the one view tree it was built from.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.RoundCornerView;
import com.baidu.fortunecat.core.net.NetImgView;

public final class TemplateTopicItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundCornerView imageWrapper;

  @NonNull
  public final NetImgView ivCover;

  @NonNull
  public final ViewStub notInterestedViewStub;

  @NonNull
  public final TextView tvTopicCount;

  @NonNull
  public final TextView tvTopicTitle;

  private TemplateTopicItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundCornerView imageWrapper, @NonNull NetImgView ivCover,
      @NonNull ViewStub notInterestedViewStub, @NonNull TextView tvTopicCount,
      @NonNull TextView tvTopicTitle) {
    this.rootView = rootView;
    this.imageWrapper = imageWrapper;
    this.ivCover = ivCover;
    // The stub itself is kept here. Once the stub is inflated the platform swaps it out of the
    // hierarchy, so this field stays pointing at the removed stub, not at the view that is shown.
    this.notInterestedViewStub = notInterestedViewStub;
    this.tvTopicCount = tvTopicCount;
    this.tvTopicTitle = tvTopicTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateTopicItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateTopicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built against it. Attaching is
    // done by hand below, so when attachToParent is true the parent must be non-null, or addView
    // throws.
    View root = inflater.inflate(R.layout.template_topic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateTopicItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup. On a break it therefore holds the ID of the first child
    // not found, and the order of lookups decides which name the error reports.
    missingId: {
      id = R.id.image_wrapper;
      RoundCornerView imageWrapper = rootView.findViewById(id);
      if (imageWrapper == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      NetImgView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.not_interested_view_stub;
      ViewStub notInterestedViewStub = rootView.findViewById(id);
      if (notInterestedViewStub == null) {
        break missingId;
      }

      id = R.id.tv_topic_count;
      TextView tvTopicCount = rootView.findViewById(id);
      if (tvTopicCount == null) {
        break missingId;
      }

      id = R.id.tv_topic_title;
      TextView tvTopicTitle = rootView.findViewById(id);
      if (tvTopicTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. Any other root type throws ClassCastException
      // here, not the missing-view exception.
      return new TemplateTopicItemBinding((LinearLayout) rootView, imageWrapper, ivCover,
          notInterestedViewStub, tvTopicCount, tvTopicTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
