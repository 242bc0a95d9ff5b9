/*
 * Binds the live_identity_guide layout, a LinearLayout root holding three TextViews, so callers
 * read those views through fields instead of repeated findViewById calls. inflate builds the tree
 * and hands it to bind, which checks the children in order and throws with the name of the first
 * id it cannot find. getRoot returns the LinearLayout.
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

public final class LiveIdentityGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView identityGuideContentTv;

  @NonNull
  public final TextView identityGuideTv;

  @NonNull
  public final TextView positiveTv;

  private LiveIdentityGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView identityGuideContentTv, @NonNull TextView identityGuideTv,
      @NonNull TextView positiveTv) {
    this.rootView = rootView;
    this.identityGuideContentTv = identityGuideContentTv;
    this.identityGuideTv = identityGuideTv;
    this.positiveTv = positiveTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveIdentityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveIdentityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent supply LayoutParams only. The addView below attaches
    // when asked to, and it needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.live_identity_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveIdentityGuideBinding bind(@NonNull View rootView) {
    int id;
    // The block is left by a break on the first null lookup, which leaves id set to that view's id
    // for the message below.
    missingId: {
      id = R.id.identity_guide_content_tv;
      TextView identityGuideContentTv = rootView.findViewById(R.id.identity_guide_content_tv);
      if (identityGuideContentTv == null) {
        break missingId;
      }

      id = R.id.identityGuideTv;
      TextView identityGuideTv = rootView.findViewById(R.id.identityGuideTv);
      if (identityGuideTv == null) {
        break missingId;
      }

      id = R.id.positive_tv;
      TextView positiveTv = rootView.findViewById(R.id.positive_tv);
      if (positiveTv == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout. Any other view type throws
      // ClassCastException here, after all the lookups have passed.
      return new LiveIdentityGuideBinding((LinearLayout) rootView, identityGuideContentTv,
          identityGuideTv, positiveTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
