/*
 * Connects the layout_debug_item layout to typed references for its LinearLayout root and four
 * TextViews. Either inflate overload inflates the layout detached, optionally adds it to a parent,
 * then hands the root to bind, which resolves every child by id and builds the holder through the
 * private constructor. bind can also be called directly on a view inflated by other means.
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

public final class LayoutDebugItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView debugItemFeedUrl;

  @NonNull
  public final TextView debugItemH5Url;

  @NonNull
  public final TextView debugItemName;

  @NonNull
  public final TextView debugItemUrl;

  private LayoutDebugItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView debugItemFeedUrl, @NonNull TextView debugItemH5Url,
      @NonNull TextView debugItemName, @NonNull TextView debugItemUrl) {
    this.rootView = rootView;
    this.debugItemFeedUrl = debugItemFeedUrl;
    this.debugItemH5Url = debugItemH5Url;
    this.debugItemName = debugItemName;
    this.debugItemUrl = debugItemUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDebugItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater even when not attaching, so the root gets layout params
   * from that parent. If attachToParent is true, parent must be non-null, because addView is then
   * called on it.
   */
  @NonNull
  public static LayoutDebugItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_debug_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDebugItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out of this block with id still holding the id just tried, so only
    // the throw below runs. A full pass returns from inside the block.
    missingId: {
      id = R.id.debug_item_feed_url;
      TextView debugItemFeedUrl = rootView.findViewById(id);
      if (debugItemFeedUrl == null) {
        break missingId;
      }

      id = R.id.debug_item_h5_url;
      TextView debugItemH5Url = rootView.findViewById(id);
      if (debugItemH5Url == null) {
        break missingId;
      }

      id = R.id.debug_item_name;
      TextView debugItemName = rootView.findViewById(id);
      if (debugItemName == null) {
        break missingId;
      }

      id = R.id.debug_item_url;
      TextView debugItemUrl = rootView.findViewById(id);
      if (debugItemUrl == null) {
        break missingId;
      }

      return new LayoutDebugItemBinding((LinearLayout) rootView, debugItemFeedUrl, debugItemH5Url,
          debugItemName, debugItemUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
