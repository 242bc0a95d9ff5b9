/*
 * Binds the template_shop_evaluation_item layout into a holder with a LinearLayout root. The
 * holder contains an EvaluationImagesView, two text views, and a nested
 * EvaluationInfoViewLayoutBinding for the evaluation_info entry. bind checks the ids in order,
 * wraps evaluation_info as soon as it is found, and aborts on the first missing id with a
 * NullPointerException naming it. The inflate overloads create the tree unattached and route it
 * through bind.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.goods.evaluation.EvaluationImagesView;

public final class TemplateShopEvaluationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EvaluationImagesView evaluationImages;

  /**
   * Nested binding built by handing the evaluation_info view to
   * EvaluationInfoViewLayoutBinding.bind, not a direct view reference.
   */
  @NonNull
  public final EvaluationInfoViewLayoutBinding evaluationInfo;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvReply;

  private TemplateShopEvaluationItemBinding(@NonNull LinearLayout rootView,
      @NonNull EvaluationImagesView evaluationImages,
      @NonNull EvaluationInfoViewLayoutBinding evaluationInfo, @NonNull TextView tvDesc,
      @NonNull TextView tvReply) {
    this.rootView = rootView;
    this.evaluationImages = evaluationImages;
    this.evaluationInfo = evaluationInfo;
    this.tvDesc = tvDesc;
    this.tvReply = tvReply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateShopEvaluationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateShopEvaluationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false during inflation so that the parent only sets layout parameters. Attaching
    // happens in the addView below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.template_shop_evaluation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateShopEvaluationItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its id in id, so a break leaves the name of the first missing view
    // available for the error.
    missingId: {
      id = R.id.evaluation_images;
      EvaluationImagesView evaluationImages = rootView.findViewById(id);
      if (evaluationImages == null) {
        break missingId;
      }

      id = R.id.evaluation_info;
      View evaluationInfo = rootView.findViewById(id);
      if (evaluationInfo == null) {
        break missingId;
      }
      // Runs before tv_desc and tv_reply are looked up, so the nested binding is created even when
      // one of those later lookups then fails.
      EvaluationInfoViewLayoutBinding binding_evaluationInfo = EvaluationInfoViewLayoutBinding.bind(evaluationInfo);

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_reply;
      TextView tvReply = rootView.findViewById(id);
      if (tvReply == null) {
        break missingId;
      }

      // The LinearLayout cast is applied only after every lookup has passed. A different root type
      // throws ClassCastException here.
      return new TemplateShopEvaluationItemBinding((LinearLayout) rootView, evaluationImages,
          binding_evaluationInfo, tvDesc, tvReply);
    }
    // getResourceName turns the id left by the break into a package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
