/*
 * Binds the "more" setting row, which has a title, a description line below it and a switch
 * button. The layout is inflated straight into a caller-supplied parent, and that parent becomes
 * the binding's root. bind then looks up the three children by id inside it and throws with the
 * resource name of the first one it cannot find.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.ui.my.setting.view.SettingsSwitchButton;
import com.baidu.ugc.R;

public final class SettingItemMoreViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView itemDescBelow;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final SettingsSwitchButton switchBtn;

  private SettingItemMoreViewBinding(@NonNull View rootView, @NonNull TextView itemDescBelow,
      @NonNull TextView itemTitle, @NonNull SettingsSwitchButton switchBtn) {
    this.rootView = rootView;
    this.itemDescBelow = itemDescBelow;
    this.itemTitle = itemTitle;
    this.switchBtn = switchBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingItemMoreViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout is added into it; an explicit null check gives a
    // named error instead of failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, so its views become children of
    // parent rather than a separate subtree.
    inflater.inflate(com.baidu.fortunecat.R.layout.setting_item_more_view, parent);
    // The parent is bound instead of the value inflate returns, so getRoot returns the caller's
    // container. Lookups may therefore also match views that parent held before this call.
    return bind(parent);
  }

  @NonNull
  public static SettingItemMoreViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.baidu.fortunecat.R.id.item_desc_below;
      TextView itemDescBelow = (TextView) rootView.findViewById(id);
      if (itemDescBelow == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = (TextView) rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.switch_btn;
      SettingsSwitchButton switchBtn = (SettingsSwitchButton) rootView.findViewById(id);
      if (switchBtn == null) {
        break missingId;
      }

      // No cast is applied to rootView, so any View type is accepted as the root.
      return new SettingItemMoreViewBinding(rootView, itemDescBelow, itemTitle, switchBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
