/*
 * Binds the new search-result layout, a LinearLayout root holding a MagicIndicator, an
 * AppBarLayout and a ViewPagerFixed. inflate builds the view tree without attaching it, optionally
 * adds it to the parent, then passes it to bind. bind checks each of the three children in turn
 * and returns a holder only when all are present; otherwise it throws naming the missing one.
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
import com.baidu.fortunecat.baseui.ViewPagerFixed;
import com.google.android.material.appbar.AppBarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentSearchNewResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final AppBarLayout searchAppBar;

  @NonNull
  public final ViewPagerFixed searchViewPager;

  private FragmentSearchNewResultBinding(@NonNull LinearLayout rootView,
      @NonNull MagicIndicator magicIndicator, @NonNull AppBarLayout searchAppBar,
      @NonNull ViewPagerFixed searchViewPager) {
    this.rootView = rootView;
    this.magicIndicator = magicIndicator;
    this.searchAppBar = searchAppBar;
    this.searchViewPager = searchViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchNewResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchNewResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent just supplies layout params; the explicit addView that
    // follows is the only place the root gets attached.
    View root = inflater.inflate(R.layout.fragment_search_new_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchNewResultBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order indicator, app bar, view pager; if the app bar and view pager are
    // both absent, the error names the app bar because its check comes first.
    missingId: {
      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.search_app_bar;
      AppBarLayout searchAppBar = rootView.findViewById(id);
      if (searchAppBar == null) {
        break missingId;
      }

      id = R.id.search_view_pager;
      ViewPagerFixed searchViewPager = rootView.findViewById(id);
      if (searchViewPager == null) {
        break missingId;
      }

      // Only reached after all three lookups returned non-null; the root must itself be a
      // LinearLayout or this cast throws.
      return new FragmentSearchNewResultBinding((LinearLayout) rootView, magicIndicator,
          searchAppBar, searchViewPager);
    }
    // id here is the last one assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
