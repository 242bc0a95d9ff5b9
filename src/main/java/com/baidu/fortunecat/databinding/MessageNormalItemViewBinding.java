/*
 * Keeps typed references to five child views that are inflated directly into a caller-supplied
 * parent rather than under a root of their own. inflate adds the layout's content to parent and
 * then binds parent itself, so getRoot returns the caller's container. bind throws on the first id
 * it cannot find.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;

import java.util.Objects;

public final class MessageNormalItemViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FCImageView itemArrow;

  @NonNull
  public final TextView itemDesc;

  @NonNull
  public final FCImageView itemIcon;

  @NonNull
  public final TextView itemTips;

  @NonNull
  public final TextView itemTitle;

  /**
   * rootView is a plain View here because the root is whatever container the content was placed
   * in, not a type fixed by the layout.
   */
  private MessageNormalItemViewBinding(@NonNull View rootView, @NonNull FCImageView itemArrow,
      @NonNull TextView itemDesc, @NonNull FCImageView itemIcon, @NonNull TextView itemTips,
      @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemArrow = itemArrow;
    this.itemDesc = itemDesc;
    this.itemIcon = itemIcon;
    this.itemTips = itemTips;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No single-argument form exists, because the content needs a parent to be inflated into.
   */
  @NonNull
  public static MessageNormalItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws NullPointerException with the message "parent" before any inflating happens.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the new views to parent and returns
    // parent. For that reason the result is ignored.
    inflater.inflate(R.layout.message_normal_item_view, parent);
    // Binds the parent, so lookups search parent and all its descendants. If parent already held
    // views with the same ids, findViewById may return those instead.
    return bind(parent);
  }

  @NonNull
  public static MessageNormalItemViewBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set, to be reported below.
    int id;
    missingId: {
      id = R.id.item_arrow;
      FCImageView itemArrow = rootView.findViewById(id);
      if (itemArrow == null) {
        break missingId;
      }

      id = R.id.item_desc;
      TextView itemDesc = rootView.findViewById(id);
      if (itemDesc == null) {
        break missingId;
      }

      id = R.id.item_icon;
      FCImageView itemIcon = rootView.findViewById(id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_tips;
      TextView itemTips = rootView.findViewById(id);
      if (itemTips == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      // No cast is needed, because any View can be the root.
      return new MessageNormalItemViewBinding(rootView, itemArrow, itemDesc, itemIcon, itemTips,
          itemTitle);
    }
    // Example: if item_arrow and item_desc are found but item_icon is not, id holds
    // R.id.item_icon. The message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
