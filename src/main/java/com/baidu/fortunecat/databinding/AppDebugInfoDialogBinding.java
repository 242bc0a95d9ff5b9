/*
 * Binds the app_debug_info_dialog layout, a LinearLayout holding two TextViews, to typed fields.
 * inflate creates the view tree and passes it to bind. bind requires both text views and throws,
 * naming the first one it cannot find.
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

public final class AppDebugInfoDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView debugInfo;

  @NonNull
  public final TextView debugLogin;

  private AppDebugInfoDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView debugInfo,
      @NonNull TextView debugLogin) {
    this.rootView = rootView;
    this.debugInfo = debugInfo;
    this.debugLogin = debugLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppDebugInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppDebugInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so that bind gets the layout root; a true attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.app_debug_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppDebugInfoDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // debug_info is checked before debug_login, so if both are absent the error names
      // debug_info.
      id = R.id.debug_info;
      TextView debugInfo = rootView.findViewById(id);
      if (debugInfo == null) {
        break missingId;
      }

      id = R.id.debug_login;
      TextView debugLogin = rootView.findViewById(id);
      if (debugLogin == null) {
        break missingId;
      }

      // The root cast happens last and throws ClassCastException if the layout root is not a
      // LinearLayout.
      return new AppDebugInfoDialogBinding((LinearLayout) rootView, debugInfo, debugLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
