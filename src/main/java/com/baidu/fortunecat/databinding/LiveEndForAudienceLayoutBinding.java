/*
 * Binds the views of the live_end_for_audience_layout layout to typed fields by the same
 * inflate-then-bind path. inflate builds the layout from resources, and bind checks seven ids in
 * order, failing on the first absent view with its resource name. The root is cast to
 * RelativeLayout only after all lookups succeed, so a wrong root type shows up as
 * ClassCastException rather than as the missing-view error.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.templates.views.LiveCardLargeView;

public final class LiveEndForAudienceLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout anchorInfo;

  @NonNull
  public final TextView anchorName;

  @NonNull
  public final NetImgView anchorPortrait;

  @NonNull
  public final FCImageView closeBtn;

  @NonNull
  public final TextView countDown;

  /**
   * Resolved by id like the other children, not taken from the root, which is kept separately in
   * rootView.
   */
  @NonNull
  public final FCImageView liveEndForAudienceRoot;

  @NonNull
  public final LiveCardLargeView recLive;

  private LiveEndForAudienceLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout anchorInfo, @NonNull TextView anchorName,
      @NonNull NetImgView anchorPortrait, @NonNull FCImageView closeBtn,
      @NonNull TextView countDown, @NonNull FCImageView liveEndForAudienceRoot,
      @NonNull LiveCardLargeView recLive) {
    this.rootView = rootView;
    this.anchorInfo = anchorInfo;
    this.anchorName = anchorName;
    this.anchorPortrait = anchorPortrait;
    this.closeBtn = closeBtn;
    this.countDown = countDown;
    this.liveEndForAudienceRoot = liveEndForAudienceRoot;
    this.recLive = recLive;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveEndForAudienceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveEndForAudienceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The addView below does the attaching, not the inflater. attachToParent true with a null
    // parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.live_end_for_audience_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveEndForAudienceLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the view that was not
    // found. Because the lookups run top to bottom, anchor_info is reported first if several views
    // are missing.
    missingId: {
      id = R.id.anchor_info;
      LinearLayout anchorInfo = rootView.findViewById(R.id.anchor_info);
      if (anchorInfo == null) {
        break missingId;
      }

      id = R.id.anchor_name;
      TextView anchorName = rootView.findViewById(R.id.anchor_name);
      if (anchorName == null) {
        break missingId;
      }

      id = R.id.anchor_portrait;
      NetImgView anchorPortrait = rootView.findViewById(R.id.anchor_portrait);
      if (anchorPortrait == null) {
        break missingId;
      }

      id = R.id.close_btn;
      FCImageView closeBtn = rootView.findViewById(R.id.close_btn);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.count_down;
      TextView countDown = rootView.findViewById(R.id.count_down);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.live_end_for_audience_root;
      FCImageView liveEndForAudienceRoot = rootView.findViewById(R.id.live_end_for_audience_root);
      if (liveEndForAudienceRoot == null) {
        break missingId;
      }

      id = R.id.rec_live;
      LiveCardLargeView recLive = rootView.findViewById(R.id.rec_live);
      if (recLive == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views. The root cast comes last, so
      // a missing child is reported before a wrong root type.
      return new LiveEndForAudienceLayoutBinding((RelativeLayout) rootView, anchorInfo, anchorName,
          anchorPortrait, closeBtn, countDown, liveEndForAudienceRoot, recLive);
    }
    // getResourceName maps the id to its package:type/entry name, which is then put into a
    // NullPointerException instead of being returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
