/*
 * Binds the recommended short card list screen: a content container, a title bar and its back
 * button, under a LinearLayout root that is also exposed as a public field. inflate takes the
 * layout from the fortunecat R class and passes the result to bind. bind resolves the container
 * and back button IDs through com.baidu.ugc.R and the title ID through the fortunecat R class. It
 * throws with the name of the first ID it cannot find.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.ugc.R;

public final class ActivityRecomShortCardListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout recomShortCardListActivityRoot;

  @NonNull
  public final RelativeLayout recomShortCardListTitle;

  @NonNull
  public final ImageButton titleBarBack;

  private ActivityRecomShortCardListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull LinearLayout recomShortCardListActivityRoot,
      @NonNull RelativeLayout recomShortCardListTitle, @NonNull ImageButton titleBarBack) {
    this.rootView = rootView;
    this.container = container;
    this.recomShortCardListActivityRoot = recomShortCardListActivityRoot;
    this.recomShortCardListTitle = recomShortCardListTitle;
    this.titleBarBack = titleBarBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecomShortCardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecomShortCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through the fortunecat R class in full, because the imported R here is
    // com.baidu.ugc.R. The inflater does not attach the view; addView does so when attachToParent
    // is true, and a null parent then throws NullPointerException.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_recom_short_card_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecomShortCardListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This R is com.baidu.ugc.R, so the lookup needs the container ID as defined in that
      // package.
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // The root itself fills this field, so it needs no null check. A root that is not a
      // LinearLayout throws ClassCastException here, before the title and back button are looked
      // up.
      LinearLayout recomShortCardListActivityRoot = (LinearLayout) rootView;

      id = com.baidu.fortunecat.R.id.recom_short_card_list_title;
      RelativeLayout recomShortCardListTitle = rootView.findViewById(id);
      if (recomShortCardListTitle == null) {
        break missingId;
      }

      id = R.id.title_bar_back;
      ImageButton titleBarBack = rootView.findViewById(id);
      if (titleBarBack == null) {
        break missingId;
      }

      // recomShortCardListActivityRoot and the private rootView refer to the same object.
      return new ActivityRecomShortCardListBinding((LinearLayout) rootView, container,
          recomShortCardListActivityRoot, recomShortCardListTitle, titleBarBack);
    }
    // id still holds the last ID tried, and that ID is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
