/*
 * Gives typed access to the eight child views of the immersive_indetify_info_layout resource: text
 * views, an image, two nested LinearLayouts and an AnchorAvatarView. Both inflate overloads create
 * the layout from the resource and then call bind on the root. bind looks up each child in the
 * same order as the fields and builds the binding only after all eight are found. A missing child
 * ends the lookup at once, and the resource name of its id goes into a NullPointerException. The
 * binding keeps no state beyond these final references.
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
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView;

public final class ImmersiveIndetifyInfoLayoutBinding implements ViewBinding {
  /**
   * This is the same object that getRoot returns and that bind received. It is kept apart from the
   * children because the layout's root has no field of its own.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnIdentifyFocus;

  @NonNull
  public final AnchorAvatarView fcUserAvatar;

  @NonNull
  public final ImageView ivIdentifyResult;

  @NonNull
  public final LinearLayout llIdentifierNameInfo;

  @NonNull
  public final LinearLayout llIdentifyInfo;

  @NonNull
  public final TextView tvIdentifierJob;

  @NonNull
  public final TextView tvIdentifierName;

  @NonNull
  public final TextView tvIdentifyResult;

  private ImmersiveIndetifyInfoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnIdentifyFocus, @NonNull AnchorAvatarView fcUserAvatar,
      @NonNull ImageView ivIdentifyResult, @NonNull LinearLayout llIdentifierNameInfo,
      @NonNull LinearLayout llIdentifyInfo, @NonNull TextView tvIdentifierJob,
      @NonNull TextView tvIdentifierName, @NonNull TextView tvIdentifyResult) {
    this.rootView = rootView;
    this.btnIdentifyFocus = btnIdentifyFocus;
    this.fcUserAvatar = fcUserAvatar;
    this.ivIdentifyResult = ivIdentifyResult;
    this.llIdentifierNameInfo = llIdentifierNameInfo;
    this.llIdentifyInfo = llIdentifyInfo;
    this.tvIdentifierJob = tvIdentifierJob;
    this.tvIdentifierName = tvIdentifierName;
    this.tvIdentifyResult = tvIdentifyResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImmersiveIndetifyInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload delegates with a null parent and no attaching. The root keeps default layout
    // params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImmersiveIndetifyInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the root take layout params suited to that
    // container while inflate still returns the root itself, which is what bind expects.
    View root = inflater.inflate(R.layout.immersive_indetify_info_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImmersiveIndetifyInfoLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // id is overwritten before each lookup, so on a break it identifies exactly the view that was
    // not found. Views later in the order are never searched for once one is missing.
    missingId: {
      id = R.id.btn_identify_focus;
      TextView btnIdentifyFocus = rootView.findViewById(id);
      if (btnIdentifyFocus == null) {
        break missingId;
      }

      id = R.id.fc_user_avatar;
      // findViewById is generic, so if a view with this id exists but is not an AnchorAvatarView,
      // the assignment throws ClassCastException rather than reporting it as missing.
      AnchorAvatarView fcUserAvatar = rootView.findViewById(id);
      if (fcUserAvatar == null) {
        break missingId;
      }

      id = R.id.iv_identify_result;
      ImageView ivIdentifyResult = rootView.findViewById(id);
      if (ivIdentifyResult == null) {
        break missingId;
      }

      id = R.id.ll_identifier_name_info;
      LinearLayout llIdentifierNameInfo = rootView.findViewById(id);
      if (llIdentifierNameInfo == null) {
        break missingId;
      }

      id = R.id.ll_identify_info;
      LinearLayout llIdentifyInfo = rootView.findViewById(id);
      if (llIdentifyInfo == null) {
        break missingId;
      }

      id = R.id.tv_identifier_job;
      TextView tvIdentifierJob = rootView.findViewById(id);
      if (tvIdentifierJob == null) {
        break missingId;
      }

      id = R.id.tv_identifier_name;
      TextView tvIdentifierName = rootView.findViewById(id);
      if (tvIdentifierName == null) {
        break missingId;
      }

      id = R.id.tv_identify_result;
      TextView tvIdentifyResult = rootView.findViewById(id);
      if (tvIdentifyResult == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed. All eight children are
      // non-null at this point, which matches their @NonNull fields.
      return new ImmersiveIndetifyInfoLayoutBinding((LinearLayout) rootView, btnIdentifyFocus,
          fcUserAvatar, ivIdentifyResult, llIdentifierNameInfo, llIdentifyInfo, tvIdentifierJob,
          tvIdentifierName, tvIdentifyResult);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the message
    // names the missing view rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
