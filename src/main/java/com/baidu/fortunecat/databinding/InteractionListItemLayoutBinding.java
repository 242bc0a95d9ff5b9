/*
 * Binds the interaction_list_item_layout resource to typed fields for an action text, name,
 * avatar, arrow image and sign text. The inflate overloads create the layout from the app's
 * resources and pass its root to bind. bind resolves the five children by id in field order and
 * constructs the binding only if all are found. It throws with the name of the first missing id
 * otherwise. The id for the name view comes from the imported library R class, while every other
 * reference is written with the app's fully qualified R.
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

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView;
import com.baidu.swan.map.R;

public final class InteractionListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView interactionBtn;

  @NonNull
  public final TextView name;

  @NonNull
  public final FCUserAvatarView portrait;

  @NonNull
  public final FCImageView rightArrow;

  @NonNull
  public final TextView sign;

  private InteractionListItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView interactionBtn, @NonNull TextView name,
      @NonNull FCUserAvatarView portrait, @NonNull FCImageView rightArrow,
      @NonNull TextView sign) {
    this.rootView = rootView;
    this.interactionBtn = interactionBtn;
    this.name = name;
    this.portrait = portrait;
    this.rightArrow = rightArrow;
    this.sign = sign;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InteractionListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither sized for a container nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InteractionListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id is written with the app's fully qualified R because the bare R here refers to
    // the imported library class. attachToRoot is false so the root, not the parent, comes back.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.interaction_list_item_layout, parent, false);
    if (attachToParent) {
      // This throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InteractionListItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Each lookup records its id first, so a break leaves id naming the view that was not found,
    // and the exception below reports it.
    missingId: {
      id = com.baidu.fortunecat.R.id.interaction_btn;
      TextView interactionBtn = rootView.findViewById(id);
      if (interactionBtn == null) {
        break missingId;
      }

      // Only this lookup uses the imported library R class rather than the app's, so the name view
      // is found by whatever id value that class holds.
      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.portrait;
      FCUserAvatarView portrait = rootView.findViewById(id);
      if (portrait == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.right_arrow;
      FCImageView rightArrow = rootView.findViewById(id);
      if (rightArrow == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.sign;
      TextView sign = rootView.findViewById(id);
      if (sign == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; otherwise ClassCastException is
      // thrown.
      return new InteractionListItemLayoutBinding((LinearLayout) rootView, interactionBtn, name,
          portrait, rightArrow, sign);
    }
    // This line is reached only through a break. getResourceName resolves id, whichever R class it
    // came from, to its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
