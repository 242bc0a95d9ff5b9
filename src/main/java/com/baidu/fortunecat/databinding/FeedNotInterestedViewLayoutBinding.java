/*
 * Binds a layout whose root is a FrameLayout holding one required TextView, and gives typed access
 * to both. Either inflate overload inflates the layout and hands the root to bind. bind looks up
 * the child by id and throws with the missing id's name if it is absent. The root itself is
 * exposed twice, through getRoot and as notInterestedView.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class FeedNotInterestedViewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnNoInterest;

  @NonNull
  public final FrameLayout notInterestedView;

  private FeedNotInterestedViewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnNoInterest, @NonNull FrameLayout notInterestedView) {
    this.rootView = rootView;
    this.btnNoInterest = btnNoInterest;
    this.notInterestedView = notInterestedView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedNotInterestedViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedNotInterestedViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params without attaching the view.
    // Attaching, when asked, happens on the next line, so attachToParent true needs a non-null
    // parent or addView throws.
    View root = inflater.inflate(R.layout.feed_not_interested_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedNotInterestedViewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_no_interest;
      TextView btnNoInterest = rootView.findViewById(id);
      if (btnNoInterest == null) {
        break missingId;
      }

      // The root doubles as this field, so bind requires the root to be a FrameLayout or the cast
      // throws ClassCastException.
      FrameLayout notInterestedView = (FrameLayout) rootView;

      return new FeedNotInterestedViewLayoutBinding((FrameLayout) rootView, btnNoInterest,
          notInterestedView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
