/*
 * Binds the view_kol_user_content_item layout to typed fields. Either inflate overload builds the
 * view tree and passes its root to bind. bind looks up seven required children by id in a fixed
 * order and throws a NullPointerException naming the first one that is absent; otherwise it
 * returns one holder whose fields are final. The root LinearLayout is reachable both through
 * getRoot and through focusInterestedContent.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ViewKolUserContentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnFollow;

  /**
   * Not looked up by id: bind fills this with the root view itself, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout focusInterestedContent;

  @NonNull
  public final FCUserAvatarView ivKolAvatar;

  @NonNull
  public final ImageView ivUserContentVideo;

  @NonNull
  public final SimpleDraweeView ivUserContentVideoPic;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final TextView tvCertificationInfo;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private, so instances come only from bind, which has already checked every child argument for
   * null.
   */
  private ViewKolUserContentItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnFollow, @NonNull LinearLayout focusInterestedContent,
      @NonNull FCUserAvatarView ivKolAvatar, @NonNull ImageView ivUserContentVideo,
      @NonNull SimpleDraweeView ivUserContentVideoPic, @NonNull LinearLayout llUserInfo,
      @NonNull TextView tvCertificationInfo, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.btnFollow = btnFollow;
    this.focusInterestedContent = focusInterestedContent;
    this.ivKolAvatar = ivKolAvatar;
    this.ivUserContentVideo = ivUserContentVideo;
    this.ivUserContentVideoPic = ivUserContentVideoPic;
    this.llUserInfo = llUserInfo;
    this.tvCertificationInfo = tvCertificationInfo;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewKolUserContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewKolUserContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent without attaching it, and the returned view stays the layout root; addView
    // attaches it afterwards, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_kol_user_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewKolUserContentItemBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_follow;
      TextView btnFollow = rootView.findViewById(id);
      if (btnFollow == null) {
        // Leaving the labeled block here skips the constructor, and id still holds R.id.btn_follow
        // for the message built after the block.
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, and it does so
      // before the remaining lookups run.
      LinearLayout focusInterestedContent = (LinearLayout) rootView;

      id = R.id.iv_kol_avatar;
      FCUserAvatarView ivKolAvatar = rootView.findViewById(id);
      if (ivKolAvatar == null) {
        break missingId;
      }

      id = R.id.iv_user_content_video;
      ImageView ivUserContentVideo = rootView.findViewById(id);
      if (ivUserContentVideo == null) {
        break missingId;
      }

      id = R.id.iv_user_content_video_pic;
      SimpleDraweeView ivUserContentVideoPic = rootView.findViewById(id);
      if (ivUserContentVideoPic == null) {
        break missingId;
      }

      id = R.id.ll_user_info;
      LinearLayout llUserInfo = rootView.findViewById(id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.tv_certification_info;
      TextView tvCertificationInfo = rootView.findViewById(id);
      if (tvCertificationInfo == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      return new ViewKolUserContentItemBinding((LinearLayout) rootView, btnFollow,
          focusInterestedContent, ivKolAvatar, ivUserContentVideo, ivUserContentVideoPic,
          llUserInfo, tvCertificationInfo, tvUserName);
    }
    // getResourceName gives the package:type/entry form, so a missing tv_user_name yields a
    // message ending in id/tv_user_name; only the first missing id in lookup order is ever
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
