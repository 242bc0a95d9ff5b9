/*
 * Maps the template_recommend_item_light layout to typed fields, with a LinearLayout root. bind
 * looks up twelve ids in a fixed order and aborts on the first one missing, naming it in a
 * NullPointerException. Otherwise it builds one immutable holder. Unlike the regular item binding,
 * image_wrapper is typed as a RoundCornerView, and there is no function_ll or root alias field.
 * Both inflate overloads create the tree unattached, optionally add it to the parent, and finish
 * in bind.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.baseui.RoundCornerView;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.templates.views.IdentificationStatusTag;

public final class TemplateRecommendItemLightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewStub authorViewStub;

  @NonNull
  public final IdentificationStatusTag identificationTag;

  /**
   * image_wrapper must be a RoundCornerView here. findViewById's generic result is cast to that
   * type, so a different view type at this id throws ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final RoundCornerView imageWrapper;

  @NonNull
  public final FCImageView ivCardType;

  @NonNull
  public final NetImgView ivCover;

  @NonNull
  public final FCImageView ivLikeIcon;

  @NonNull
  public final FrameLayout likeIconWrapper;

  @NonNull
  public final FrameLayout likeWrapper;

  /**
   * Held as an uninflated stub. After the stub is inflated, the field no longer points at anything
   * in the tree.
   */
  @NonNull
  public final ViewStub notInterestedViewStub;

  @NonNull
  public final ViewStub readCountViewStub;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLikeCount;

  private TemplateRecommendItemLightBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub authorViewStub, @NonNull IdentificationStatusTag identificationTag,
      @NonNull RoundCornerView imageWrapper, @NonNull FCImageView ivCardType,
      @NonNull NetImgView ivCover, @NonNull FCImageView ivLikeIcon,
      @NonNull FrameLayout likeIconWrapper, @NonNull FrameLayout likeWrapper,
      @NonNull ViewStub notInterestedViewStub, @NonNull ViewStub readCountViewStub,
      @NonNull TextView tvContent, @NonNull TextView tvLikeCount) {
    this.rootView = rootView;
    this.authorViewStub = authorViewStub;
    this.identificationTag = identificationTag;
    this.imageWrapper = imageWrapper;
    this.ivCardType = ivCardType;
    this.ivCover = ivCover;
    this.ivLikeIcon = ivLikeIcon;
    this.likeIconWrapper = likeIconWrapper;
    this.likeWrapper = likeWrapper;
    this.notInterestedViewStub = notInterestedViewStub;
    this.readCountViewStub = readCountViewStub;
    this.tvContent = tvContent;
    this.tvLikeCount = tvLikeCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateRecommendItemLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateRecommendItemLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation so that the parent only provides layout parameters. The
    // manual addView below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.template_recommend_item_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateRecommendItemLightBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup. A null result jumps out of the block with id naming the
    // first missing view, and the remaining lookups are skipped.
    missingId: {
      id = R.id.author_view_stub;
      ViewStub authorViewStub = rootView.findViewById(id);
      if (authorViewStub == null) {
        break missingId;
      }

      id = R.id.identification_tag;
      IdentificationStatusTag identificationTag = rootView.findViewById(id);
      if (identificationTag == null) {
        break missingId;
      }

      id = R.id.image_wrapper;
      RoundCornerView imageWrapper = rootView.findViewById(id);
      if (imageWrapper == null) {
        break missingId;
      }

      id = R.id.iv_card_type;
      FCImageView ivCardType = rootView.findViewById(id);
      if (ivCardType == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      NetImgView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_like_icon;
      FCImageView ivLikeIcon = rootView.findViewById(id);
      if (ivLikeIcon == null) {
        break missingId;
      }

      id = R.id.like_icon_wrapper;
      FrameLayout likeIconWrapper = rootView.findViewById(id);
      if (likeIconWrapper == null) {
        break missingId;
      }

      id = R.id.like_wrapper;
      FrameLayout likeWrapper = rootView.findViewById(id);
      if (likeWrapper == null) {
        break missingId;
      }

      id = R.id.not_interested_view_stub;
      ViewStub notInterestedViewStub = rootView.findViewById(id);
      if (notInterestedViewStub == null) {
        break missingId;
      }

      id = R.id.read_count_view_stub;
      ViewStub readCountViewStub = rootView.findViewById(id);
      if (readCountViewStub == null) {
        break missingId;
      }

      // tv_content is resolved through com.baidu.ugc.R rather than the app's R. The layout's view
      // must carry that module's id, or this lookup returns null and bind fails here.
      id = com.baidu.ugc.R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      TextView tvLikeCount = rootView.findViewById(id);
      if (tvLikeCount == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A layout whose root is not a
      // LinearLayout therefore passes all the checks and then throws ClassCastException here.
      return new TemplateRecommendItemLightBinding((LinearLayout) rootView, authorViewStub,
          identificationTag, imageWrapper, ivCardType, ivCover, ivLikeIcon, likeIconWrapper,
          likeWrapper, notInterestedViewStub, readCountViewStub, tvContent, tvLikeCount);
    }
    // getResourceName converts the id left by the break into its package:type/entry name. That
    // name is appended to the message of the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
