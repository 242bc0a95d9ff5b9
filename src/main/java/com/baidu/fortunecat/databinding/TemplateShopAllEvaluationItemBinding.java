/*
 * Binds the template_shop_all_evaluation_item layout into a holder with a LinearLayout root. The
 * evaluation_info entry is not a plain view: bind finds it by id and wraps it in its own
 * EvaluationInfoViewLayoutBinding, which is stored as a field. The other four ids are simple typed
 * lookups. A missing id stops bind at that point with a NullPointerException naming it. The
 * inflate overloads build the tree unattached and then call bind.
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
import com.baidu.fortunecat.ui.templates.MultiImageLayoutEvaluationTemplate;
import com.baidu.fortunecat.ui.templates.views.ExpandableContentView;

public final class TemplateShopAllEvaluationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MultiImageLayoutEvaluationTemplate evaluationImages;

  /**
   * Nested binding for the included evaluation_info layout. It is built by passing the view found
   * under that id to EvaluationInfoViewLayoutBinding.bind.
   */
  @NonNull
  public final EvaluationInfoViewLayoutBinding evaluationInfo;

  @NonNull
  public final LinearLayout llReply;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final ExpandableContentView tvReply;

  private TemplateShopAllEvaluationItemBinding(@NonNull LinearLayout rootView,
      @NonNull MultiImageLayoutEvaluationTemplate evaluationImages,
      @NonNull EvaluationInfoViewLayoutBinding evaluationInfo, @NonNull LinearLayout llReply,
      @NonNull TextView tvDesc, @NonNull ExpandableContentView tvReply) {
    this.rootView = rootView;
    this.evaluationImages = evaluationImages;
    this.evaluationInfo = evaluationInfo;
    this.llReply = llReply;
    this.tvDesc = tvDesc;
    this.tvReply = tvReply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateShopAllEvaluationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateShopAllEvaluationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only contributes layout parameters. The manual addView
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.template_shop_all_evaluation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateShopAllEvaluationItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the id being looked up. A null result breaks out with id naming the first missing
    // view.
    missingId: {
      id = R.id.evaluation_images;
      MultiImageLayoutEvaluationTemplate evaluationImages = rootView.findViewById(id);
      if (evaluationImages == null) {
        break missingId;
      }

      id = R.id.evaluation_info;
      // Looked up as a plain View, because only its presence is checked at this level. The nested
      // binding on the following line handles its children.
      View evaluationInfo = rootView.findViewById(id);
      if (evaluationInfo == null) {
        break missingId;
      }
      // The nested bind runs before ll_reply, tv_desc and tv_reply are checked, so anything it
      // does happens ahead of those lookups.
      EvaluationInfoViewLayoutBinding binding_evaluationInfo = EvaluationInfoViewLayoutBinding.bind(evaluationInfo);

      id = R.id.ll_reply;
      LinearLayout llReply = rootView.findViewById(id);
      if (llReply == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_reply;
      ExpandableContentView tvReply = rootView.findViewById(id);
      if (tvReply == null) {
        break missingId;
      }

      // The root cast happens only after every lookup succeeds, so a non-LinearLayout root throws
      // ClassCastException here.
      return new TemplateShopAllEvaluationItemBinding((LinearLayout) rootView, evaluationImages,
          binding_evaluationInfo, llReply, tvDesc, tvReply);
    }
    // getResourceName turns the id left by the break into a package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
