/*
 * Binds the live_anchor_avatar_date layout: a RelativeLayout root holding an anchor avatar, name
 * and date text views, an info container and a ViewStub for the visit count. inflate creates the
 * tree detached from any parent, optionally adds it, then hands it to bind. bind looks up each
 * child in a fixed order and stops at the first one absent. Callers then use the public fields
 * directly; bind does not expand the ViewStub.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView;

public final class LiveAnchorAvatarDateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AnchorAvatarView anchorAvatarView;

  @NonNull
  public final RelativeLayout anchorItemRootView;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final LinearLayout infoLL;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ViewStub visitNumVs;

  private LiveAnchorAvatarDateBinding(@NonNull RelativeLayout rootView,
      @NonNull AnchorAvatarView anchorAvatarView, @NonNull RelativeLayout anchorItemRootView,
      @NonNull TextView dateTv, @NonNull LinearLayout infoLL, @NonNull TextView nameTv,
      @NonNull ViewStub visitNumVs) {
    this.rootView = rootView;
    this.anchorAvatarView = anchorAvatarView;
    this.anchorItemRootView = anchorItemRootView;
    this.dateTv = dateTv;
    this.infoLL = infoLL;
    this.nameTv = nameTv;
    this.visitNumVs = visitNumVs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveAnchorAvatarDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveAnchorAvatarDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_anchor_avatar_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveAnchorAvatarDateBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to report its resource name.
    int id;
    // id is reassigned before each lookup, so when one comes back null the labelled break leaves
    // id holding that child's id. For example, a missing dateTv skips the infoLL, nameTv and
    // visitNumVs lookups and reports dateTv.
    missingId: {
      id = R.id.anchorAvatarView;
      AnchorAvatarView anchorAvatarView = rootView.findViewById(id);
      if (anchorAvatarView == null) {
        break missingId;
      }

      // anchorItemRootView needs no lookup because it is the root itself, so it and rootView refer
      // to the same object.
      RelativeLayout anchorItemRootView = (RelativeLayout) rootView;

      id = R.id.dateTv;
      TextView dateTv = rootView.findViewById(id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.infoLL;
      LinearLayout infoLL = rootView.findViewById(id);
      if (infoLL == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.visitNumVs;
      ViewStub visitNumVs = rootView.findViewById(id);
      if (visitNumVs == null) {
        break missingId;
      }

      return new LiveAnchorAvatarDateBinding((RelativeLayout) rootView, anchorAvatarView,
          anchorItemRootView, dateTv, infoLL, nameTv, visitNumVs);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message. The
    // exception is a NullPointerException even though nothing null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
