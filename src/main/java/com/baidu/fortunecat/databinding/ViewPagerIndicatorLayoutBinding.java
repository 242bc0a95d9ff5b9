/*
 * Binds a LinearLayout that holds a single ScrollingPagerIndicator from the
 * scrollingpagerindicator library. inflate builds the layout and passes its root to bind. bind
 * finds the indicator by id and wraps it together with the root, or throws naming the id when the
 * indicator is absent.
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

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class ViewPagerIndicatorLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The indicator child, which bind may find at any depth under the root.
   */
  @NonNull
  public final ScrollingPagerIndicator scrollingPagerIndicator;

  private ViewPagerIndicatorLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollingPagerIndicator scrollingPagerIndicator) {
    this.rootView = rootView;
    this.scrollingPagerIndicator = scrollingPagerIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPagerIndicatorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, then attaches manually when asked; a null parent
   * with attachToParent set to true fails at addView.
   */
  @NonNull
  public static ViewPagerIndicatorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_pager_indicator_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPagerIndicatorLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // With only one child to find, the block has a single break, so id is always the indicator's
    // id when the throw below runs.
    missingId: {
      id = R.id.scrollingPagerIndicator;
      ScrollingPagerIndicator scrollingPagerIndicator = rootView.findViewById(id);
      if (scrollingPagerIndicator == null) {
        break missingId;
      }

      return new ViewPagerIndicatorLayoutBinding((LinearLayout) rootView, scrollingPagerIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
