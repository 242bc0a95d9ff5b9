/*
 * Binds the pic_edit_guide_layout tree, a LinearLayout root holding a TextView and an ImageView,
 * to typed fields. Either inflate method builds the tree and passes it to bind, which finds both
 * children by id and throws as soon as one is absent.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class PicEditGuideLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final ImageView guideTriangle;

  private PicEditGuideLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView guideText,
      @NonNull ImageView guideTriangle) {
    this.rootView = rootView;
    this.guideText = guideText;
    this.guideTriangle = guideTriangle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicEditGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicEditGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view on its own, and attachToParent true needs a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.pic_edit_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicEditGuideLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The two lookups run in order. If guide_text is missing, the exception names guide_text even
    // when guide_triangle is missing too.
    missingId: {
      id = R.id.guide_text;
      TextView guideText = rootView.findViewById(id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.guide_triangle;
      ImageView guideTriangle = rootView.findViewById(id);
      if (guideTriangle == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new PicEditGuideLayoutBinding((LinearLayout) rootView, guideText, guideTriangle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
