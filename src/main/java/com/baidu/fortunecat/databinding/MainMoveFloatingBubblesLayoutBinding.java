/*
 * Binds main_move_floating_bubbles_layout: a LinearLayout root, also exposed as
 * llMoveFloatingBubble, with a close image and a Fresco SimpleDraweeView. inflate creates the tree
 * and passes it to bind. bind requires iv_move_floating_bubble_close and then
 * iv_move_floating_bubble_view before building the binding, and throws a NullPointerException
 * naming the first one it cannot find.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MainMoveFloatingBubblesLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FCImageView ivMoveFloatingBubbleClose;

  @NonNull
  public final SimpleDraweeView ivMoveFloatingBubbleView;

  /**
   * Same object as rootView: bind takes it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout llMoveFloatingBubble;

  private MainMoveFloatingBubblesLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FCImageView ivMoveFloatingBubbleClose,
      @NonNull SimpleDraweeView ivMoveFloatingBubbleView,
      @NonNull LinearLayout llMoveFloatingBubble) {
    this.rootView = rootView;
    this.ivMoveFloatingBubbleClose = ivMoveFloatingBubbleClose;
    this.ivMoveFloatingBubbleView = ivMoveFloatingBubbleView;
    this.llMoveFloatingBubble = llMoveFloatingBubble;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainMoveFloatingBubblesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes are not turned into layout params, so the
    // caller provides them when attaching the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainMoveFloatingBubblesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate does not attach, so it returns the layout root that bind needs instead of the
    // parent. addView follows only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.main_move_floating_bubbles_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainMoveFloatingBubblesLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.iv_move_floating_bubble_close;
      FCImageView ivMoveFloatingBubbleClose = rootView.findViewById(id);
      if (ivMoveFloatingBubbleClose == null) {
        break missingId;
      }

      // If both images are missing, the close image is reported, because its lookup runs first and
      // the break leaves id at its value.
      id = R.id.iv_move_floating_bubble_view;
      SimpleDraweeView ivMoveFloatingBubbleView = rootView.findViewById(id);
      if (ivMoveFloatingBubbleView == null) {
        break missingId;
      }

      // This cast runs after both lookups, so a missing child is reported before a root that is
      // not a LinearLayout would fail.
      LinearLayout llMoveFloatingBubble = (LinearLayout) rootView;

      return new MainMoveFloatingBubblesLayoutBinding((LinearLayout) rootView,
          ivMoveFloatingBubbleClose, ivMoveFloatingBubbleView, llMoveFloatingBubble);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
