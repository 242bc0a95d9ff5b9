/*
 * Binds the views of the goods_detail_basic_comment_layout resource, whose root is a LinearLayout,
 * to typed fields so callers reach the shop header, evaluation list and recommendation list
 * without their own lookups. Either inflate overload builds the view tree and hands it to bind.
 * bind looks up each of the twenty child views by ID and passes them all to the private
 * constructor. bind can also wrap a tree inflated elsewhere. Once built, the binding keeps fixed
 * references and does no further lookups, so its fields stay tied to that one tree.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.core.net.NetImgView;

/**
 * Instances come only from bind, because the constructor is private; every public field is final
 * and non-null, because bind refuses to build a binding when any lookup fails.
 */
public final class GoodsDetailBasicCommentLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a LinearLayout so callers need
   * no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  @NonNull
  public final FrameLayout flShopEvaluation;

  @NonNull
  public final NetImgView ivGoodsDetailShop;

  @NonNull
  public final LinearLayout llShopBand;

  @NonNull
  public final LinearLayout llShopEvaluation;

  @NonNull
  public final View point;

  @NonNull
  public final RelativeLayout rlShopInfo;

  /**
   * Only the view is located here; no adapter or layout manager is attached by this class, so
   * callers must set them before items can show.
   */
  @NonNull
  public final RecyclerView rvShopEvaluation;

  @NonNull
  public final RecyclerView rvShopRecommend;

  @NonNull
  public final TextView tvShopBand;

  @NonNull
  public final TextView tvShopDec;

  @NonNull
  public final TextView tvShopDelivery;

  @NonNull
  public final TextView tvShopEvaluation;

  @NonNull
  public final TextView tvShopEvaluationMore;

  @NonNull
  public final TextView tvShopEvaluationNo;

  @NonNull
  public final TextView tvShopName;

  @NonNull
  public final TextView tvShopQualification;

  @NonNull
  public final TextView tvShopService;

  @NonNull
  public final TextView tvShowArrow;

  /**
   * Stores the references without checking them and relies on bind having already verified that
   * each one is present and of the right type.
   */
  private GoodsDetailBasicCommentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View divider5, @NonNull View divider6, @NonNull FrameLayout flShopEvaluation,
      @NonNull NetImgView ivGoodsDetailShop, @NonNull LinearLayout llShopBand,
      @NonNull LinearLayout llShopEvaluation, @NonNull View point,
      @NonNull RelativeLayout rlShopInfo, @NonNull RecyclerView rvShopEvaluation,
      @NonNull RecyclerView rvShopRecommend, @NonNull TextView tvShopBand,
      @NonNull TextView tvShopDec, @NonNull TextView tvShopDelivery,
      @NonNull TextView tvShopEvaluation, @NonNull TextView tvShopEvaluationMore,
      @NonNull TextView tvShopEvaluationNo, @NonNull TextView tvShopName,
      @NonNull TextView tvShopQualification, @NonNull TextView tvShopService,
      @NonNull TextView tvShowArrow) {
    this.rootView = rootView;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.flShopEvaluation = flShopEvaluation;
    this.ivGoodsDetailShop = ivGoodsDetailShop;
    this.llShopBand = llShopBand;
    this.llShopEvaluation = llShopEvaluation;
    this.point = point;
    this.rlShopInfo = rlShopInfo;
    this.rvShopEvaluation = rvShopEvaluation;
    this.rvShopRecommend = rvShopRecommend;
    this.tvShopBand = tvShopBand;
    this.tvShopDec = tvShopDec;
    this.tvShopDelivery = tvShopDelivery;
    this.tvShopEvaluation = tvShopEvaluation;
    this.tvShopEvaluationMore = tvShopEvaluationMore;
    this.tvShopEvaluationNo = tvShopEvaluationNo;
    this.tvShopName = tvShopName;
    this.tvShopQualification = tvShopQualification;
    this.tvShopService = tvShopService;
    this.tvShowArrow = tvShowArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout parameters from, so the root's own
   * layout_ attributes are not applied until the view is added to a container.
   */
  @NonNull
  public static GoodsDetailBasicCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsDetailBasicCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, which
    // bind needs; the parent is still used to build matching layout parameters.
    View root = inflater.inflate(R.layout.goods_detail_basic_comment_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, and the first absent ID ends the search. A view that exists but
   * has the wrong type throws ClassCastException at its cast instead of the missing-view error.
   */
  @NonNull
  public static GoodsDetailBasicCommentLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Every success path returns inside the labelled block, so the lines after it run only after a
    // break, when id still holds the lookup that failed.
    missingId: {
      id = R.id.divider5;
      // findViewById searches rootView and all of its descendants, so a view at any depth in the
      // layout satisfies the lookup.
      View divider5 = rootView.findViewById(id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider6;
      View divider6 = rootView.findViewById(id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.flShopEvaluation;
      // Casting a null result is legal in Java, so the null check after the cast still catches an
      // absent view.
      FrameLayout flShopEvaluation = (FrameLayout) rootView.findViewById(id);
      if (flShopEvaluation == null) {
        break missingId;
      }

      id = R.id.ivGoodsDetailShop;
      NetImgView ivGoodsDetailShop = (NetImgView) rootView.findViewById(id);
      if (ivGoodsDetailShop == null) {
        break missingId;
      }

      id = R.id.llShopBand;
      LinearLayout llShopBand = (LinearLayout) rootView.findViewById(id);
      if (llShopBand == null) {
        break missingId;
      }

      id = R.id.llShopEvaluation;
      LinearLayout llShopEvaluation = (LinearLayout) rootView.findViewById(id);
      if (llShopEvaluation == null) {
        break missingId;
      }

      id = R.id.point;
      View point = rootView.findViewById(id);
      if (point == null) {
        break missingId;
      }

      id = R.id.rlShopInfo;
      RelativeLayout rlShopInfo = (RelativeLayout) rootView.findViewById(id);
      if (rlShopInfo == null) {
        break missingId;
      }

      id = R.id.rvShopEvaluation;
      RecyclerView rvShopEvaluation = (RecyclerView) rootView.findViewById(id);
      if (rvShopEvaluation == null) {
        break missingId;
      }

      id = R.id.rvShopRecommend;
      RecyclerView rvShopRecommend = (RecyclerView) rootView.findViewById(id);
      if (rvShopRecommend == null) {
        break missingId;
      }

      id = R.id.tvShopBand;
      TextView tvShopBand = (TextView) rootView.findViewById(id);
      if (tvShopBand == null) {
        break missingId;
      }

      id = R.id.tvShopDec;
      TextView tvShopDec = (TextView) rootView.findViewById(id);
      if (tvShopDec == null) {
        break missingId;
      }

      id = R.id.tvShopDelivery;
      TextView tvShopDelivery = (TextView) rootView.findViewById(id);
      if (tvShopDelivery == null) {
        break missingId;
      }

      id = R.id.tvShopEvaluation;
      TextView tvShopEvaluation = (TextView) rootView.findViewById(id);
      if (tvShopEvaluation == null) {
        break missingId;
      }

      id = R.id.tvShopEvaluationMore;
      TextView tvShopEvaluationMore = (TextView) rootView.findViewById(id);
      if (tvShopEvaluationMore == null) {
        break missingId;
      }

      id = R.id.tvShopEvaluationNo;
      TextView tvShopEvaluationNo = (TextView) rootView.findViewById(id);
      if (tvShopEvaluationNo == null) {
        break missingId;
      }

      id = R.id.tvShopName;
      TextView tvShopName = (TextView) rootView.findViewById(id);
      if (tvShopName == null) {
        break missingId;
      }

      id = R.id.tvShopQualification;
      TextView tvShopQualification = (TextView) rootView.findViewById(id);
      if (tvShopQualification == null) {
        break missingId;
      }

      id = R.id.tvShopService;
      TextView tvShopService = (TextView) rootView.findViewById(id);
      if (tvShopService == null) {
        break missingId;
      }

      id = R.id.tvShowArrow;
      TextView tvShowArrow = (TextView) rootView.findViewById(id);
      if (tvShowArrow == null) {
        break missingId;
      }

      // The root cast happens only after all twenty children are found; a root that is not a
      // LinearLayout fails here with ClassCastException.
      return new GoodsDetailBasicCommentLayoutBinding((LinearLayout) rootView, divider5, divider6,
          flShopEvaluation, ivGoodsDetailShop, llShopBand, llShopEvaluation, point, rlShopInfo,
          rvShopEvaluation, rvShopRecommend, tvShopBand, tvShopDec, tvShopDelivery,
          tvShopEvaluation, tvShopEvaluationMore, tvShopEvaluationNo, tvShopName,
          tvShopQualification, tvShopService, tvShowArrow);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the absent view. For example, if tvShopName is missing, the message ends with the full
    // resource name for that ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to recover from an incomplete layout must catch NullPointerException,
    // since that is the type thrown here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
