/*
 * Gives typed access to the three TextViews of the publish-draft tips dialog layout. Both inflate
 * overloads build the view tree from that layout and pass its top-level view to bind. bind looks
 * up each child by id and either returns a binding that holds the root and the three views, or
 * throws an exception naming the first id it could not find.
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

public final class PublishDraftTipsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView publishCancel;

  @NonNull
  public final TextView publishGoOn;

  @NonNull
  public final TextView publishNewContent;

  private PublishDraftTipsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView publishCancel, @NonNull TextView publishGoOn,
      @NonNull TextView publishNewContent) {
    this.rootView = rootView;
    this.publishCancel = publishCancel;
    this.publishGoOn = publishGoOn;
    this.publishNewContent = publishNewContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishDraftTipsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's top-level view gets no layout params from a
    // container and is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishDraftTipsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and when attachToParent is true the root is added by hand
    // below; parent must then be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.publish_draft_tips_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishDraftTipsDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id just
    // searched for, so the code after the block reports exactly the view that was missing.
    missingId: {
      id = R.id.publish_cancel;
      TextView publishCancel = (TextView) rootView.findViewById(id);
      if (publishCancel == null) {
        break missingId;
      }

      id = R.id.publish_go_on;
      TextView publishGoOn = (TextView) rootView.findViewById(id);
      if (publishGoOn == null) {
        break missingId;
      }

      id = R.id.publish_new_content;
      TextView publishNewContent = (TextView) rootView.findViewById(id);
      if (publishNewContent == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a LinearLayout; any other type throws
      // ClassCastException instead of the missing-view error.
      return new PublishDraftTipsDialogBinding((LinearLayout) rootView, publishCancel, publishGoOn,
          publishNewContent);
    }
    // Only reached through a break, so id is never the value of a view that was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
