/*
 * Binds the imagetext_detail_title_bar_layout layout, whose RelativeLayout root must hold eight
 * children: five TextViews, an ImageButton, a LinearLayout and an AnchorAvatarView. inflate
 * creates the tree and forwards it to bind. bind resolves each child by id in field order and
 * throws on the first absent one, so every public field of a returned binding is non-null. The
 * fields are final and set only by the private constructor, which leaves each binding tied to one
 * view tree.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView;
import com.baidu.ugc.R;

public final class ImagetextDetailTitleBarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView publishDate;

  @NonNull
  public final ImageButton titleBarBack;

  @NonNull
  public final TextView titleBarTitle;

  @NonNull
  public final TextView titleFollowBtn;

  @NonNull
  public final TextView tvBaijiaDes;

  /**
   * This field is typed as LinearLayout, so the view with id user_info_layout must be a
   * LinearLayout or a subclass of it. The generic result of findViewById is cast to that type at
   * assignment, and any other type fails there.
   */
  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final TextView userName;

  @NonNull
  public final AnchorAvatarView userPortrait;

  private ImagetextDetailTitleBarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView publishDate, @NonNull ImageButton titleBarBack,
      @NonNull TextView titleBarTitle, @NonNull TextView titleFollowBtn,
      @NonNull TextView tvBaijiaDes, @NonNull LinearLayout userInfoLayout,
      @NonNull TextView userName, @NonNull AnchorAvatarView userPortrait) {
    this.rootView = rootView;
    this.publishDate = publishDate;
    this.titleBarBack = titleBarBack;
    this.titleBarTitle = titleBarTitle;
    this.titleFollowBtn = titleFollowBtn;
    this.tvBaijiaDes = tvBaijiaDes;
    this.userInfoLayout = userInfoLayout;
    this.userName = userName;
    this.userPortrait = userPortrait;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagetextDetailTitleBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, the root is added to parent after inflation, so parent must then be
   * non-null. With false, parent only informs the root's layout params.
   */
  @NonNull
  public static ImagetextDetailTitleBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.imagetext_detail_title_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagetextDetailTitleBarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so a break leaves it at the one that failed. For
    // example, if the first five resolve but user_info_layout is missing, id names
    // user_info_layout and the user_name and user_portrait lookups are skipped.
    missingId: {
      id = R.id.publish_date;
      TextView publishDate = rootView.findViewById(id);
      if (publishDate == null) {
        break missingId;
      }

      id = R.id.title_bar_back;
      ImageButton titleBarBack = rootView.findViewById(id);
      if (titleBarBack == null) {
        break missingId;
      }

      id = R.id.title_bar_title;
      TextView titleBarTitle = rootView.findViewById(id);
      if (titleBarTitle == null) {
        break missingId;
      }

      id = R.id.title_follow_btn;
      TextView titleFollowBtn = rootView.findViewById(id);
      if (titleFollowBtn == null) {
        break missingId;
      }

      id = R.id.tv_baijia_des;
      TextView tvBaijiaDes = rootView.findViewById(id);
      if (tvBaijiaDes == null) {
        break missingId;
      }

      id = R.id.user_info_layout;
      LinearLayout userInfoLayout = rootView.findViewById(id);
      if (userInfoLayout == null) {
        break missingId;
      }

      // This id comes from com.baidu.swan.map.R, while the other lookups use the imported
      // com.baidu.ugc.R. The lookup uses whichever int that field holds.
      id = com.baidu.swan.map.R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_portrait;
      AnchorAvatarView userPortrait = rootView.findViewById(id);
      if (userPortrait == null) {
        break missingId;
      }

      // This line is reached only after all eight lookups succeed. The root cast requires a
      // RelativeLayout.
      return new ImagetextDetailTitleBarLayoutBinding((RelativeLayout) rootView, publishDate,
          titleBarBack, titleBarTitle, titleFollowBtn, tvBaijiaDes, userInfoLayout, userName,
          userPortrait);
    }
    // Turns the stored int id into its resource name, so the exception message names the missing
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
