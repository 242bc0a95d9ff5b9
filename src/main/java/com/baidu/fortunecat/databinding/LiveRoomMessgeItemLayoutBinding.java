/*
 * Binds a single-text message item. Unlike the other layouts, it is inflated straight into a
 * required parent, and the parent itself becomes the binding's root. bind then finds the one
 * TextView by ID within that root.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class LiveRoomMessgeItemLayoutBinding implements ViewBinding {
  /**
   * Typed as View because it holds whatever view bind was given; via inflate that is the parent,
   * not a newly created view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvMessage;

  private LiveRoomMessgeItemLayoutBinding(@NonNull View rootView, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomMessgeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation is not enforced at run time, so a null parent is rejected here with a
    // named exception before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a parent and no attach flag adds the layout to parent.
    inflater.inflate(R.layout.live_room_messge_item_layout, parent);
    // bind searches all of parent's children, so after two inflations into the same parent the
    // first tv_message in traversal order is the one bound.
    return bind(parent);
  }

  @NonNull
  public static LiveRoomMessgeItemLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below, which reports its ID.
    int id;
    missingId: {
      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // No cast is applied, so any View is accepted as the root.
      return new LiveRoomMessgeItemLayoutBinding(rootView, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
