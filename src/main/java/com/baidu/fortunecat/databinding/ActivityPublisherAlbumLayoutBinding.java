/*
 * Holds typed references to the album picker screen's views: a bottom tab strip, a bottom image
 * list, a mask view and a pager, all under a FrameLayout root. inflate builds the view tree from
 * the layout resource and passes the new root to bind. bind finds each child by ID and stores it
 * in a final field, or throws an exception naming the first ID it could not find.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.ViewPagerFixed;
import com.baidu.fortunecat.ui.publisher.common.AlbumBottomTab;
import com.baidu.yimei.publisher.views.AlbumImageBottomListView;

public final class ActivityPublisherAlbumLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AlbumBottomTab albumMagicIndicator;

  @NonNull
  public final AlbumImageBottomListView imageList;

  @NonNull
  public final View tabBarMask;

  @NonNull
  public final ViewPagerFixed viewPager;

  private ActivityPublisherAlbumLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AlbumBottomTab albumMagicIndicator, @NonNull AlbumImageBottomListView imageList,
      @NonNull View tabBarMask, @NonNull ViewPagerFixed viewPager) {
    this.rootView = rootView;
    this.albumMagicIndicator = albumMagicIndicator;
    this.imageList = imageList;
    this.tabBarMask = tabBarMask;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublisherAlbumLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot apply the layout's root layout parameters, and the view
    // stays detached until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublisherAlbumLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters, with attaching turned
    // off; attaching happens in the next step. With attachToParent true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_publisher_album_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublisherAlbumLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the ID that
    // failed. Checks run in the order shown, and the first missing view is the one reported.
    missingId: {
      id = R.id.album_magic_indicator;
      AlbumBottomTab albumMagicIndicator = rootView.findViewById(id);
      if (albumMagicIndicator == null) {
        break missingId;
      }

      id = R.id.image_list;
      AlbumImageBottomListView imageList = rootView.findViewById(id);
      if (imageList == null) {
        break missingId;
      }

      id = R.id.tab_bar_mask;
      View tabBarMask = rootView.findViewById(id);
      if (tabBarMask == null) {
        break missingId;
      }

      // The pager ID comes from the com.baidu.lib_live R class rather than this package's R.
      id = com.baidu.lib_live.R.id.view_pager;
      ViewPagerFixed viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // If the root is not a FrameLayout, this cast throws ClassCastException even when all four
      // children were found.
      return new ActivityPublisherAlbumLayoutBinding((FrameLayout) rootView, albumMagicIndicator,
          imageList, tabBarMask, viewPager);
    }
    // getResourceName turns the failing numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
