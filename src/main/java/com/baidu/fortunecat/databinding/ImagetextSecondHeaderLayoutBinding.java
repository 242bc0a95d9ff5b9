/*
 * Holds typed references to the three child views of the imagetext_second_header_layout resource,
 * so callers need no lookups of their own. Either inflate method builds the layout and passes its
 * root to bind. bind finds every child by id and creates the binding only when all of them are
 * present. Otherwise it throws and names the first missing id. Every field is final and set once
 * in the private constructor, so a binding never points at a partial view tree.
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
import com.baidu.fortunecat.ui.detail.imagetext.view.ImageTextCommentTemp;

public final class ImagetextSecondHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageTextCommentTemp commentTemp;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final TextView recommendTitle;

  private ImagetextSecondHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageTextCommentTemp commentTemp, @NonNull View headerDivider,
      @NonNull TextView recommendTitle) {
    this.rootView = rootView;
    this.commentTemp = commentTemp;
    this.headerDivider = headerDivider;
    this.recommendTitle = recommendTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagetextSecondHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container, and the
    // view is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagetextSecondHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attaching, so the parent only supplies layout params
    // here. Adding the view below means bind always receives the layout's own root; attaching
    // inside inflate would return the parent instead.
    View root = inflater.inflate(R.layout.imagetext_second_header_layout, parent, false);
    if (attachToParent) {
      // A caller that passes attachToParent true must also pass a non-null parent, or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagetextSecondHeaderLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // The lookups run in a fixed order, so when several views are absent the exception names the
    // first one checked. For example, comment_temp is reported before header_divider.
    missingId: {
      id = R.id.comment_temp;
      ImageTextCommentTemp commentTemp = rootView.findViewById(id);
      if (commentTemp == null) {
        break missingId;
      }

      id = R.id.header_divider;
      View headerDivider = rootView.findViewById(id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.recommend_title;
      TextView recommendTitle = rootView.findViewById(id);
      if (recommendTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ImagetextSecondHeaderLayoutBinding((LinearLayout) rootView, commentTemp,
          headerDivider, recommendTitle);
    }
    // This line is reached only through a break, so id still holds the resource id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
