/*
 * Binds the dialog_business_live_select_label layout to one object of final fields. The layout has
 * a LinearLayout root holding a confirm text view, a RecyclerView and another text view. inflate
 * builds the tree and calls bind. bind resolves the three ids in order and throws, naming the
 * first one that is absent, so a returned binding always has every field set.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class DialogBusinessLiveSelectLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBusinessLiveConfirm;

  @NonNull
  public final RecyclerView rvBusinessLiveList;

  @NonNull
  public final TextView tvSelectLable;

  /**
   * Private, so bind is the only way to get an instance, and it passes only non-null views.
   */
  private DialogBusinessLiveSelectLabelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBusinessLiveConfirm, @NonNull RecyclerView rvBusinessLiveList,
      @NonNull TextView tvSelectLable) {
    this.rootView = rootView;
    this.btnBusinessLiveConfirm = btnBusinessLiveConfirm;
    this.rvBusinessLiveList = rvBusinessLiveList;
    this.tvSelectLable = tvSelectLable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBusinessLiveSelectLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBusinessLiveSelectLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's LayoutParams; adding it to parent is left to the
    // check below.
    View root = inflater.inflate(R.layout.dialog_business_live_select_label, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBusinessLiveSelectLabelBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    // The order of lookups decides which id is reported: if both rv_business_live_list and
    // tv_select_lable are missing, only rv_business_live_list is named.
    missingId: {
      id = R.id.btn_business_live_confirm;
      TextView btnBusinessLiveConfirm = rootView.findViewById(id);
      if (btnBusinessLiveConfirm == null) {
        break missingId;
      }

      id = R.id.rv_business_live_list;
      RecyclerView rvBusinessLiveList = rootView.findViewById(id);
      if (rvBusinessLiveList == null) {
        break missingId;
      }

      id = R.id.tv_select_lable;
      TextView tvSelectLable = rootView.findViewById(id);
      if (tvSelectLable == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogBusinessLiveSelectLabelBinding((LinearLayout) rootView,
          btnBusinessLiveConfirm, rvBusinessLiveList, tvSelectLable);
    }
    // id keeps the value set just before the failed lookup, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
