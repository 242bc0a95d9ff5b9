/*
 * Wraps the view_business_setting_goods_item layout. It exposes a check button, a delete button,
 * the goods icon, text views for delivery, name, price, serial index and shop, and the
 * RelativeLayout root under a second name. inflate creates the tree unattached and attaches it on
 * request before calling bind. bind resolves eight children by id in order and throws on the first
 * one it cannot find. Only after all eight are found does it construct the binding.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.ui.live.widget.goods.OrderCheckButton;

public final class ViewBusinessSettingGoodsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final OrderCheckButton btnCheck;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final NetImgView ivGoodsIcon;

  /**
   * Not looked up by id: bind stores the cast root here, so rootRl and getRoot() are the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootRl;

  @NonNull
  public final TextView tvDeliveryFree;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsPrice;

  @NonNull
  public final TextView tvGoodsSerialIndex;

  @NonNull
  public final TextView tvShopName;

  private ViewBusinessSettingGoodsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull OrderCheckButton btnCheck, @NonNull ImageButton btnDelete,
      @NonNull NetImgView ivGoodsIcon, @NonNull RelativeLayout rootRl,
      @NonNull TextView tvDeliveryFree, @NonNull TextView tvGoodsName,
      @NonNull TextView tvGoodsPrice, @NonNull TextView tvGoodsSerialIndex,
      @NonNull TextView tvShopName) {
    this.rootView = rootView;
    this.btnCheck = btnCheck;
    this.btnDelete = btnDelete;
    this.ivGoodsIcon = ivGoodsIcon;
    this.rootRl = rootRl;
    this.tvDeliveryFree = tvDeliveryFree;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsPrice = tvGoodsPrice;
    this.tvGoodsSerialIndex = tvGoodsSerialIndex;
    this.tvShopName = tvShopName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBusinessSettingGoodsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Always passes a null parent and false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBusinessSettingGoodsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root, which bind casts to
    // RelativeLayout twice.
    View root = inflater.inflate(R.layout.view_business_setting_goods_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBusinessSettingGoodsItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // This id is written in camel case, unlike the snake-case ids that follow. The order is
      // btnCheck, btn_delete, iv_goods_icon, then the five text views, and the first missing one
      // ends the search.
      id = R.id.btnCheck;
      OrderCheckButton btnCheck = rootView.findViewById(id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageButton btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.iv_goods_icon;
      NetImgView ivGoodsIcon = rootView.findViewById(id);
      if (ivGoodsIcon == null) {
        break missingId;
      }

      // The root is cast between lookups, so a root that is not a RelativeLayout throws
      // ClassCastException before tv_delivery_free is searched, even if later views exist.
      RelativeLayout rootRl = (RelativeLayout) rootView;

      id = R.id.tv_delivery_free;
      TextView tvDeliveryFree = rootView.findViewById(id);
      if (tvDeliveryFree == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_goods_price;
      TextView tvGoodsPrice = rootView.findViewById(id);
      if (tvGoodsPrice == null) {
        break missingId;
      }

      id = R.id.tv_goods_serial_index;
      TextView tvGoodsSerialIndex = rootView.findViewById(id);
      if (tvGoodsSerialIndex == null) {
        break missingId;
      }

      // The last required lookup: if tv_shop_name alone is missing, the seven lookups before it
      // succeed and the error names tv_shop_name.
      id = R.id.tv_shop_name;
      TextView tvShopName = rootView.findViewById(id);
      if (tvShopName == null) {
        break missingId;
      }

      // The constructor takes the root twice, once as rootView and once as rootRl.
      return new ViewBusinessSettingGoodsItemBinding((RelativeLayout) rootView, btnCheck, btnDelete,
          ivGoodsIcon, rootRl, tvDeliveryFree, tvGoodsName, tvGoodsPrice, tvGoodsSerialIndex,
          tvShopName);
    }
    // Reached only by a break, so id is the first required view the layout lacks; getResourceName
    // turns it into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
