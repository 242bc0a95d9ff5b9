/*
 * Inflates the view_goods_detail_buy_message layout, or wraps a view already inflated from it, and
 * holds its FrameLayout root with three children: a NetImgView, a nested LinearLayout and a
 * TextView. Creation always goes through bind, which checks each child in order and throws with
 * the resource name of the first missing one.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.ugc.R;

/**
 * 商品详情页的购买留言
 */
public final class ViewGoodsDetailBuyMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NetImgView icBuyerAvatar;

  @NonNull
  public final LinearLayout messageRoot;

  @NonNull
  public final TextView tvContent;

  private ViewGoodsDetailBuyMessageBinding(@NonNull FrameLayout rootView,
      @NonNull NetImgView icBuyerAvatar, @NonNull LinearLayout messageRoot,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.icBuyerAvatar = icBuyerAvatar;
    this.messageRoot = messageRoot;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGoodsDetailBuyMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGoodsDetailBuyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params computed for
    // that parent. addView then attaches it only when asked, which requires parent to be non-null.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.view_goods_detail_buy_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGoodsDetailBuyMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The order of lookups decides which ID is reported: if message_root and tv_content are both
    // absent, only message_root is named, because the block exits at the first null.
    missingId: {
      id = com.baidu.fortunecat.R.id.ic_buyer_avatar;
      NetImgView icBuyerAvatar = rootView.findViewById(com.baidu.fortunecat.R.id.ic_buyer_avatar);
      if (icBuyerAvatar == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.message_root;
      LinearLayout messageRoot = rootView.findViewById(com.baidu.fortunecat.R.id.message_root);
      if (messageRoot == null) {
        break missingId;
      }

      // Unlike the other two IDs, this one is read from the imported R class rather than
      // com.baidu.fortunecat.R.
      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(R.id.tv_content);
      if (tvContent == null) {
        break missingId;
      }

      return new ViewGoodsDetailBuyMessageBinding((FrameLayout) rootView, icBuyerAvatar,
          messageRoot, tvContent);
    }
    // getResourceName turns the numeric id back into its package:type/entry form, so the message
    // ends in something like id/message_root rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
