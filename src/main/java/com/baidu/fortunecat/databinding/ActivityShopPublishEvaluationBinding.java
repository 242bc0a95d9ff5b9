/*
 * Holds typed references to the views of the activity_shop_publish_evaluation layout, whose root
 * must be a LinearLayout. Both inflate overloads end in bind. bind looks up thirteen children by
 * id in a fixed order, wraps the included info section in its own binding, and passes everything
 * to the private constructor. A missing id aborts with a NullPointerException naming that id.
 * Because instances come only from bind, every public field is non-null and refers to a view
 * inside getRoot().
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.TitleBarView;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.goods.evaluation.EvaluationPublishPhotoView;
import com.baidu.fortunecat.ui.goods.evaluation.ratingbar.FCRatingBar;

public final class ActivityShopPublishEvaluationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etEvaluationEdit;

  @NonNull
  public final EvaluationPublishPhotoView evaluatePhotoList;

  @NonNull
  public final FCRatingBar fcProductRatingBar;

  @NonNull
  public final FrameLayout flEvaluationPic;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final NetImgView ivEvaluationCover;

  @NonNull
  public final LinearLayout llEvaluationAddPic;

  /**
   * A nested binding rather than a view. bind finds the included section's root by id and hands it
   * to ShopPublishEvaluationInfoBinding.bind, so that section's views are reached through this
   * object.
   */
  @NonNull
  public final ShopPublishEvaluationInfoBinding shopPublishEvaluationInfo;

  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final TextView tvEvaluationEditCount;

  @NonNull
  public final TextView tvEvaluationTitle;

  @NonNull
  public final TextView tvProduct;

  @NonNull
  public final TextView tvPublish;

  /**
   * Private, so bind is the only way to build an instance. It stores views that bind has already
   * checked for null and does no checks of its own.
   */
  private ActivityShopPublishEvaluationBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etEvaluationEdit, @NonNull EvaluationPublishPhotoView evaluatePhotoList,
      @NonNull FCRatingBar fcProductRatingBar, @NonNull FrameLayout flEvaluationPic,
      @NonNull ImageView ivEdit, @NonNull NetImgView ivEvaluationCover,
      @NonNull LinearLayout llEvaluationAddPic,
      @NonNull ShopPublishEvaluationInfoBinding shopPublishEvaluationInfo,
      @NonNull TitleBarView titleBar, @NonNull TextView tvEvaluationEditCount,
      @NonNull TextView tvEvaluationTitle, @NonNull TextView tvProduct, @NonNull TextView tvPublish) {
    this.rootView = rootView;
    this.etEvaluationEdit = etEvaluationEdit;
    this.evaluatePhotoList = evaluatePhotoList;
    this.fcProductRatingBar = fcProductRatingBar;
    this.flEvaluationPic = flEvaluationPic;
    this.ivEdit = ivEdit;
    this.ivEvaluationCover = ivEvaluationCover;
    this.llEvaluationAddPic = llEvaluationAddPic;
    this.shopPublishEvaluationInfo = shopPublishEvaluationInfo;
    this.titleBar = titleBar;
    this.tvEvaluationEditCount = tvEvaluationEditCount;
    this.tvEvaluationTitle = tvEvaluationTitle;
    this.tvProduct = tvProduct;
    this.tvPublish = tvPublish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was passed to bind, already cast to LinearLayout there.
    return rootView;
  }

  @NonNull
  public static ActivityShopPublishEvaluationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopPublishEvaluationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the root is added at most once, by the explicit
    // addView below. A non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_shop_publish_evaluation, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopPublishEvaluationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this labeled block while id still holds the failing constant.
    // That skips the constructor call and falls through to the throw.
    missingId: {
      id = R.id.et_evaluation_edit;
      EditText etEvaluationEdit = rootView.findViewById(id);
      if (etEvaluationEdit == null) {
        break missingId;
      }

      id = R.id.evaluate_photo_list;
      EvaluationPublishPhotoView evaluatePhotoList = rootView.findViewById(id);
      if (evaluatePhotoList == null) {
        break missingId;
      }

      id = R.id.fc_product_rating_bar;
      FCRatingBar fcProductRatingBar = rootView.findViewById(id);
      if (fcProductRatingBar == null) {
        break missingId;
      }

      id = R.id.fl_evaluation_pic;
      FrameLayout flEvaluationPic = rootView.findViewById(id);
      if (flEvaluationPic == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_evaluation_cover;
      NetImgView ivEvaluationCover = rootView.findViewById(id);
      if (ivEvaluationCover == null) {
        break missingId;
      }

      id = R.id.ll_evaluation_add_pic;
      LinearLayout llEvaluationAddPic = rootView.findViewById(id);
      if (llEvaluationAddPic == null) {
        break missingId;
      }

      id = R.id.shop_publish_evaluation_info;
      View shopPublishEvaluationInfo = rootView.findViewById(id);
      if (shopPublishEvaluationInfo == null) {
        break missingId;
      }
      // Runs only once the included root has been found, so the nested bind never receives null.
      ShopPublishEvaluationInfoBinding binding_shopPublishEvaluationInfo = ShopPublishEvaluationInfoBinding.bind(shopPublishEvaluationInfo);

      // This id constant comes from com.baidu.walletsdk.R, not the app's R. The lookup succeeds
      // only if that value equals the id the layout gives the title bar.
      id = com.baidu.walletsdk.R.id.title_bar;
      TitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_evaluation_edit_count;
      TextView tvEvaluationEditCount = rootView.findViewById(id);
      if (tvEvaluationEditCount == null) {
        break missingId;
      }

      id = R.id.tv_evaluation_title;
      TextView tvEvaluationTitle = rootView.findViewById(id);
      if (tvEvaluationTitle == null) {
        break missingId;
      }

      id = R.id.tv_product;
      TextView tvProduct = rootView.findViewById(id);
      if (tvProduct == null) {
        break missingId;
      }

      id = R.id.tv_publish;
      TextView tvPublish = rootView.findViewById(id);
      if (tvPublish == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout, even when
      // every child was found.
      return new ActivityShopPublishEvaluationBinding((LinearLayout) rootView, etEvaluationEdit,
          evaluatePhotoList, fcProductRatingBar, flEvaluationPic, ivEdit, ivEvaluationCover,
          llEvaluationAddPic, binding_shopPublishEvaluationInfo, titleBar, tvEvaluationEditCount,
          tvEvaluationTitle, tvProduct, tvPublish);
    }
    // getResourceName turns the integer id back into a name of the form package:id/entry. For
    // example, if only iv_edit is absent, the first four lookups succeed, the fifth breaks out,
    // and the message ends in id/iv_edit.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
