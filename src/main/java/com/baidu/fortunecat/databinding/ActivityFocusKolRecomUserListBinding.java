/*
 * Binds the activity_focus_kol_recom_user_list layout, whose LinearLayout root holds a
 * FrameLayout, a RelativeLayout, an ImageButton and a TextView. inflate builds the view tree and
 * hands it to bind, or callers pass bind a tree they already hold. bind finds each required child
 * by ID and either returns a binding with every field set or throws. The private constructor only
 * stores references, so the fields stay tied to that one tree.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.ugc.R;

public final class ActivityFocusKolRecomUserListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RelativeLayout focusKolUserCardListTitle;

  @NonNull
  public final LinearLayout kolRecommendUserListActivityRoot;

  @NonNull
  public final ImageButton titleBarBack;

  @NonNull
  public final TextView tvFocusKolUserTitle;

  private ActivityFocusKolRecomUserListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull RelativeLayout focusKolUserCardListTitle,
      @NonNull LinearLayout kolRecommendUserListActivityRoot, @NonNull ImageButton titleBarBack,
      @NonNull TextView tvFocusKolUserTitle) {
    this.rootView = rootView;
    this.container = container;
    this.focusKolUserCardListTitle = focusKolUserCardListTitle;
    this.kolRecommendUserListActivityRoot = kolRecommendUserListActivityRoot;
    this.titleBarBack = titleBarBack;
    this.tvFocusKolUserTitle = tvFocusKolUserTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFocusKolRecomUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because parent.addView is called on it. The
   * parent goes to the inflater with attach false, so the root takes its layout params from the
   * parent and is added only afterwards.
   */
  @NonNull
  public static ActivityFocusKolRecomUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_focus_kol_recom_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFocusKolRecomUserListBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.focus_kol_user_card_list_title;
      RelativeLayout focusKolUserCardListTitle = rootView.findViewById(id);
      if (focusKolUserCardListTitle == null) {
        break missingId;
      }

      // The root itself fills this field, so it is taken by cast rather than by lookup and cannot
      // be the reason bind fails. The cast runs before the title_bar_back lookup and throws
      // ClassCastException if the view passed in is not a LinearLayout.
      LinearLayout kolRecommendUserListActivityRoot = (LinearLayout) rootView;

      id = R.id.title_bar_back;
      ImageButton titleBarBack = rootView.findViewById(id);
      if (titleBarBack == null) {
        break missingId;
      }

      id = R.id.tv_focus_kol_user_title;
      TextView tvFocusKolUserTitle = rootView.findViewById(id);
      if (tvFocusKolUserTitle == null) {
        break missingId;
      }

      return new ActivityFocusKolRecomUserListBinding((LinearLayout) rootView, container,
          focusKolUserCardListTitle, kolRecommendUserListActivityRoot, titleBarBack,
          tvFocusKolUserTitle);
    }
    // id still holds the value set just before the failed lookup, so the message names that view
    // as package:type/entry. getResourceName throws Resources.NotFoundException instead if these
    // resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
