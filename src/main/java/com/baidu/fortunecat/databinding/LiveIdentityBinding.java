/*
 * Binds the live_identity layout: a RelativeLayout root that also serves as bgLL, plus a single
 * identityTv text view. inflate builds the tree and hands it to bind, which checks the one
 * required child and throws if it is absent.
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

public final class LiveIdentityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgLL;

  @NonNull
  public final TextView identityTv;

  private LiveIdentityBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bgLL,
      @NonNull TextView identityTv) {
    this.rootView = rootView;
    this.bgLL = bgLL;
    this.identityTv = identityTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveIdentityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's root attributes are not applied as layout params, so the
    // caller sets them when attaching the view elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveIdentityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the RelativeLayout root that bind casts,
    // not the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.live_identity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveIdentityBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // bgLL is the root itself, cast before any lookup. A root that is not a RelativeLayout
      // therefore fails with ClassCastException before identityTv is checked.
      RelativeLayout bgLL = (RelativeLayout) rootView;

      id = R.id.identityTv;
      TextView identityTv = rootView.findViewById(id);
      if (identityTv == null) {
        break missingId;
      }

      return new LiveIdentityBinding((RelativeLayout) rootView, bgLL, identityTv);
    }
    // getResourceName returns the package:type/entry form of the id that failed, so the message
    // names the view by its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
