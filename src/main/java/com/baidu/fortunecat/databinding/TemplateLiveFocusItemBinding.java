/*
 * Holds the views of a live item rooted in a LinearLayout: an author bar, a plain view, a mute
 * button and a live card. Both inflate overloads end in bind. bind resolves the four children in a
 * fixed order and throws on the first one missing, so the returned binding never holds nulls.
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
import com.baidu.fortunecat.ui.templates.views.AuthorBarView;
import com.baidu.fortunecat.ui.templates.views.LiveCardLargeView;

public final class TemplateLiveFocusItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AuthorBarView authorBar;

  /**
   * Typed as a plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View commentViewEmpty;

  @NonNull
  public final FCImageView customBtnMute;

  @NonNull
  public final LiveCardLargeView liveCardSmall;

  private TemplateLiveFocusItemBinding(@NonNull LinearLayout rootView,
      @NonNull AuthorBarView authorBar, @NonNull View commentViewEmpty,
      @NonNull FCImageView customBtnMute, @NonNull LiveCardLargeView liveCardSmall) {
    this.rootView = rootView;
    this.authorBar = authorBar;
    this.commentViewEmpty = commentViewEmpty;
    this.customBtnMute = customBtnMute;
    this.liveCardSmall = liveCardSmall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateLiveFocusItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent; the view is returned detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateLiveFocusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the parent only provides layout params.
    View root = inflater.inflate(R.layout.template_live_focus_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateLiveFocusItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so after a break it names the view that was not found. For
    // example, if customBtnMute is missing, the message reports customBtnMute, even though
    // author_bar and commentViewEmpty were found.
    missingId: {
      id = R.id.author_bar;
      AuthorBarView authorBar = rootView.findViewById(id);
      if (authorBar == null) {
        break missingId;
      }

      id = R.id.commentViewEmpty;
      View commentViewEmpty = rootView.findViewById(id);
      if (commentViewEmpty == null) {
        break missingId;
      }

      id = R.id.customBtnMute;
      FCImageView customBtnMute = rootView.findViewById(id);
      if (customBtnMute == null) {
        break missingId;
      }

      id = R.id.liveCardSmall;
      // The field and id are named liveCardSmall, but the lookup is typed LiveCardLargeView, so a
      // view of another class under this id throws ClassCastException here.
      LiveCardLargeView liveCardSmall = rootView.findViewById(id);
      if (liveCardSmall == null) {
        break missingId;
      }

      // Casting to LinearLayout comes last and succeeds only if the layout's root is a
      // LinearLayout.
      return new TemplateLiveFocusItemBinding((LinearLayout) rootView, authorBar, commentViewEmpty,
          customBtnMute, liveCardSmall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
