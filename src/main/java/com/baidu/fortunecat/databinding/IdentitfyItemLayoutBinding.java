/*
 * Binds the identitfy_item_layout layout: a LinearLayout root with six required children, made up
 * of four TextViews, a NetImgView cover and an FCImageView icon. bind finds each child by id and
 * stops at the first absent one with an exception that names it, so every field of a returned
 * binding is non-null. inflate creates a fresh tree and defers to bind, while bind can also be
 * called directly on an existing view.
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

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.core.net.NetImgView;
import com.lihang.R;

public final class IdentitfyItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView browseTime;

  @NonNull
  public final NetImgView cover;

  @NonNull
  public final TextView identifyInfoMore;

  @NonNull
  public final TextView identifyResult;

  @NonNull
  public final TextView title;

  @NonNull
  public final FCImageView videoIcon;

  private IdentitfyItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView browseTime,
      @NonNull NetImgView cover, @NonNull TextView identifyInfoMore,
      @NonNull TextView identifyResult, @NonNull TextView title, @NonNull FCImageView videoIcon) {
    this.rootView = rootView;
    this.browseTime = browseTime;
    this.cover = cover;
    this.identifyInfoMore = identifyInfoMore;
    this.identifyResult = identifyResult;
    this.title = title;
    this.videoIcon = videoIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentitfyItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The single-argument inflate delegates here with no parent and attachToParent false. That
   * produces a detached root with no layout params derived from a parent.
   */
  @NonNull
  public static IdentitfyItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.identitfy_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentitfyItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id tracks the current one. For example, after browse_time
    // and cover succeed, a missing identify_info_more leaves id at that value for the error path.
    missingId: {
      id = com.baidu.fortunecat.R.id.browse_time;
      TextView browseTime = rootView.findViewById(id);
      if (browseTime == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.cover;
      NetImgView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.identify_info_more;
      TextView identifyInfoMore = rootView.findViewById(id);
      if (identifyInfoMore == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.identify_result;
      TextView identifyResult = rootView.findViewById(id);
      if (identifyResult == null) {
        break missingId;
      }

      // Unlike the other lookups here, this id comes from the imported com.lihang.R rather than
      // com.baidu.fortunecat.R. The lookup uses that field's int value as it stands.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.video_icon;
      FCImageView videoIcon = rootView.findViewById(id);
      if (videoIcon == null) {
        break missingId;
      }

      return new IdentitfyItemLayoutBinding((LinearLayout) rootView, browseTime, cover,
          identifyInfoMore, identifyResult, title, videoIcon);
    }
    // getResourceName resolves the stored id through the root's Resources. The message then reads
    // "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
