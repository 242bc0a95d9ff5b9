/*
 * Wraps the identify_mission_dialog layout, whose LinearLayout root must contain an ImageView with
 * id iv_close and a ShadowLayout with id ll_go. inflate creates the tree and passes it to bind.
 * bind checks both ids in that order and throws on the first absent one, so a returned binding
 * never holds a null view.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.lihang.ShadowLayout;

public final class IdentifyMissionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ShadowLayout llGo;

  private IdentifyMissionDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull ShadowLayout llGo) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llGo = llGo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentifyMissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it receives the inflated root
   * through addView. When it is false, the root is returned detached.
   */
  @NonNull
  public static IdentifyMissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.identify_mission_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentifyMissionDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_go;
      ShadowLayout llGo = rootView.findViewById(id);
      if (llGo == null) {
        break missingId;
      }

      // This line is reached only when both lookups succeeded. The root is cast to LinearLayout,
      // and a root of any other type throws a ClassCastException.
      return new IdentifyMissionDialogBinding((LinearLayout) rootView, ivClose, llGo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
