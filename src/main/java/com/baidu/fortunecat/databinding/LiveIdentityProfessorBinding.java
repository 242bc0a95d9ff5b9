/*
 * Binds the live_identity_professor layout. Next to the identity text it holds a Lottie animation
 * view, under a RelativeLayout root that is also exposed as bgLL. inflate creates the tree and
 * delegates to bind. bind confirms identityTv and then live_ing_lottie, and builds the binding
 * only when both are found.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FcLottieAnimationView;

public final class LiveIdentityProfessorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgLL;

  @NonNull
  public final TextView identityTv;

  @NonNull
  public final FcLottieAnimationView liveIngLottie;

  private LiveIdentityProfessorBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgLL, @NonNull TextView identityTv,
      @NonNull FcLottieAnimationView liveIngLottie) {
    this.rootView = rootView;
    this.bgLL = bgLL;
    this.identityTv = identityTv;
    this.liveIngLottie = liveIngLottie;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveIdentityProfessorBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes are dropped, so callers adding the view to a
    // container must provide layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveIdentityProfessorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called with attachToRoot false so that it returns the layout root, which bind
    // casts to RelativeLayout. A true attachToParent then adds the view to a parent that must not
    // be null.
    View root = inflater.inflate(R.layout.live_identity_professor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveIdentityProfessorBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The root is cast up front, so a root of the wrong type throws ClassCastException before
      // either child lookup.
      RelativeLayout bgLL = (RelativeLayout) rootView;

      id = R.id.identityTv;
      TextView identityTv = rootView.findViewById(id);
      if (identityTv == null) {
        break missingId;
      }

      // id is reassigned before each lookup, so after a break it still holds the id that failed.
      // If both views are missing, the message names identityTv, because it is checked first.
      id = R.id.live_ing_lottie;
      FcLottieAnimationView liveIngLottie = rootView.findViewById(id);
      if (liveIngLottie == null) {
        break missingId;
      }

      return new LiveIdentityProfessorBinding((RelativeLayout) rootView, bgLL, identityTv,
          liveIngLottie);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
