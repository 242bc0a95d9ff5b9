/*
 * Keeps typed references to five child views that are inflated straight into a given parent.
 * inflate adds the layout's content to parent and binds parent itself, so getRoot returns the
 * caller's container rather than a new view. bind checks the ids in order and throws
 * NullPointerException naming the first one it cannot find.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.core.net.NetImgView;

import java.util.Objects;

public final class MessageNoticeItemViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView itemDesc;

  @NonNull
  public final NetImgView itemIcon;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final TextView itemTips;

  @NonNull
  public final TextView itemTitle;

  /**
   * The root is typed View because it is the supplied container, not a view defined by this
   * layout.
   */
  private MessageNoticeItemViewBinding(@NonNull View rootView, @NonNull TextView itemDesc,
      @NonNull NetImgView itemIcon, @NonNull TextView itemTime, @NonNull TextView itemTips,
      @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemDesc = itemDesc;
    this.itemIcon = itemIcon;
    this.itemTime = itemTime;
    this.itemTips = itemTips;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required: the content is attached to it, and it also serves as the root for lookups.
   */
  @NonNull
  public static MessageNoticeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent early with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, inflate attaches the new views to parent. The
    // returned value would be parent itself, so it is not kept.
    inflater.inflate(R.layout.message_notice_item_view, parent);
    // Binding parent means lookups cover everything already inside it. An earlier child with a
    // matching id is found instead of the new one.
    return bind(parent);
  }

  @NonNull
  public static MessageNoticeItemViewBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set, to be reported below.
    int id;
    missingId: {
      id = R.id.item_desc;
      TextView itemDesc = rootView.findViewById(id);
      if (itemDesc == null) {
        break missingId;
      }

      id = R.id.item_icon;
      NetImgView itemIcon = rootView.findViewById(id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_time;
      TextView itemTime = rootView.findViewById(id);
      if (itemTime == null) {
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

      // Any View type is accepted as root, so no ClassCastException can occur here.
      return new MessageNoticeItemViewBinding(rootView, itemDesc, itemIcon, itemTime, itemTips,
          itemTitle);
    }
    // Example: with item_desc and item_icon found but item_time missing, id is R.id.item_time when
    // the block ends. That name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
