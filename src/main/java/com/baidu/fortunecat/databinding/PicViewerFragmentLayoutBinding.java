/*
 * Binds the pic_viewer_fragment_layout tree, whose root is a DragExitLayout, to typed fields for a
 * background view, a bottom text row, a content container and a ViewPager. The inflate methods
 * build the tree and delegate to bind. bind finds four children by id, takes the root itself as
 * exitLayout, then finds the pager, throwing on the first missing id. Callers can reach the root
 * either through getRoot or through exitLayout.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.atlas.immersive.DragExitLayout;

public final class PicViewerFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final DragExitLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final TextView bottomDes;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * This is the same object as getRoot(), not a separate child; bind takes it from the root rather
   * than looking it up.
   */
  @NonNull
  public final DragExitLayout exitLayout;

  @NonNull
  public final ViewPager picViewpager;

  private PicViewerFragmentLayoutBinding(@NonNull DragExitLayout rootView, @NonNull View bgView,
      @NonNull TextView bottomDes, @NonNull LinearLayout bottomLayout,
      @NonNull FrameLayout contentContainer, @NonNull DragExitLayout exitLayout,
      @NonNull ViewPager picViewpager) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.bottomDes = bottomDes;
    this.bottomLayout = bottomLayout;
    this.contentContainer = contentContainer;
    this.exitLayout = exitLayout;
    this.picViewpager = picViewpager;
  }

  @Override
  @NonNull
  public DragExitLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicViewerFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicViewerFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pic_viewer_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicViewerFragmentLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.bg_view;
      View bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.bottom_des;
      TextView bottomDes = rootView.findViewById(id);
      if (bottomDes == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      // No id lookup happens here, so this step cannot fail on a missing view. It throws
      // ClassCastException if the root is not a DragExitLayout, before pic_viewpager is searched.
      // id still holds content_container at this point, but it is overwritten on the next line
      // before any break.
      DragExitLayout exitLayout = (DragExitLayout) rootView;

      id = R.id.pic_viewpager;
      ViewPager picViewpager = rootView.findViewById(id);
      if (picViewpager == null) {
        break missingId;
      }

      // The root is cast twice, once here and once for exitLayout above, and both references point
      // to the same view.
      return new PicViewerFragmentLayoutBinding((DragExitLayout) rootView, bgView, bottomDes,
          bottomLayout, contentContainer, exitLayout, picViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
