/*
 * Binds the user row of search results to typed fields: a LinearLayout holding an avatar view,
 * three text lines, an action button text and an arrow image. inflate builds the tree and passes
 * its root to bind. bind resolves six children by id in declaration order and returns a binding
 * only if every one is found. Otherwise it stops at the first absent view and throws with that
 * view's resource name.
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

public final class SearchUserListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fanNum;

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

  private SearchUserListItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fanNum, @NonNull TextView interactionBtn, @NonNull TextView name,
      @NonNull FCUserAvatarView portrait, @NonNull FCImageView rightArrow,
      @NonNull TextView sign) {
    this.rootView = rootView;
    this.fanNum = fanNum;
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
  public static SearchUserListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchUserListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through the fully qualified app R class, because the imported R belongs
    // to a different package.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.search_user_list_item_layout,
        parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchUserListItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order. For example, if both portrait and sign are absent, the break
    // at portrait leaves id on portrait, so only that id is reported.
    missingId: {
      id = com.baidu.fortunecat.R.id.fan_num;
      TextView fanNum = (TextView) rootView.findViewById(id);
      if (fanNum == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.interaction_btn;
      TextView interactionBtn = (TextView) rootView.findViewById(id);
      if (interactionBtn == null) {
        break missingId;
      }

      // Unlike the other ids in this method, name is read from the imported R class rather than
      // the app's, so its value comes from that class.
      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.portrait;
      // The cast requires the view with this id to be an FCUserAvatarView; a view of another type
      // throws ClassCastException rather than the missing-view error.
      FCUserAvatarView portrait = (FCUserAvatarView) rootView.findViewById(id);
      if (portrait == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.right_arrow;
      FCImageView rightArrow = (FCImageView) rootView.findViewById(id);
      if (rightArrow == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.sign;
      TextView sign = (TextView) rootView.findViewById(id);
      if (sign == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new SearchUserListItemLayoutBinding((LinearLayout) rootView, fanNum, interactionBtn,
          name, portrait, rightArrow, sign);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
