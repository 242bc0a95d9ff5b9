/*
 * Binds the layout_guarantee_bottom_sheet_dialog layout, a LinearLayout root holding an
 * FCImageView and a RecyclerView, to typed fields. inflate creates the root detached, optionally
 * adds it to a parent and calls bind, which checks both ids before building the holder.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.ugc.R;

public final class LayoutGuaranteeBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FCImageView btnClose;

  @NonNull
  public final RecyclerView recyclerview;

  private LayoutGuaranteeBottomSheetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull FCImageView btnClose, @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuaranteeBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuaranteeBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Qualified with the fortunecat R because the unqualified R imported in this file is
    // com.baidu.ugc.R.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.layout_guarantee_bottom_sheet_dialog,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuaranteeBottomSheetDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The close button id comes from com.baidu.ugc.R, while the list id comes from
      // com.baidu.fortunecat.R. Both are searched in the same root, and if the button is absent
      // the list is never looked up.
      id = com.baidu.ugc.R.id.btn_close;
      FCImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      return new LayoutGuaranteeBottomSheetDialogBinding((LinearLayout) rootView, btnClose,
          recyclerview);
    }
    // Names whichever of the two ids broke out of the block, resolved through this root's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
