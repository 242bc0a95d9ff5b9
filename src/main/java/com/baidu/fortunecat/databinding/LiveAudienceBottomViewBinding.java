/*
 * Binds the live_audience_bottom_view layout: a LinearLayout root with a goods-cart include, three
 * FCImageView buttons, a comment container and a LiveApplyIdentifyButton. bind resolves the
 * children in declaration order. It wraps the include in its own LiveRoomGoodsShoppingCartBinding,
 * so callers reach that part through a nested binding. The first absent child aborts with an
 * exception naming its resource; otherwise every field is filled from the same root.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.ui.live.widget.identify.LiveApplyIdentifyButton;

public final class LiveAudienceBottomViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LiveRoomGoodsShoppingCartBinding flLiveGoods;

  @NonNull
  public final FCImageView ivLiveAudienceContact;

  @NonNull
  public final FCImageView ivLiveAudienceLight;

  @NonNull
  public final FCImageView ivLiveAudienceShare;

  @NonNull
  public final LinearLayout llAudienceComment;

  @NonNull
  public final LiveApplyIdentifyButton tvApplyIdentify;

  private LiveAudienceBottomViewBinding(@NonNull LinearLayout rootView,
      @NonNull LiveRoomGoodsShoppingCartBinding flLiveGoods,
      @NonNull FCImageView ivLiveAudienceContact, @NonNull FCImageView ivLiveAudienceLight,
      @NonNull FCImageView ivLiveAudienceShare, @NonNull LinearLayout llAudienceComment,
      @NonNull LiveApplyIdentifyButton tvApplyIdentify) {
    this.rootView = rootView;
    this.flLiveGoods = flLiveGoods;
    this.ivLiveAudienceContact = ivLiveAudienceContact;
    this.ivLiveAudienceLight = ivLiveAudienceLight;
    this.ivLiveAudienceShare = ivLiveAudienceShare;
    this.llAudienceComment = llAudienceComment;
    this.tvApplyIdentify = tvApplyIdentify;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveAudienceBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveAudienceBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_audience_bottom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveAudienceBottomViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.flLiveGoods;
      // The include is fetched as a plain View; reading its contents is left to
      // LiveRoomGoodsShoppingCartBinding.bind.
      View flLiveGoods = rootView.findViewById(id);
      if (flLiveGoods == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws surfaces ahead of
      // a missing ivLiveAudienceContact or later child. That exception does not pass through the
      // missingId handler below.
      LiveRoomGoodsShoppingCartBinding binding_flLiveGoods = LiveRoomGoodsShoppingCartBinding.bind(flLiveGoods);

      id = R.id.ivLiveAudienceContact;
      FCImageView ivLiveAudienceContact = rootView.findViewById(id);
      if (ivLiveAudienceContact == null) {
        break missingId;
      }

      id = R.id.ivLiveAudienceLight;
      FCImageView ivLiveAudienceLight = rootView.findViewById(id);
      if (ivLiveAudienceLight == null) {
        break missingId;
      }

      id = R.id.ivLiveAudienceShare;
      FCImageView ivLiveAudienceShare = rootView.findViewById(id);
      if (ivLiveAudienceShare == null) {
        break missingId;
      }

      id = R.id.llAudienceComment;
      LinearLayout llAudienceComment = rootView.findViewById(id);
      if (llAudienceComment == null) {
        break missingId;
      }

      // This is the last check. A layout missing only tvApplyIdentify still runs all five earlier
      // lookups and the nested bind before failing with this id.
      id = R.id.tvApplyIdentify;
      LiveApplyIdentifyButton tvApplyIdentify = rootView.findViewById(id);
      if (tvApplyIdentify == null) {
        break missingId;
      }

      // The field stores the nested binding object rather than the included View itself.
      return new LiveAudienceBottomViewBinding((LinearLayout) rootView, binding_flLiveGoods,
          ivLiveAudienceContact, ivLiveAudienceLight, ivLiveAudienceShare, llAudienceComment,
          tvApplyIdentify);
    }
    // id holds whichever lookup failed, and the message carries its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
