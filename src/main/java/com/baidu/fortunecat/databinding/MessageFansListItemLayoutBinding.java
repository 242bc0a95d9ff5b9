/*
 * Keeps typed references to six child views of one inflated layout whose root is a LinearLayout.
 * Both inflate methods inflate the layout and pass the new root to bind. bind resolves the six ids
 * in a fixed order, throwing NullPointerException on the first that is not found, and otherwise
 * builds the binding. Instances exist only through bind, so every field is set and non-null.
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
import com.baidu.fortunecat.core.net.NetImgView;

public final class MessageFansListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView interactionBtn;

  @NonNull
  public final NetImgView portrait;

  @NonNull
  public final FCImageView rightArrow;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so bind is the only way to obtain an instance, and it calls this only after all six
   * views are found.
   */
  private MessageFansListItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView interactionBtn, @NonNull NetImgView portrait,
      @NonNull FCImageView rightArrow, @NonNull TextView tvAction, @NonNull TextView tvName,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.interactionBtn = interactionBtn;
    this.portrait = portrait;
    this.rightArrow = rightArrow;
    this.tvAction = tvAction;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  /**
   * Returns the root given to bind, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, so the root gets no layout params from any container
   * until the caller adds it to one.
   */
  @NonNull
  public static MessageFansListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageFansListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false at this call, so the return value is the new root, not parent. The
    // parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.message_fans_list_item_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast on the first absent id. The views are found by searching rootView's own tree, so
   * rootView must already contain them.
   */
  @NonNull
  public static MessageFansListItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set, to be reported below.
    int id;
    missingId: {
      id = R.id.interaction_btn;
      TextView interactionBtn = rootView.findViewById(id);
      if (interactionBtn == null) {
        break missingId;
      }

      id = R.id.portrait;
      NetImgView portrait = rootView.findViewById(id);
      if (portrait == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      FCImageView rightArrow = rootView.findViewById(id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even though all six
      // views were found.
      return new MessageFansListItemLayoutBinding((LinearLayout) rootView, interactionBtn,
          portrait, rightArrow, tvAction, tvName, tvTime);
    }
    // Example: if interaction_btn, portrait and right_arrow resolve but tv_action does not, id is
    // R.id.tv_action at this point. The message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
