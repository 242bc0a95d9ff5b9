/*
 * Maps the template_recommend_item layout to typed fields. bind checks thirteen ids in a fixed
 * order and stops at the first one not found, reporting it by resource name. If every id is found,
 * it packs the views into one immutable object whose root is a RoundCornerView. Both inflate
 * overloads create the tree without attaching it, optionally add it to the parent, and then hand
 * it to bind. Three fields are ViewStubs that bind does not inflate, and roundCornerView is the
 * root itself rather than a child.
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

public final class TemplateRecommendItemBinding implements ViewBinding {
  @NonNull
  private final RoundCornerView rootView;

  /**
   * Each stub field keeps the ViewStub found at bind time. A stub removes itself from the tree
   * once inflated, but this field still points at the stub, not at the view that replaced it.
   */
  @NonNull
  public final ViewStub authorViewStub;

  @NonNull
  public final LinearLayout functionLl;

  @NonNull
  public final IdentificationStatusTag identificationTag;

  @NonNull
  public final FrameLayout imageWrapper;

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

  @NonNull
  public final ViewStub notInterestedViewStub;

  @NonNull
  public final ViewStub readCountViewStub;

  /**
   * The same object as rootView: bind fills it by casting the root, not by a lookup, so
   * findViewById is never used for it.
   */
  @NonNull
  public final RoundCornerView roundCornerView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLikeCount;

  private TemplateRecommendItemBinding(@NonNull RoundCornerView rootView,
      @NonNull ViewStub authorViewStub, @NonNull LinearLayout functionLl,
      @NonNull IdentificationStatusTag identificationTag, @NonNull FrameLayout imageWrapper,
      @NonNull FCImageView ivCardType, @NonNull NetImgView ivCover,
      @NonNull FCImageView ivLikeIcon, @NonNull FrameLayout likeIconWrapper,
      @NonNull FrameLayout likeWrapper, @NonNull ViewStub notInterestedViewStub,
      @NonNull ViewStub readCountViewStub, @NonNull RoundCornerView roundCornerView,
      @NonNull TextView tvContent, @NonNull TextView tvLikeCount) {
    this.rootView = rootView;
    this.authorViewStub = authorViewStub;
    this.functionLl = functionLl;
    this.identificationTag = identificationTag;
    this.imageWrapper = imageWrapper;
    this.ivCardType = ivCardType;
    this.ivCover = ivCover;
    this.ivLikeIcon = ivLikeIcon;
    this.likeIconWrapper = likeIconWrapper;
    this.likeWrapper = likeWrapper;
    this.notInterestedViewStub = notInterestedViewStub;
    this.readCountViewStub = readCountViewStub;
    this.roundCornerView = roundCornerView;
    this.tvContent = tvContent;
    this.tvLikeCount = tvLikeCount;
  }

  @Override
  @NonNull
  public RoundCornerView getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateRecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateRecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the parent only supplies layout parameters. The explicit
    // addView then attaches the view, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.template_recommend_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateRecommendItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before the lookup. The first null result breaks out with id
    // still naming that view, so later ids are never checked. For example, if iv_cover is absent,
    // the error names iv_cover even when tv_like_count is also absent.
    missingId: {
      id = R.id.author_view_stub;
      ViewStub authorViewStub = rootView.findViewById(id);
      if (authorViewStub == null) {
        break missingId;
      }

      id = R.id.function_ll;
      LinearLayout functionLl = rootView.findViewById(id);
      if (functionLl == null) {
        break missingId;
      }

      id = R.id.identification_tag;
      IdentificationStatusTag identificationTag = rootView.findViewById(id);
      if (identificationTag == null) {
        break missingId;
      }

      id = R.id.image_wrapper;
      FrameLayout imageWrapper = rootView.findViewById(id);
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

      // The root is cast between the stub lookups and tv_content. A root that is not a
      // RoundCornerView therefore throws ClassCastException before tv_content and tv_like_count
      // are checked.
      RoundCornerView roundCornerView = (RoundCornerView) rootView;

      // This id comes from the com.baidu.ugc R class instead of the app's own R, so the matching
      // view in the layout must carry that module's resource id.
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

      // rootView reaches the constructor twice, once as the root and once through roundCornerView.
      // Both fields end up referring to the same view.
      return new TemplateRecommendItemBinding((RoundCornerView) rootView, authorViewStub, functionLl,
          identificationTag, imageWrapper, ivCardType, ivCover, ivLikeIcon, likeIconWrapper,
          likeWrapper, notInterestedViewStub, readCountViewStub, roundCornerView, tvContent,
          tvLikeCount);
    }
    // This point is reached only through a break, never after the return. getResourceName turns
    // the failed id into a package:type/entry string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
