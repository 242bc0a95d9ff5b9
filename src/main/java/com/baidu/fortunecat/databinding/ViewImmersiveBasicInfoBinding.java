/*
 * Holds typed references to the views of the view_immersive_basic_info layout, whose root is a
 * LinearLayout. Callers either inflate the layout through one of the two inflate methods or hand
 * an already inflated root to bind. Both paths end in bind, which looks up each required child by
 * id and then builds the instance through the private constructor. The references are final and
 * set once, so a binding keeps pointing at the tree it was bound to.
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
import com.baidu.fortunecat.ui.detail.immersive.ImmersiveIdentifyInfoView;
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView;
import com.baidu.fortunecat.ui.templates.views.TopicDarkTagView;

public final class ViewImmersiveBasicInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout authorInfoView;

  @NonNull
  public final TextView btnFocus;

  @NonNull
  public final ImmersiveIdentifyInfoView identifyStatus;

  /**
   * Not looked up by id: bind sets it to the root itself, so this field and getRoot() return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout immersiveBasicInfoView;

  @NonNull
  public final AnchorAvatarView ivAvatar;

  /**
   * This is the stub as found at bind time, and the field is final, so it still refers to that
   * stub object after the stub has been inflated.
   */
  @NonNull
  public final ViewStub stubGoodsLittle;

  @NonNull
  public final TopicDarkTagView topicTag;

  @NonNull
  public final TextView tvExpandContent;

  @NonNull
  public final TextView tvName;

  private ViewImmersiveBasicInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout authorInfoView, @NonNull TextView btnFocus,
      @NonNull ImmersiveIdentifyInfoView identifyStatus,
      @NonNull LinearLayout immersiveBasicInfoView, @NonNull AnchorAvatarView ivAvatar,
      @NonNull ViewStub stubGoodsLittle, @NonNull TopicDarkTagView topicTag,
      @NonNull TextView tvExpandContent, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.authorInfoView = authorInfoView;
    this.btnFocus = btnFocus;
    this.identifyStatus = identifyStatus;
    this.immersiveBasicInfoView = immersiveBasicInfoView;
    this.ivAvatar = ivAvatar;
    this.stubGoodsLittle = stubGoodsLittle;
    this.topicTag = topicTag;
    this.tvExpandContent = tvExpandContent;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImmersiveBasicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImmersiveBasicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // without adding the view, and the add happens on the next line only when asked for. If
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.view_immersive_basic_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImmersiveBasicInfoBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id in `id`.
    int id;
    // Children are looked up in a fixed order, and the first one missing ends the block. For
    // example, if author_info_view is found but btn_focus is not, id becomes R.id.btn_focus, the
    // lookups after it are skipped, and only that one id is reported.
    missingId: {
      LinearLayout authorInfoView = rootView.findViewById(R.id.author_info_view);
      if (authorInfoView == null) {
        id = R.id.author_info_view;
        break missingId;
      }
      TextView btnFocus = rootView.findViewById(R.id.btn_focus);
      if (btnFocus == null) {
        id = R.id.btn_focus;
        break missingId;
      }
      ImmersiveIdentifyInfoView identifyStatus = rootView.findViewById(R.id.identify_status);
      if (identifyStatus == null) {
        id = R.id.identify_status;
        break missingId;
      }
      // If the root is not a LinearLayout, this cast throws a ClassCastException before any of the
      // remaining lookups run.
      LinearLayout immersiveBasicInfoView = (LinearLayout) rootView;
      // This id comes from the lib_live module's R class rather than the app's, so the avatar in
      // the layout must carry that library id.
      AnchorAvatarView ivAvatar = rootView.findViewById(com.baidu.lib_live.R.id.iv_avatar);
      if (ivAvatar == null) {
        id = com.baidu.lib_live.R.id.iv_avatar;
        break missingId;
      }
      ViewStub stubGoodsLittle = rootView.findViewById(R.id.stub_goods_little);
      if (stubGoodsLittle == null) {
        id = R.id.stub_goods_little;
        break missingId;
      }
      TopicDarkTagView topicTag = rootView.findViewById(R.id.topic_tag);
      if (topicTag == null) {
        id = R.id.topic_tag;
        break missingId;
      }
      TextView tvExpandContent = rootView.findViewById(R.id.tv_expand_content);
      if (tvExpandContent == null) {
        id = R.id.tv_expand_content;
        break missingId;
      }
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        id = R.id.tv_name;
        break missingId;
      }
      return new ViewImmersiveBasicInfoBinding((LinearLayout) rootView, authorInfoView, btnFocus,
          identifyStatus, immersiveBasicInfoView, ivAvatar, stubGoodsLittle, topicTag,
          tvExpandContent, tvName);
    }
    // Reached only through a break. The numeric id is turned into its package:type/entry resource
    // name, such as one ending in id/btn_focus, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
