/*
 * Binds the activity_draft_list layout: a FrameLayout root with seven required descendants. These
 * are the draft RecyclerView, a LoadDataLayout, a RelativeLayout with id my_footprint_title, a
 * DraftSelectAllView, a back ImageButton and two TextViews. bind searches for them in field order
 * and throws a NullPointerException for the first one absent, so it only ever returns a complete
 * instance. The ids are read from three R classes. The imported one supplies the recycler and back
 * button, one written in full supplies the layout and four views, and a third supplies tv_title.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.fortunecat.ui.publisher.draft.DraftSelectAllView;
import com.baidu.ugc.R;

public final class ActivityDraftListBinding implements ViewBinding {
  /**
   * The root is private and returned by getRoot typed as FrameLayout. No public field aliases it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView draftListRecycler;

  @NonNull
  public final LoadDataLayout loadDataLayout;

  @NonNull
  public final RelativeLayout myFootprintTitle;

  @NonNull
  public final DraftSelectAllView selectAllView;

  @NonNull
  public final ImageButton titleBarBack;

  @NonNull
  public final TextView titleBarBtnSelectCancel;

  @NonNull
  public final TextView tvTitle;

  private ActivityDraftListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView draftListRecycler, @NonNull LoadDataLayout loadDataLayout,
      @NonNull RelativeLayout myFootprintTitle, @NonNull DraftSelectAllView selectAllView,
      @NonNull ImageButton titleBarBack, @NonNull TextView titleBarBtnSelectCancel,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.draftListRecycler = draftListRecycler;
    this.loadDataLayout = loadDataLayout;
    this.myFootprintTitle = myFootprintTitle;
    this.selectAllView = selectAllView;
    this.titleBarBack = titleBarBack;
    this.titleBarBtnSelectCancel = titleBarBtnSelectCancel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDraftListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDraftListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives the layout's root. parent only
    // supplies layout params unless attachToParent asks for addView, which needs parent to be
    // non-null.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_draft_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDraftListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order the fields are declared, which fixes which id is reported when
      // more than one view is absent.
      id = R.id.draft_list_recycler;
      RecyclerView draftListRecycler = rootView.findViewById(id);
      if (draftListRecycler == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.loadDataLayout;
      LoadDataLayout loadDataLayout = rootView.findViewById(id);
      if (loadDataLayout == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.my_footprint_title;
      RelativeLayout myFootprintTitle = rootView.findViewById(id);
      if (myFootprintTitle == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.select_all_view;
      DraftSelectAllView selectAllView = rootView.findViewById(id);
      if (selectAllView == null) {
        break missingId;
      }

      id = R.id.title_bar_back;
      ImageButton titleBarBack = rootView.findViewById(id);
      if (titleBarBack == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.title_bar_btn_select_cancel;
      TextView titleBarBtnSelectCancel = rootView.findViewById(id);
      if (titleBarBtnSelectCancel == null) {
        break missingId;
      }

      id = com.baidu.lib_live.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups, so a root that is not a FrameLayout shows
      // up as a ClassCastException rather than a missing-view error.
      return new ActivityDraftListBinding((FrameLayout) rootView, draftListRecycler, loadDataLayout,
          myFootprintTitle, selectAllView, titleBarBack, titleBarBtnSelectCancel, tvTitle);
    }
    // Example: with every view present except tv_title, id was last set to that id, and the
    // message gives its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
