/*
 * Binds the activity_delete_user_data layout: a LinearLayout root with three required FrameLayouts
 * whose ids are fl_delete_comment, fl_delete_identify_content and fl_delete_video_content. bind
 * looks these up in that order and builds the binding only when all three exist. Otherwise it
 * throws with the name of the first one missing.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class ActivityDeleteUserDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flDeleteComment;

  @NonNull
  public final FrameLayout flDeleteIdentifyContent;

  @NonNull
  public final FrameLayout flDeleteVideoContent;

  private ActivityDeleteUserDataBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flDeleteComment, @NonNull FrameLayout flDeleteIdentifyContent,
      @NonNull FrameLayout flDeleteVideoContent) {
    this.rootView = rootView;
    this.flDeleteComment = flDeleteComment;
    this.flDeleteIdentifyContent = flDeleteIdentifyContent;
    this.flDeleteVideoContent = flDeleteVideoContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteUserDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteUserDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the layout's root rather than parent.
    // Attachment, when asked for, follows through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_delete_user_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteUserDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_delete_comment;
      FrameLayout flDeleteComment = rootView.findViewById(id);
      if (flDeleteComment == null) {
        break missingId;
      }

      id = R.id.fl_delete_identify_content;
      FrameLayout flDeleteIdentifyContent = rootView.findViewById(id);
      if (flDeleteIdentifyContent == null) {
        break missingId;
      }

      id = R.id.fl_delete_video_content;
      FrameLayout flDeleteVideoContent = rootView.findViewById(id);
      if (flDeleteVideoContent == null) {
        break missingId;
      }

      // The LinearLayout cast is reached only when all three frames were found, so a mismatched
      // root type fails here with ClassCastException.
      return new ActivityDeleteUserDataBinding((LinearLayout) rootView, flDeleteComment,
          flDeleteIdentifyContent, flDeleteVideoContent);
    }
    // For instance, a layout with the first two frames but no fl_delete_video_content leaves that
    // id in id, and getResourceName turns it into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
