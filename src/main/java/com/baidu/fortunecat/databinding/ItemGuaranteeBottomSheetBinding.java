/*
 * Gives typed access to the desc, icon and title views of the item_guarantee_bottom_sheet layout.
 * Either inflate method builds the layout and passes the root to bind. bind looks up the three
 * children by id, throws with the first missing id's name, and otherwise creates the binding. The
 * title id is taken from a library R class under com.lihang, while the others use the app's R.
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
import com.baidu.fortunecat.baseui.FCImageView;

public final class ItemGuaranteeBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final FCImageView icon;

  @NonNull
  public final TextView title;

  private ItemGuaranteeBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView desc,
      @NonNull FCImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.desc = desc;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuaranteeBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the returned root must be placed by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuaranteeBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root. Attaching, if requested,
    // happens in the addView below.
    View root = inflater.inflate(R.layout.item_guarantee_bottom_sheet, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or NullPointerException is
      // thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuaranteeBottomSheetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.icon;
      FCImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // This id is read from the com.lihang R class, not the app's R, so the title view is found
      // only if it carries that id value.
      id = com.lihang.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new ItemGuaranteeBottomSheetBinding((LinearLayout) rootView, desc, icon, title);
    }
    // Reached only by a break, so id names the first of desc, icon and title whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
