/*
 * Wraps a dialog layout whose LinearLayout root holds three LinearLayout children for the camera,
 * microphone and photo permissions, plus a start TextView and a title. The inflate overloads
 * create the tree and hand its root to bind. bind finds the five children by ID and returns a
 * binding only when all are present. Otherwise it throws, naming the first missing ID.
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

import com.sdk.R;

public final class DialogLivePermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as LinearLayout, so the view found under this ID must be one; otherwise the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout cameraPermission;

  @NonNull
  public final LinearLayout microphonePermission;

  @NonNull
  public final TextView oneKeyStart;

  @NonNull
  public final LinearLayout photoPermission;

  @NonNull
  public final TextView title;

  private DialogLivePermissionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cameraPermission, @NonNull LinearLayout microphonePermission,
      @NonNull TextView oneKeyStart, @NonNull LinearLayout photoPermission,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cameraPermission = cameraPermission;
    this.microphonePermission = microphonePermission;
    this.oneKeyStart = oneKeyStart;
    this.photoPermission = photoPermission;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLivePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the inflated view stays detached and gets no layout params built from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLivePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root itself; parent, when given, only shapes its
    // layout params.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.dialog_live_permission, parent, false);
    // parent must be non-null whenever attachToParent is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLivePermissionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = com.baidu.fortunecat.R.id.camera_permission;
      LinearLayout cameraPermission = rootView.findViewById(id);
      if (cameraPermission == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.microphone_permission;
      LinearLayout microphonePermission = rootView.findViewById(id);
      if (microphonePermission == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.one_key_start;
      TextView oneKeyStart = rootView.findViewById(id);
      if (oneKeyStart == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.photo_permission;
      LinearLayout photoPermission = rootView.findViewById(id);
      if (photoPermission == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast comes after all five lookups, so missing children are reported before a
      // wrong root type.
      return new DialogLivePermissionBinding((LinearLayout) rootView, cameraPermission,
          microphonePermission, oneKeyStart, photoPermission, title);
    }
    // id is the ID that failed; for example, a missing start button gives a message ending in
    // ":id/one_key_start".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
