/*
 * Binds the live_anchor_avatar_follow layout: a RelativeLayout root with an anchor avatar, a
 * ViewStub for the follow button, an info container, and name and visit-count text views. inflate
 * builds the tree unattached and optionally adds it to parent. bind then resolves each child in a
 * fixed order and turns the first absent one into an exception naming its resource. Unlike the
 * date layout, the follow button is the stub here and visitNumTv is a plain TextView.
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

public final class LiveAnchorAvatarFollowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AnchorAvatarView anchorAvatarView;

  @NonNull
  public final RelativeLayout anchorItemRootView;

  @NonNull
  public final ViewStub followBtnVs;

  @NonNull
  public final LinearLayout infoLL;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView visitNumTv;

  private LiveAnchorAvatarFollowBinding(@NonNull RelativeLayout rootView,
      @NonNull AnchorAvatarView anchorAvatarView, @NonNull RelativeLayout anchorItemRootView,
      @NonNull ViewStub followBtnVs, @NonNull LinearLayout infoLL, @NonNull TextView nameTv,
      @NonNull TextView visitNumTv) {
    this.rootView = rootView;
    this.anchorAvatarView = anchorAvatarView;
    this.anchorItemRootView = anchorItemRootView;
    this.followBtnVs = followBtnVs;
    this.infoLL = infoLL;
    this.nameTv = nameTv;
    this.visitNumTv = visitNumTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveAnchorAvatarFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveAnchorAvatarFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. attachToParent decides whether addView runs, and when
    // it does, parent must be non-null.
    View root = inflater.inflate(R.layout.live_anchor_avatar_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveAnchorAvatarFollowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to report its resource name.
    int id;
    // For example, if followBtnVs is absent, id still holds R.id.followBtnVs at the break, the
    // remaining three lookups are skipped, and the message names that resource.
    missingId: {
      id = R.id.anchorAvatarView;
      AnchorAvatarView anchorAvatarView = rootView.findViewById(id);
      if (anchorAvatarView == null) {
        break missingId;
      }

      // The root doubles as anchorItemRootView, so the same RelativeLayout fills two fields.
      RelativeLayout anchorItemRootView = (RelativeLayout) rootView;

      id = R.id.followBtnVs;
      ViewStub followBtnVs = rootView.findViewById(id);
      if (followBtnVs == null) {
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

      id = R.id.visitNumTv;
      TextView visitNumTv = rootView.findViewById(id);
      if (visitNumTv == null) {
        break missingId;
      }

      return new LiveAnchorAvatarFollowBinding((RelativeLayout) rootView, anchorAvatarView,
          anchorItemRootView, followBtnVs, infoLL, nameTv, visitNumTv);
    }
    // This is reached only through a break, so id is the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
