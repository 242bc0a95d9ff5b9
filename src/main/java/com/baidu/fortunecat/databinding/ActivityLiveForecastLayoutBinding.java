/*
 * Binds the views of the activity_live_forecast_layout resource to typed fields on one immutable
 * object. inflate turns the layout into a view tree, adds it to a parent if asked, and passes the
 * root to bind. bind looks up eleven views by id and fails on the first one that is absent.
 * getRoot returns the top RelativeLayout, and the public fields give direct access to the named
 * children inside it.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.fortunecat.core.net.NetImgView;

public final class ActivityLiveForecastLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView anchorName;

  @NonNull
  public final NetImgView anchorPortrait;

  @NonNull
  public final FCImageView closeBtn;

  @NonNull
  public final FCImageView liveForecastRoot;

  @NonNull
  public final TextView liveTime;

  @NonNull
  public final TextView liveTitle;

  @NonNull
  public final LoadDataLayout loadingView;

  /**
   * Typed as plain View, so the lookup accepts any view class under mask_view, and callers get
   * only View methods on it.
   */
  @NonNull
  public final View maskView;

  @NonNull
  public final FCImageView shareBtn;

  @NonNull
  public final TextView subscribeBtn;

  @NonNull
  public final TextView tipsTv;

  /**
   * Reached only from bind, after each argument has been checked non-null.
   */
  private ActivityLiveForecastLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView anchorName, @NonNull NetImgView anchorPortrait,
      @NonNull FCImageView closeBtn, @NonNull FCImageView liveForecastRoot,
      @NonNull TextView liveTime, @NonNull TextView liveTitle,
      @NonNull LoadDataLayout loadingView, @NonNull View maskView, @NonNull FCImageView shareBtn,
      @NonNull TextView subscribeBtn, @NonNull TextView tipsTv) {
    this.rootView = rootView;
    this.anchorName = anchorName;
    this.anchorPortrait = anchorPortrait;
    this.closeBtn = closeBtn;
    this.liveForecastRoot = liveForecastRoot;
    this.liveTime = liveTime;
    this.liveTitle = liveTitle;
    this.loadingView = loadingView;
    this.maskView = maskView;
    this.shareBtn = shareBtn;
    this.subscribeBtn = subscribeBtn;
    this.tipsTv = tipsTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The same as passing a null parent without attaching, so the root gets no LayoutParams built
   * for a parent.
   */
  @NonNull
  public static ActivityLiveForecastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveForecastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's RelativeLayout root.
    // Attaching through the inflater would return the parent instead, and the cast in bind would
    // then fail.
    View root = inflater.inflate(R.layout.activity_live_forecast_layout, parent, false);
    // parent may be null only when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveForecastLayoutBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    // findViewById returns the first match it finds under rootView, so if an id appears twice in
    // the tree only one of those views is bound.
    missingId: {
      id = R.id.anchor_name;
      TextView anchorName = rootView.findViewById(id);
      if (anchorName == null) {
        break missingId;
      }

      id = R.id.anchor_portrait;
      NetImgView anchorPortrait = rootView.findViewById(id);
      if (anchorPortrait == null) {
        break missingId;
      }

      id = R.id.close_btn;
      FCImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.live_forecast_root;
      FCImageView liveForecastRoot = rootView.findViewById(id);
      if (liveForecastRoot == null) {
        break missingId;
      }

      id = R.id.live_time;
      TextView liveTime = rootView.findViewById(id);
      if (liveTime == null) {
        break missingId;
      }

      id = R.id.live_title;
      TextView liveTitle = rootView.findViewById(id);
      if (liveTitle == null) {
        break missingId;
      }

      // The business live setting layout uses the same loading_view id name. Each lookup searches
      // only this rootView, so the two layouts do not interfere.
      id = R.id.loading_view;
      LoadDataLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.share_btn;
      FCImageView shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.subscribe_btn;
      TextView subscribeBtn = rootView.findViewById(id);
      if (subscribeBtn == null) {
        break missingId;
      }

      id = R.id.tips_tv;
      TextView tipsTv = rootView.findViewById(id);
      if (tipsTv == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout, or a ClassCastException
      // is thrown.
      return new ActivityLiveForecastLayoutBinding((RelativeLayout) rootView, anchorName,
          anchorPortrait, closeBtn, liveForecastRoot, liveTime, liveTitle, loadingView, maskView,
          shareBtn, subscribeBtn, tipsTv);
    }
    // This is reached only through a break, so id is always the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
