/*
 * Binds professor_horizontal_identify_live_tag, a layout whose only view is a
 * LiveIdentityProfessorView, so identifyLiveProfessorTag and getRoot() return the same object.
 * Either inflate method builds the view and hands it to bind, which needs no id lookup.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.live.widget.identify.LiveIdentityProfessorView;

public final class ProfessorHorizontalIdentifyLiveTagBinding implements ViewBinding {
  @NonNull
  private final LiveIdentityProfessorView rootView;

  @NonNull
  public final LiveIdentityProfessorView identifyLiveProfessorTag;

  private ProfessorHorizontalIdentifyLiveTagBinding(@NonNull LiveIdentityProfessorView rootView,
      @NonNull LiveIdentityProfessorView identifyLiveProfessorTag) {
    this.rootView = rootView;
    this.identifyLiveProfessorTag = identifyLiveProfessorTag;
  }

  @Override
  @NonNull
  public LiveIdentityProfessorView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfessorHorizontalIdentifyLiveTagBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfessorHorizontalIdentifyLiveTagBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.professor_horizontal_identify_live_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfessorHorizontalIdentifyLiveTagBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below, since casting null never throws in
    // Java, and would be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any other view type.
    LiveIdentityProfessorView identifyLiveProfessorTag = (LiveIdentityProfessorView) rootView;

    return new ProfessorHorizontalIdentifyLiveTagBinding((LiveIdentityProfessorView) rootView, identifyLiveProfessorTag);
  }
}
