/*
 * Binds a list header rooted in a LinearLayout: a "more" container, a line view, another
 * container, a horizontal scroll view and an anchor list view. inflate leaves the view detached or
 * adds it to a parent, then calls bind. bind resolves the five ids in order, taking them from
 * several resource classes, and throws on the first view it cannot find.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.ui.live.AnchorLiveListView;
import com.baidu.swan.map.R;

public final class TemplateLiveFocusTopListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout focusMore;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llFocusInterestedPeople;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final AnchorLiveListView userList;

  private TemplateLiveFocusTopListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout focusMore, @NonNull View line,
      @NonNull LinearLayout llFocusInterestedPeople, @NonNull HorizontalScrollView scrollView,
      @NonNull AnchorLiveListView userList) {
    this.rootView = rootView;
    this.focusMore = focusMore;
    this.line = line;
    this.llFocusInterestedPeople = llFocusInterestedPeople;
    this.scrollView = scrollView;
    this.userList = userList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateLiveFocusTopListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the view comes back unattached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateLiveFocusTopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through its fully qualified resource class, because the imported R is a
    // different resource class.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.template_live_focus_top_list, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws at this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateLiveFocusTopListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, so a break leaves id on the first missing view, and the
    // message names it.
    missingId: {
      id = com.baidu.fortunecat.R.id.focus_more;
      LinearLayout focusMore = rootView.findViewById(id);
      if (focusMore == null) {
        break missingId;
      }

      // This id comes from the imported R class, while the other lookups spell out their resource
      // class in full. findViewById compares integer ids only.
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.ll_focus_interested_people;
      LinearLayout llFocusInterestedPeople = rootView.findViewById(id);
      if (llFocusInterestedPeople == null) {
        break missingId;
      }

      // scroll_view is taken from yet another resource class, and the view found must be a
      // HorizontalScrollView.
      id = com.baidu.ugc.R.id.scroll_view;
      HorizontalScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.user_list;
      AnchorLiveListView userList = rootView.findViewById(id);
      if (userList == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five children are found.
      return new TemplateLiveFocusTopListBinding((LinearLayout) rootView, focusMore, line,
          llFocusInterestedPeople, scrollView, userList);
    }
    // Resolves whichever id stopped the lookups into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
