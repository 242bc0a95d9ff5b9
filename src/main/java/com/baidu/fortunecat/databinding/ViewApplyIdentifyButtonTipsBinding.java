/*
 * Wraps the view_apply_identify_button_tips layout. Its only exposed view, llLiveRoomTips, is the
 * LinearLayout root itself. bind does no id lookups, so it cannot fail on a missing child.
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

public final class ViewApplyIdentifyButtonTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the private root: bind assigns the cast root view to both fields.
   */
  @NonNull
  public final LinearLayout llLiveRoomTips;

  private ViewApplyIdentifyButtonTipsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llLiveRoomTips) {
    this.rootView = rootView;
    this.llLiveRoomTips = llLiveRoomTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewApplyIdentifyButtonTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewApplyIdentifyButtonTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the view passed to bind is the layout root.
    View root = inflater.inflate(R.layout.view_apply_identify_button_tips, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewApplyIdentifyButtonTipsBinding bind(@NonNull View rootView) {
    // The only check bind makes: a null root fails here with the message rootView, not with a
    // missing-id message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is not a LinearLayout.
    LinearLayout llLiveRoomTips = (LinearLayout) rootView;

    return new ViewApplyIdentifyButtonTipsBinding((LinearLayout) rootView, llLiveRoomTips);
  }
}
