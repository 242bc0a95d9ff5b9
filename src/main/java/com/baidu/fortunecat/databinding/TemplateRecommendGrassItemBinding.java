/*
 * Holds the views of a recommendation card rooted in a LinearLayout: a rounded image wrapper, a
 * network cover image, a ViewStub and a title. inflate leaves the card detached or adds it to a
 * parent, then calls bind. bind resolves the four ids in order, taking them from two resource
 * classes, and throws on the first view it cannot find.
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

import com.baidu.fortunecat.baseui.RoundCornerView;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.lib_live.R;

public final class TemplateRecommendGrassItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundCornerView imageWrapper;

  @NonNull
  public final NetImgView ivCover;

  @NonNull
  public final ViewStub notInterestedViewStub;

  @NonNull
  public final TextView tvTitle;

  private TemplateRecommendGrassItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundCornerView imageWrapper, @NonNull NetImgView ivCover,
      @NonNull ViewStub notInterestedViewStub, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imageWrapper = imageWrapper;
    this.ivCover = ivCover;
    this.notInterestedViewStub = notInterestedViewStub;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateRecommendGrassItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the card comes back detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateRecommendGrassItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through its fully qualified resource class, because the imported R is a
    // different resource class.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.template_recommend_grass_item, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateRecommendGrassItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the id being searched at each step, so a break leaves it on the missing view. For
    // example, if iv_cover is found but not_interested_view_stub is not, the message names the
    // stub.
    missingId: {
      id = com.baidu.fortunecat.R.id.image_wrapper;
      RoundCornerView imageWrapper = rootView.findViewById(id);
      if (imageWrapper == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.iv_cover;
      NetImgView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.not_interested_view_stub;
      // A ViewStub takes itself out of the hierarchy once it is inflated. After that, bind finds
      // nothing under this id unless the inflated view reuses the id, and then it throws.
      ViewStub notInterestedViewStub = rootView.findViewById(id);
      if (notInterestedViewStub == null) {
        break missingId;
      }

      // tv_title comes from the imported R class, unlike the other ids, which spell out their
      // resource class.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four lookups succeed.
      return new TemplateRecommendGrassItemBinding((LinearLayout) rootView, imageWrapper, ivCover,
          notInterestedViewStub, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
