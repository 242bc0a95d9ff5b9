/*
 * Binds the view_live_card_large_master layout, which is inflated straight into a parent the
 * caller supplies rather than as a standalone tree. The single inflate overload attaches the
 * inflated views to parent and then binds parent itself. As a result getRoot returns that parent,
 * and the three children are searched within its whole subtree.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.live.widget.LiveRoomFanNumberView;
import com.baidu.lib_live.R;

public final class ViewLiveCardLargeMasterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LiveRoomFanNumberView fansNum;

  @NonNull
  public final NetImgView ivCover;

  @NonNull
  public final TextView tvTitle;

  private ViewLiveCardLargeMasterBinding(@NonNull View rootView,
      @NonNull LiveRoomFanNumberView fansNum, @NonNull NetImgView ivCover,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.fansNum = fansNum;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveCardLargeMasterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check makes a null parent fail with a NullPointerException whose message is
    // parent, instead of failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the content to parent; its return
    // value is not kept because bind works on parent.
    inflater.inflate(com.baidu.fortunecat.R.layout.view_live_card_large_master, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewLiveCardLargeMasterBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fans_num;
      LiveRoomFanNumberView fansNum = rootView.findViewById(id);
      if (fansNum == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      NetImgView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // No cast is made: the root is stored as a plain View, so any parent type is accepted.
      return new ViewLiveCardLargeMasterBinding(rootView, fansNum, ivCover, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
