/*
 * Wraps a layout whose FrameLayout root contains a single NetImgView, exposing the root both as
 * the binding root and as fl. Both inflate overloads inflate without attaching, optionally add the
 * root to a parent, and finish in bind. bind resolves one_image by id and throws a
 * NullPointerException naming it when it is absent.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.core.net.NetImgView;

public final class ViewFoucsMutilImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView; bind casts the root instead of finding a child.
   */
  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final NetImgView oneImage;

  private ViewFoucsMutilImageBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fl,
      @NonNull NetImgView oneImage) {
    this.rootView = rootView;
    this.fl = fl;
    this.oneImage = oneImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFoucsMutilImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFoucsMutilImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below, not by the inflater, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_foucs_mutil_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFoucsMutilImageBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The cast runs before any lookup. A wrong root type therefore fails with ClassCastException
      // before one_image is checked.
      FrameLayout fl = (FrameLayout) rootView;

      // This is the only id looked up, so it is the only name the missing-view message can carry.
      id = R.id.one_image;
      NetImgView oneImage = rootView.findViewById(id);
      if (oneImage == null) {
        break missingId;
      }

      return new ViewFoucsMutilImageBinding((FrameLayout) rootView, fl, oneImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
