/*
 * Binds the views of a select-all bar layout (a delete TextView, a check FCImageView and a label
 * TextView under a ConstraintLayout) to final fields. inflate builds the layout from
 * com.baidu.fortunecat.R, optionally adds it to a parent and hands the root to bind. bind looks up
 * each child by id in a fixed order and either builds the binding or throws, naming the first id
 * it could not find.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.ugc.R;

public final class ViewDraftSelectAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDel;

  @NonNull
  public final FCImageView selectAllCheckBox;

  @NonNull
  public final TextView tvSelectAll;

  private ViewDraftSelectAllBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnDel,
      @NonNull FCImageView selectAllCheckBox, @NonNull TextView tvSelectAll) {
    this.rootView = rootView;
    this.btnDel = btnDel;
    this.selectAllCheckBox = selectAllCheckBox;
    this.tvSelectAll = tvSelectAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDraftSelectAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDraftSelectAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.view_draft_select_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDraftSelectAllBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run btn_del, then selectAllCheckBox, then tv_select_all. The block is left at the
      // first null, so if the last two are both missing, only selectAllCheckBox is reported.
      id = R.id.btn_del;
      TextView btnDel = rootView.findViewById(id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.selectAllCheckBox;
      FCImageView selectAllCheckBox = rootView.findViewById(id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = rootView.findViewById(id);
      if (tvSelectAll == null) {
        break missingId;
      }

      return new ViewDraftSelectAllBinding((ConstraintLayout) rootView, btnDel, selectAllCheckBox,
          tvSelectAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
