/*
 * Holds typed references to the views of the live_anchor_item layout: an avatar view and a name
 * text view under a RelativeLayout root. Both inflate overloads end in bind, which looks each
 * child up by id, so a caller can either inflate a fresh tree or wrap one that is already
 * inflated. All fields are final and set once by the private constructor. A missing child makes
 * bind throw rather than return a partly filled binding.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView;

public final class LiveAnchorItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AnchorAvatarView anchorAvatarItemView;

  /**
   * Same object as rootView: bind casts the root itself instead of searching for a child.
   */
  @NonNull
  public final RelativeLayout anchorItemRootView;

  @NonNull
  public final TextView anchorNameTv;

  private LiveAnchorItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AnchorAvatarView anchorAvatarItemView, @NonNull RelativeLayout anchorItemRootView,
      @NonNull TextView anchorNameTv) {
    this.rootView = rootView;
    this.anchorAvatarItemView = anchorAvatarItemView;
    this.anchorItemRootView = anchorItemRootView;
    this.anchorNameTv = anchorNameTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveAnchorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's XML layout attributes are not turned into layout params,
    // so a caller that adds this view to a container later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveAnchorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false makes inflate return the layout's own root rather than the
    // parent, and bind needs that root. The parent still shapes the layout params. addView
    // attaches the view afterwards, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.live_anchor_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveAnchorItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.anchorAvatarItemView;
      AnchorAvatarView anchorAvatarItemView = rootView.findViewById(id);
      if (anchorAvatarItemView == null) {
        break missingId;
      }

      // This cast runs after the avatar lookup, so a missing avatar is reported before a root of
      // the wrong type would fail.
      RelativeLayout anchorItemRootView = (RelativeLayout) rootView;

      id = R.id.anchorNameTv;
      TextView anchorNameTv = rootView.findViewById(id);
      if (anchorNameTv == null) {
        break missingId;
      }

      return new LiveAnchorItemBinding((RelativeLayout) rootView, anchorAvatarItemView,
          anchorItemRootView, anchorNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
