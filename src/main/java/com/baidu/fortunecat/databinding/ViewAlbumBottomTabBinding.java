/*
 * Binds the album bottom tab bar, a LinearLayout holding album, photo and video tab texts. The
 * root is exposed through getRoot() and through the public rootView field. inflate hands the new
 * view to bind, which checks the three tabs in order and throws with the first missing ID.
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

public final class ViewAlbumBottomTabBinding implements ViewBinding {
  /**
   * Here the private root field backs getRoot(), while the public field named rootView holds the
   * same LinearLayout. Both are filled from the one root view passed to bind.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView albumTab;

  @NonNull
  public final TextView photoTab;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView videoTab;

  private ViewAlbumBottomTabBinding(@NonNull LinearLayout root, @NonNull TextView albumTab,
      @NonNull TextView photoTab, @NonNull LinearLayout rootView, @NonNull TextView videoTab) {
    this.root = root;
    this.albumTab = albumTab;
    this.photoTab = photoTab;
    this.rootView = rootView;
    this.videoTab = videoTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewAlbumBottomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAlbumBottomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. When attachToParent is true it must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.view_album_bottom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAlbumBottomTabBinding bind(@NonNull View rootView) {
    int id;
    // The order album, photo, video decides which tab a failure reports. The root cast between the
    // lookups leaves id unchanged.
    missingId: {
      id = R.id.album_tab;
      TextView albumTab = rootView.findViewById(id);
      if (albumTab == null) {
        break missingId;
      }

      id = R.id.photo_tab;
      TextView photoTab = rootView.findViewById(id);
      if (photoTab == null) {
        break missingId;
      }

      // rootLayout is the same object as the method's rootView parameter, only cast. It becomes
      // the public rootView field, while the second cast below becomes root.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.video_tab;
      TextView videoTab = rootView.findViewById(id);
      if (videoTab == null) {
        break missingId;
      }

      return new ViewAlbumBottomTabBinding((LinearLayout) rootView, albumTab, photoTab, rootLayout,
          videoTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
