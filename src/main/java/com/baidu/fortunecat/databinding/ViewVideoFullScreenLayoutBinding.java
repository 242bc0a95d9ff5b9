/*
 * Binds the full-screen video layout: a FrameLayout holding a player wrapper plus two ViewStubs,
 * one for an error view and one for a loading view. inflate hands the created root to bind, which
 * looks up the error stub, the loading stub and the wrapper in order and builds the holder only
 * when all three are present. The stub fields refer to the ViewStub objects themselves, not to
 * whatever they later inflate.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class ViewVideoFullScreenLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewStub errorStub;

  @NonNull
  public final ViewStub loadingStub;

  @NonNull
  public final FrameLayout videoPlayerWrapper;

  private ViewVideoFullScreenLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ViewStub errorStub, @NonNull ViewStub loadingStub,
      @NonNull FrameLayout videoPlayerWrapper) {
    this.rootView = rootView;
    this.errorStub = errorStub;
    this.loadingStub = loadingStub;
    this.videoPlayerWrapper = videoPlayerWrapper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoFullScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoFullScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it without a
    // check.
    View root = inflater.inflate(R.layout.view_video_full_screen_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoFullScreenLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    @SuppressWarnings("NullableProblems")
    ViewStub errorStub;
    ViewStub loadingStub;
    FrameLayout videoPlayerWrapper;
    int id;
    missingId: {
      // Finding a stub by id works only while it is still in the hierarchy; once inflated, a stub
      // is replaced there, so this lookup no longer returns it and bind needs a root whose stubs
      // are still in place.
      id = R.id.error_stub;
      errorStub = rootView.findViewById(id);
      if (errorStub == null) {
        break missingId;
      }

      id = R.id.loading_stub;
      loadingStub = rootView.findViewById(id);
      if (loadingStub == null) {
        break missingId;
      }

      id = R.id.video_player_wrapper;
      videoPlayerWrapper = rootView.findViewById(id);
      if (videoPlayerWrapper == null) {
        break missingId;
      }

      return new ViewVideoFullScreenLayoutBinding((FrameLayout) rootView, errorStub, loadingStub,
          videoPlayerWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
