/*
 * Binds an item layout made of a LinearLayout root with six required children: three TextViews,
 * two NetImgViews and one FCImageView. bind looks each child up by id in a fixed order and stops
 * at the first one that is missing, throwing with that view's resource name. Otherwise it builds a
 * binding that holds every view. The inflate overloads reach bind after inflating.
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
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.core.net.NetImgView;

public final class FootprintItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView browseTime;

  @NonNull
  public final NetImgView cover;

  @NonNull
  public final NetImgView portrait;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView userName;

  @NonNull
  public final FCImageView videoIcon;

  private FootprintItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView browseTime, @NonNull NetImgView cover, @NonNull NetImgView portrait,
      @NonNull TextView title, @NonNull TextView userName, @NonNull FCImageView videoIcon) {
    this.rootView = rootView;
    this.browseTime = browseTime;
    this.cover = cover;
    this.portrait = portrait;
    this.title = title;
    this.userName = userName;
    this.videoIcon = videoIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FootprintItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FootprintItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here. Attaching is left to addView below,
    // which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.footprint_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FootprintItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the order browse_time, cover, portrait, title, user_name, video_icon, and id
    // is reassigned before each one. If cover is missing, for example, id still equals R.id.cover
    // when the break exits, so the message names that view.
    missingId: {
      id = R.id.browse_time;
      TextView browseTime = rootView.findViewById(id);
      if (browseTime == null) {
        break missingId;
      }

      id = R.id.cover;
      NetImgView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.portrait;
      NetImgView portrait = rootView.findViewById(id);
      if (portrait == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.video_icon;
      FCImageView videoIcon = rootView.findViewById(id);
      if (videoIcon == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; a different root type throws
      // ClassCastException after all six lookups have passed.
      return new FootprintItemLayoutBinding((LinearLayout) rootView, browseTime, cover, portrait,
          title, userName, videoIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
