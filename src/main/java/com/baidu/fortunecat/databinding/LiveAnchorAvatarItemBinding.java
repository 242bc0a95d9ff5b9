/*
 * Binds the live_anchor_avatar_item layout: a RelativeLayout root containing a SimpleDraweeView
 * for the anchor icon. inflate creates the tree unattached, optionally adds it to parent, and
 * passes it to bind. bind finds the one child by id or throws naming the missing resource.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class LiveAnchorAvatarItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView anchorIconSimpleDraweeView;

  @NonNull
  public final RelativeLayout anchorItemRootView;

  private LiveAnchorAvatarItemBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView anchorIconSimpleDraweeView,
      @NonNull RelativeLayout anchorItemRootView) {
    this.rootView = rootView;
    this.anchorIconSimpleDraweeView = anchorIconSimpleDraweeView;
    this.anchorItemRootView = anchorItemRootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveAnchorAvatarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveAnchorAvatarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the root's layout params be resolved against it.
    // addView needs a real parent, so attachToParent true requires a non-null one.
    View root = inflater.inflate(R.layout.live_anchor_avatar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveAnchorAvatarItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to report its resource name.
    int id;
    // Only one child is looked up, so a failure here always reports anchorIconSimpleDraweeView.
    missingId: {
      id = R.id.anchorIconSimpleDraweeView;
      SimpleDraweeView anchorIconSimpleDraweeView = rootView.findViewById(id);
      if (anchorIconSimpleDraweeView == null) {
        break missingId;
      }

      // No lookup is needed here: the root is reused as anchorItemRootView.
      RelativeLayout anchorItemRootView = (RelativeLayout) rootView;

      return new LiveAnchorAvatarItemBinding((RelativeLayout) rootView,
          anchorIconSimpleDraweeView, anchorItemRootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
