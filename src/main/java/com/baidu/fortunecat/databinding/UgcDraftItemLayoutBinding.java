/*
 * Binds a draft list row in a LinearLayout to a check box icon, a draft image, a title text and a
 * video preview icon. inflate builds the row and hands it to bind. bind looks up each child in
 * order and throws, naming the first child it cannot find. The image field uses a view type from a
 * separate ui module package.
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
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.ugc.ui.module.MyImageView;

public final class UgcDraftItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FCImageView draftItemCheckBox;

  @NonNull
  public final MyImageView draftItemImg;

  @NonNull
  public final TextView draftItemTitle;

  @NonNull
  public final FCImageView videoPreview;

  private UgcDraftItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FCImageView draftItemCheckBox, @NonNull MyImageView draftItemImg,
      @NonNull TextView draftItemTitle, @NonNull FCImageView videoPreview) {
    this.rootView = rootView;
    this.draftItemCheckBox = draftItemCheckBox;
    this.draftItemImg = draftItemImg;
    this.draftItemTitle = draftItemTitle;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcDraftItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcDraftItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params. When attachToParent is true, the parent must be
    // non-null for the manual addView below.
    View root = inflater.inflate(R.layout.ugc_draft_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcDraftItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that child's ID. getResourceName then
    // turns it into the readable name used in the exception.
    missingId: {
      id = R.id.draft_item_check_box;
      FCImageView draftItemCheckBox = rootView.findViewById(id);
      if (draftItemCheckBox == null) {
        break missingId;
      }

      id = R.id.draft_item_img;
      MyImageView draftItemImg = rootView.findViewById(id);
      if (draftItemImg == null) {
        break missingId;
      }

      id = R.id.draft_item_title;
      TextView draftItemTitle = rootView.findViewById(id);
      if (draftItemTitle == null) {
        break missingId;
      }

      // Unlike the other three, this ID is taken from another package's R class. The row therefore
      // binds only if the inflated layout uses that same ID for the preview view.
      id = com.baidu.swan.map.R.id.video_preview;
      FCImageView videoPreview = rootView.findViewById(id);
      if (videoPreview == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root. It runs only after all four children have been
      // found.
      return new UgcDraftItemLayoutBinding((LinearLayout) rootView, draftItemCheckBox, draftItemImg,
          draftItemTitle, videoPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
