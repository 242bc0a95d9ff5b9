/*
 * Binds the post-creation screen: topic icon and label, topic selector row, photo grid, bottom
 * bar, close and publish controls, content editor and save-draft label, under a RelativeLayout
 * root. inflate builds the layout and calls bind. bind looks up each child by ID, stopping at the
 * first one that is missing, and also exposes the root itself through a public field.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.ContentEditorView;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.ui.publisher.post.views.PhotoGridView;

public final class ActivityPublisherCreatePostBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final FCImageView ivTopic;

  @NonNull
  public final LinearLayout llTopicSelect;

  @NonNull
  public final PhotoGridView photoList;

  @NonNull
  public final LinearLayout publishBottomLayout;

  @NonNull
  public final FCImageView publisherPostClose;

  @NonNull
  public final ContentEditorView publisherPostContent;

  @NonNull
  public final TextView publisherPostPublish;

  /**
   * This is the layout root itself, not a child found by ID, so it cannot be missing.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView saveDraftLayout;

  @NonNull
  public final TextView tvTopic;

  private ActivityPublisherCreatePostBinding(@NonNull RelativeLayout rootLayout,
      @NonNull FCImageView ivTopic, @NonNull LinearLayout llTopicSelect,
      @NonNull PhotoGridView photoList, @NonNull LinearLayout publishBottomLayout,
      @NonNull FCImageView publisherPostClose, @NonNull ContentEditorView publisherPostContent,
      @NonNull TextView publisherPostPublish, @NonNull RelativeLayout rootView,
      @NonNull TextView saveDraftLayout, @NonNull TextView tvTopic) {
    this.rootLayout = rootLayout;
    this.ivTopic = ivTopic;
    this.llTopicSelect = llTopicSelect;
    this.photoList = photoList;
    this.publishBottomLayout = publishBottomLayout;
    this.publisherPostClose = publisherPostClose;
    this.publisherPostContent = publisherPostContent;
    this.publisherPostPublish = publisherPostPublish;
    this.rootView = rootView;
    this.saveDraftLayout = saveDraftLayout;
    this.tvTopic = tvTopic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityPublisherCreatePostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublisherCreatePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters at this point; attaching is left to addView. With
    // attachToParent true, a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_publisher_create_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublisherCreatePostBinding bind(@NonNull View rootView) {
    int id;
    // id is written before every lookup, so a break leaves id naming the view that returned null,
    // and the error path reports that view.
    missingId: {
      id = R.id.iv_topic;
      FCImageView ivTopic = rootView.findViewById(id);
      if (ivTopic == null) {
        break missingId;
      }

      id = R.id.ll_topic_select;
      LinearLayout llTopicSelect = rootView.findViewById(id);
      if (llTopicSelect == null) {
        break missingId;
      }

      id = R.id.photo_list;
      PhotoGridView photoList = rootView.findViewById(id);
      if (photoList == null) {
        break missingId;
      }

      id = R.id.publish_bottom_layout;
      LinearLayout publishBottomLayout = rootView.findViewById(id);
      if (publishBottomLayout == null) {
        break missingId;
      }

      id = R.id.publisher_post_close;
      FCImageView publisherPostClose = rootView.findViewById(id);
      if (publisherPostClose == null) {
        break missingId;
      }

      id = R.id.publisher_post_content;
      ContentEditorView publisherPostContent = rootView.findViewById(id);
      if (publisherPostContent == null) {
        break missingId;
      }

      id = R.id.publisher_post_publish;
      TextView publisherPostPublish = rootView.findViewById(id);
      if (publisherPostPublish == null) {
        break missingId;
      }

      // The root is cast here, between lookups. A root that is not a RelativeLayout therefore
      // throws ClassCastException before save_draft_layout and tv_topic are checked.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      id = R.id.save_draft_layout;
      TextView saveDraftLayout = rootView.findViewById(id);
      if (saveDraftLayout == null) {
        break missingId;
      }

      id = R.id.tv_topic;
      TextView tvTopic = rootView.findViewById(id);
      if (tvTopic == null) {
        break missingId;
      }

      // The first and ninth arguments are the same root object, so the rootLayout field and the
      // rootView field point to one view.
      return new ActivityPublisherCreatePostBinding((RelativeLayout) rootView, ivTopic,
          llTopicSelect, photoList, publishBottomLayout, publisherPostClose, publisherPostContent,
          publisherPostPublish, rootView2, saveDraftLayout, tvTopic);
    }
    // The failing ID is converted to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
