/*
 * Binds the view_kol_user_person_item layout, whose root is a FrameLayout, to four typed child
 * fields. Inflation goes through either inflate overload into bind. bind checks each child by id
 * in order and throws a NullPointerException naming the first one absent; otherwise it returns one
 * holder with final fields.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView;

/**
 * Holds four child views plus the FrameLayout root, all set once by the private constructor.
 */
public final class ViewKolUserPersonItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnFollow;

  @NonNull
  public final FCUserAvatarView ivKolAvatar;

  @NonNull
  public final TextView tvCertificationInfo;

  @NonNull
  public final TextView tvUserName;

  private ViewKolUserPersonItemBinding(@NonNull FrameLayout rootView, @NonNull TextView btnFollow,
      @NonNull FCUserAvatarView ivKolAvatar, @NonNull TextView tvCertificationInfo,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.btnFollow = btnFollow;
    this.ivKolAvatar = ivKolAvatar;
    this.tvCertificationInfo = tvCertificationInfo;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewKolUserPersonItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewKolUserPersonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the inflated root rather than parent; when
    // attachToParent is set, the root is added to parent afterwards, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.view_kol_user_person_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewKolUserPersonItemBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_follow;
      TextView btnFollow = rootView.findViewById(id);
      // Jumping out here skips the constructor, and id still holds R.id.btn_follow for the error
      // message.
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.iv_kol_avatar;
      FCUserAvatarView ivKolAvatar = rootView.findViewById(id);
      if (ivKolAvatar == null) {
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

      // The root is cast to FrameLayout only here, after all four lookups succeed, so a root of
      // another type fails with ClassCastException rather than the missing-view error.
      return new ViewKolUserPersonItemBinding((FrameLayout) rootView, btnFollow, ivKolAvatar,
          tvCertificationInfo, tvUserName);
    }
    // For example, if tv_certification_info is absent, btn_follow and iv_kol_avatar pass, id keeps
    // R.id.tv_certification_info, tv_user_name is never searched, and the message ends with that
    // entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
