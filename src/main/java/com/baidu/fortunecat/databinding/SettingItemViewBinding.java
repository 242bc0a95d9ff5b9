/*
 * Binds the general setting row layout to eight typed fields: icon, title, description, arrow,
 * tips image, network right icon, switch and divider. inflate adds the layout's views into a
 * caller-supplied parent and binds that parent as the root. bind resolves each child by id in a
 * fixed order and throws with the resource name of the first one it cannot find. All eight must be
 * present for a binding to be returned.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.my.setting.view.SettingsSwitchButton;
import com.baidu.ugc.R;

public final class SettingItemViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FCImageView itemArrow;

  @NonNull
  public final TextView itemDesc;

  @NonNull
  public final View itemDivider;

  @NonNull
  public final FCImageView itemIcon;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final NetImgView rightIcon;

  @NonNull
  public final SettingsSwitchButton switchBtn;

  private SettingItemViewBinding(@NonNull View rootView, @NonNull FCImageView itemArrow,
      @NonNull TextView itemDesc, @NonNull View itemDivider, @NonNull FCImageView itemIcon,
      @NonNull TextView itemTitle, @NonNull ImageView ivTips, @NonNull NetImgView rightIcon,
      @NonNull SettingsSwitchButton switchBtn) {
    this.rootView = rootView;
    this.itemArrow = itemArrow;
    this.itemDesc = itemDesc;
    this.itemDivider = itemDivider;
    this.itemIcon = itemIcon;
    this.itemTitle = itemTitle;
    this.ivTips = ivTips;
    this.rightIcon = rightIcon;
    this.switchBtn = switchBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws immediately with a named message, because the layout cannot be added into a null
    // parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent; the result of inflate is not kept, and parent is what
    // gets bound.
    inflater.inflate(com.baidu.fortunecat.R.layout.setting_item_view, parent);
    return bind(parent);
  }

  @NonNull
  public static SettingItemViewBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. For example, if item_arrow and item_desc are found but
    // item_divider is not, the break leaves id on item_divider, and that name appears in the
    // exception message.
    missingId: {
      id = com.baidu.fortunecat.R.id.item_arrow;
      FCImageView itemArrow = (FCImageView) rootView.findViewById(id);
      if (itemArrow == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.item_desc;
      TextView itemDesc = (TextView) rootView.findViewById(id);
      if (itemDesc == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.item_divider;
      // No cast is needed here because the field is typed as plain View, so any view type carrying
      // this id is accepted.
      View itemDivider = rootView.findViewById(id);
      if (itemDivider == null) {
        break missingId;
      }

      // item_icon and item_title are read from the imported R class, while most other ids come
      // from the app's R class.
      id = R.id.item_icon;
      FCImageView itemIcon = (FCImageView) rootView.findViewById(id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = (TextView) rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.iv_tips;
      ImageView ivTips = (ImageView) rootView.findViewById(id);
      if (ivTips == null) {
        break missingId;
      }

      // This id is read from yet another R class; findViewById uses only its int value.
      id = com.lihang.R.id.right_icon;
      NetImgView rightIcon = (NetImgView) rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.switch_btn;
      SettingsSwitchButton switchBtn = (SettingsSwitchButton) rootView.findViewById(id);
      if (switchBtn == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any container type works as the root.
      return new SettingItemViewBinding(rootView, itemArrow, itemDesc, itemDivider, itemIcon,
          itemTitle, ivTips, rightIcon, switchBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
