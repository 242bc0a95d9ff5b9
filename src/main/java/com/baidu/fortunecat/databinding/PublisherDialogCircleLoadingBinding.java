/*
 * Binds the circular loading dialog layout, which holds a progress view plus a title and a text
 * line, to typed fields. inflate builds the tree and passes its top-level view to bind. bind
 * resolves the three children by id, in a fixed order, and either returns a binding holding them
 * or throws with the resource name of the first one it could not find.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.lib_live.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public final class PublisherDialogCircleLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircularProgressView progressBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView progressTitle;

  private PublisherDialogCircleLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull CircularProgressView progressBar, @NonNull TextView progressText,
      @NonNull TextView progressTitle) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.progressTitle = progressTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublisherDialogCircleLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublisherDialogCircleLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id is read from the app's R class, while the view ids below come from three
    // different R classes. findViewById only receives the int value, whichever class supplies it.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.publisher_dialog_circle_loading,
        parent, false);
    // When attachToParent is true, parent must be non-null, or this call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublisherDialogCircleLoadingBinding bind(@NonNull View rootView) {
    int id;
    // A break from any null check skips the return, so control falls to the exception below with
    // id set to the view that failed.
    missingId: {
      id = R.id.progress_bar;
      // findViewById checks the root and then its descendants, so a matching id anywhere in the
      // inflated tree satisfies the lookup.
      CircularProgressView progressBar = (CircularProgressView) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.baidu.ugc.R.id.progress_text;
      TextView progressText = (TextView) rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.progress_title;
      TextView progressTitle = (TextView) rootView.findViewById(id);
      if (progressTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other top-level type fails here with
      // ClassCastException.
      return new PublisherDialogCircleLoadingBinding((FrameLayout) rootView, progressBar,
          progressText, progressTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
