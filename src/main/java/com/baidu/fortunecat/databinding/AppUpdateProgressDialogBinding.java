/*
 * Binds the app_update_progress_dialog layout, a LinearLayout root holding one RopeProgressBar, to
 * a typed field. inflate creates the tree and passes it to bind, which throws with the resource
 * name if the progress bar is missing.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.ui.my.setting.RopeProgressBar;
import com.baidu.lib_live.R;

public final class AppUpdateProgressDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RopeProgressBar progressBar;

  private AppUpdateProgressDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RopeProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppUpdateProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppUpdateProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id is fully qualified, while the view id below comes from the imported R class.
    // The parent only shapes layout params, and a true attachToParent needs it to be non-null.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.app_update_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppUpdateProgressDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // With a single lookup, a break here always means progress_bar was absent, and the message
      // reports it.
      id = R.id.progress_bar;
      RopeProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new AppUpdateProgressDialogBinding((LinearLayout) rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
