/*
 * Wraps the views of the open_push_message_tips layout so callers reach them through typed fields
 * instead of repeated lookups. Either inflate method builds the view tree and hands it to bind, or
 * a caller can call bind directly on a tree it already has. bind resolves every child by id once,
 * and the constructor stores the results in final fields, so later reads are plain field access.
 * The root must be a LinearLayout, and a missing child stops binding with an exception that names
 * it.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;

public final class OpenPushMessageTipsBinding implements ViewBinding {
  /**
   * Top view of the layout and the view returned by getRoot; every child field below is found by
   * searching under it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FCImageView anchorDynamicIcon;

  @NonNull
  public final TextView anchorDynamicTitle;

  /**
   * This id comes from the com.baidu.ugc R class, while every other child here uses this package's
   * R.
   */
  @NonNull
  public final FCImageView btnClose;

  @NonNull
  public final FCImageView identifyIcon;

  @NonNull
  public final TextView identifyTitle;

  @NonNull
  public final LinearLayout llAnchorDynamic;

  @NonNull
  public final LinearLayout llIdentify;

  @NonNull
  public final LinearLayout llShop;

  @NonNull
  public final TextView openPushMessageTips;

  @NonNull
  public final FCImageView shopIcon;

  @NonNull
  public final TextView shopTitle;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLine2;

  /**
   * Private, so an instance can only come from bind, which has already null-checked each argument.
   */
  private OpenPushMessageTipsBinding(@NonNull LinearLayout rootView,
      @NonNull FCImageView anchorDynamicIcon, @NonNull TextView anchorDynamicTitle,
      @NonNull FCImageView btnClose, @NonNull FCImageView identifyIcon,
      @NonNull TextView identifyTitle, @NonNull LinearLayout llAnchorDynamic,
      @NonNull LinearLayout llIdentify, @NonNull LinearLayout llShop,
      @NonNull TextView openPushMessageTips, @NonNull FCImageView shopIcon,
      @NonNull TextView shopTitle, @NonNull View viewLine, @NonNull View viewLine2) {
    this.rootView = rootView;
    this.anchorDynamicIcon = anchorDynamicIcon;
    this.anchorDynamicTitle = anchorDynamicTitle;
    this.btnClose = btnClose;
    this.identifyIcon = identifyIcon;
    this.identifyTitle = identifyTitle;
    this.llAnchorDynamic = llAnchorDynamic;
    this.llIdentify = llIdentify;
    this.llShop = llShop;
    this.openPushMessageTips = openPushMessageTips;
    this.shopIcon = shopIcon;
    this.shopTitle = shopTitle;
    this.viewLine = viewLine;
    this.viewLine2 = viewLine2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are ignored and the view is attached
   * nowhere; the caller must add getRoot() to a view tree itself.
   */
  @NonNull
  public static OpenPushMessageTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenPushMessageTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params for that parent without
    // adding the view; the add happens below only when asked.
    View root = inflater.inflate(R.layout.open_push_message_tips, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenPushMessageTipsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before searching, so the first failed lookup breaks out with id
    // still naming that view. For example, if anchor_dynamic_icon is found but
    // anchor_dynamic_title is not, the exception names anchor_dynamic_title and no later ids are
    // checked.
    missingId: {
      id = R.id.anchor_dynamic_icon;
      FCImageView anchorDynamicIcon = rootView.findViewById(id);
      if (anchorDynamicIcon == null) {
        break missingId;
      }

      id = R.id.anchor_dynamic_title;
      TextView anchorDynamicTitle = rootView.findViewById(id);
      if (anchorDynamicTitle == null) {
        break missingId;
      }

      id = com.baidu.ugc.R.id.btn_close;
      FCImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.identify_icon;
      FCImageView identifyIcon = rootView.findViewById(id);
      if (identifyIcon == null) {
        break missingId;
      }

      id = R.id.identify_title;
      TextView identifyTitle = rootView.findViewById(id);
      if (identifyTitle == null) {
        break missingId;
      }

      id = R.id.ll_anchor_dynamic;
      LinearLayout llAnchorDynamic = rootView.findViewById(id);
      if (llAnchorDynamic == null) {
        break missingId;
      }

      id = R.id.ll_identify;
      LinearLayout llIdentify = rootView.findViewById(id);
      if (llIdentify == null) {
        break missingId;
      }

      id = R.id.ll_shop;
      LinearLayout llShop = rootView.findViewById(id);
      if (llShop == null) {
        break missingId;
      }

      id = R.id.open_push_message_tips;
      TextView openPushMessageTips = rootView.findViewById(id);
      if (openPushMessageTips == null) {
        break missingId;
      }

      id = R.id.shop_icon;
      FCImageView shopIcon = rootView.findViewById(id);
      if (shopIcon == null) {
        break missingId;
      }

      id = R.id.shop_title;
      TextView shopTitle = rootView.findViewById(id);
      if (shopTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_line2;
      View viewLine2 = rootView.findViewById(id);
      if (viewLine2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when every
      // child was found.
      return new OpenPushMessageTipsBinding((LinearLayout) rootView, anchorDynamicIcon,
          anchorDynamicTitle, btnClose, identifyIcon, identifyTitle, llAnchorDynamic, llIdentify,
          llShop, openPushMessageTips, shopIcon, shopTitle, viewLine, viewLine2);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
