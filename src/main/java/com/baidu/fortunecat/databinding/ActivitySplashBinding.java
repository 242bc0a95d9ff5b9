/*
 * Holds typed references to the two children of the activity_splash layout: a SimpleDraweeView
 * picture and a countdown TextView. The root must be a FrameLayout. Both inflate overloads end in
 * bind, which finds each child by id and throws a NullPointerException naming the first id it
 * cannot find.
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

import com.baidu.fortunecat.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView ivSplashPicture;

  @NonNull
  public final TextView startSkipCountDown;

  private ActivitySplashBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView ivSplashPicture, @NonNull TextView startSkipCountDown) {
    this.rootView = rootView;
    this.ivSplashPicture = ivSplashPicture;
    this.startSkipCountDown = startSkipCountDown;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the root is added only once, by addView when attachToParent is
    // true. That case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The two lookups run in order, so if both views are missing, only iv_splash_picture is named
    // in the exception.
    missingId: {
      id = R.id.iv_splash_picture;
      SimpleDraweeView ivSplashPicture = rootView.findViewById(id);
      if (ivSplashPicture == null) {
        break missingId;
      }

      id = R.id.start_skip_count_down;
      TextView startSkipCountDown = rootView.findViewById(id);
      if (startSkipCountDown == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a FrameLayout.
      return new ActivitySplashBinding((FrameLayout) rootView, ivSplashPicture, startSkipCountDown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
