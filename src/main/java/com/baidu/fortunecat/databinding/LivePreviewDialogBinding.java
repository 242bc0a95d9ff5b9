/*
 * Binds the live preview dialog layout, a RelativeLayout root with an anchor portrait image, hint,
 * time and title texts, and negative and positive buttons. inflate builds the tree from
 * live_preview_dialog, and bind resolves the six children in order, stopping at the first missing
 * id and throwing with its resource name. The private constructor just stores the views that were
 * found, and getRoot returns the RelativeLayout.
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
import com.baidu.fortunecat.core.net.NetImgView;

public final class LivePreviewDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NetImgView anchorPortrait;

  @NonNull
  public final TextView livePrevHintTv;

  @NonNull
  public final TextView livePrevTimeTv;

  @NonNull
  public final TextView livePrevTitleTv;

  @NonNull
  public final TextView negativeBtn;

  @NonNull
  public final TextView positiveBtn;

  private LivePreviewDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull NetImgView anchorPortrait, @NonNull TextView livePrevHintTv,
      @NonNull TextView livePrevTimeTv, @NonNull TextView livePrevTitleTv,
      @NonNull TextView negativeBtn, @NonNull TextView positiveBtn) {
    this.rootView = rootView;
    this.anchorPortrait = anchorPortrait;
    this.livePrevHintTv = livePrevHintTv;
    this.livePrevTimeTv = livePrevTimeTv;
    this.livePrevTitleTv = livePrevTitleTv;
    this.negativeBtn = negativeBtn;
    this.positiveBtn = positiveBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePreviewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePreviewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that parent only supplies the root's LayoutParams. Attaching
    // happens through the addView below, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.live_preview_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePreviewDialogBinding bind(@NonNull View rootView) {
    // Records the id being looked up, so that the throw after the block can name the missing view.
    int id;
    // Any null lookup breaks out here and skips the rest. The constructor runs only if all six
    // views are present.
    missingId: {
      id = R.id.anchor_portrait;
      NetImgView anchorPortrait = rootView.findViewById(R.id.anchor_portrait);
      if (anchorPortrait == null) {
        break missingId;
      }

      id = R.id.livePrevHintTv;
      TextView livePrevHintTv = rootView.findViewById(R.id.livePrevHintTv);
      if (livePrevHintTv == null) {
        break missingId;
      }

      id = R.id.livePrevTimeTv;
      TextView livePrevTimeTv = rootView.findViewById(R.id.livePrevTimeTv);
      if (livePrevTimeTv == null) {
        break missingId;
      }

      id = R.id.livePrevTitleTv;
      TextView livePrevTitleTv = rootView.findViewById(R.id.livePrevTitleTv);
      if (livePrevTitleTv == null) {
        break missingId;
      }

      id = R.id.negative_btn;
      TextView negativeBtn = rootView.findViewById(R.id.negative_btn);
      if (negativeBtn == null) {
        break missingId;
      }

      id = R.id.positive_btn;
      TextView positiveBtn = rootView.findViewById(R.id.positive_btn);
      if (positiveBtn == null) {
        break missingId;
      }

      // bind expects the RelativeLayout root of this layout; passing any other view type throws
      // ClassCastException at this cast.
      return new LivePreviewDialogBinding((RelativeLayout) rootView, anchorPortrait, livePrevHintTv,
          livePrevTimeTv, livePrevTitleTv, negativeBtn, positiveBtn);
    }
    // The message names only the first missing view in lookup order; later views are never checked
    // once one is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
