/*
 * Binds the views of the live_end_for_host_layout layout to typed fields by the same flow. inflate
 * builds the layout and hands it to bind, which looks up seven views by id in order and throws on
 * the first one missing, naming it by resource name. Six ids come from the app's R class, and the
 * close button's id comes from com.baidu.swan.map.R.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.core.net.NetImgView;

public final class LiveEndForHostLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView anchorName;

  @NonNull
  public final NetImgView anchorPortrait;

  @NonNull
  public final FCImageView closeBtn;

  @NonNull
  public final TextView liveAudiCount;

  @NonNull
  public final TextView liveDuration;

  /**
   * Looked up by id like the other children, not taken from the root.
   */
  @NonNull
  public final FCImageView liveEndForAnchorRoot;

  @NonNull
  public final CardView liveInfo;

  private LiveEndForHostLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView anchorName, @NonNull NetImgView anchorPortrait,
      @NonNull FCImageView closeBtn, @NonNull TextView liveAudiCount,
      @NonNull TextView liveDuration, @NonNull FCImageView liveEndForAnchorRoot,
      @NonNull CardView liveInfo) {
    this.rootView = rootView;
    this.anchorName = anchorName;
    this.anchorPortrait = anchorPortrait;
    this.closeBtn = closeBtn;
    this.liveAudiCount = liveAudiCount;
    this.liveDuration = liveDuration;
    this.liveEndForAnchorRoot = liveEndForAnchorRoot;
    this.liveInfo = liveInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveEndForHostLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveEndForHostLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching is left to addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.live_end_for_host_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveEndForHostLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If live_duration were absent, id would already hold R.id.live_duration when the break runs,
    // and that name ends up in the exception message. Views checked earlier have passed, and views
    // later in the order are never checked.
    missingId: {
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

      // This id constant comes from com.baidu.swan.map.R, so the lookup matches whatever integer
      // that class assigns to close_btn. The error message for it is also resolved from that same
      // value.
      id = com.baidu.swan.map.R.id.close_btn;
      FCImageView closeBtn = rootView.findViewById(com.baidu.swan.map.R.id.close_btn);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.live_audi_count;
      TextView liveAudiCount = rootView.findViewById(R.id.live_audi_count);
      if (liveAudiCount == null) {
        break missingId;
      }

      id = R.id.live_duration;
      TextView liveDuration = rootView.findViewById(R.id.live_duration);
      if (liveDuration == null) {
        break missingId;
      }

      id = R.id.live_end_for_anchor_root;
      FCImageView liveEndForAnchorRoot = rootView.findViewById(R.id.live_end_for_anchor_root);
      if (liveEndForAnchorRoot == null) {
        break missingId;
      }

      id = R.id.live_info;
      CardView liveInfo = rootView.findViewById(R.id.live_info);
      if (liveInfo == null) {
        break missingId;
      }

      // Constructed only after every lookup has succeeded. The RelativeLayout cast of the root
      // happens here, after the child checks.
      return new LiveEndForHostLayoutBinding((RelativeLayout) rootView, anchorName, anchorPortrait,
          closeBtn, liveAudiCount, liveDuration, liveEndForAnchorRoot, liveInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
