/*
 * Wraps the loading_lottie_default layout: a LinearLayout root containing one Lottie animation
 * view. Both inflate overloads lead to bind, which requires that single view and otherwise throws
 * a NullPointerException naming its id.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FcLottieAnimationView;

public final class LoadingLottieDefaultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FcLottieAnimationView loadingLottie;

  private LoadingLottieDefaultBinding(@NonNull LinearLayout rootView,
      @NonNull FcLottieAnimationView loadingLottie) {
    this.rootView = rootView;
    this.loadingLottie = loadingLottie;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingLottieDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML layout attributes of the root are not applied, so the caller
    // provides layout params when it attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingLottieDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root for bind. A true
    // attachToParent then adds it to a parent that must not be null.
    View root = inflater.inflate(R.layout.loading_lottie_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingLottieDefaultBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.loading_lottie;
      FcLottieAnimationView loadingLottie = rootView.findViewById(id);
      if (loadingLottie == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the lottie lookup succeeds, so a missing view
      // is reported before a wrong root type.
      return new LoadingLottieDefaultBinding((LinearLayout) rootView, loadingLottie);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
