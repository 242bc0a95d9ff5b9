/*
 * Binds professor_list_item_layout, a LinearLayout root with name, quality and skills TextViews
 * and an AnchorAvatarView portrait. bind looks up the four children in order and throws with the
 * first missing id. It then stores the root twice: once as the private field behind getRoot and
 * once as the public rootView field.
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
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView;

public final class ProfessorListItemLayoutBinding implements ViewBinding {
  /**
   * The trailing underscore keeps this private root apart from the public rootView field below.
   * Both hold the same LinearLayout, and getRoot returns this one.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextView professorName;

  @NonNull
  public final AnchorAvatarView professorPortrait;

  @NonNull
  public final TextView professorQuality;

  @NonNull
  public final TextView professorSkills;

  /**
   * A public handle on the root itself, not a child. It is the same object getRoot() returns, so a
   * change made through one shows through the other.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Argument order matters: the first LinearLayout backs getRoot and the last fills the public
   * rootView field, though bind passes the same view for both.
   */
  private ProfessorListItemLayoutBinding(@NonNull LinearLayout rootView_,
      @NonNull TextView professorName, @NonNull AnchorAvatarView professorPortrait,
      @NonNull TextView professorQuality, @NonNull TextView professorSkills,
      @NonNull LinearLayout rootView) {
    this.rootView_ = rootView_;
    this.professorName = professorName;
    this.professorPortrait = professorPortrait;
    this.professorQuality = professorQuality;
    this.professorSkills = professorSkills;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ProfessorListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfessorListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.professor_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfessorListItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.professor_name;
      TextView professorName = rootView.findViewById(id);
      if (professorName == null) {
        break missingId;
      }

      id = R.id.professor_portrait;
      AnchorAvatarView professorPortrait = rootView.findViewById(id);
      if (professorPortrait == null) {
        break missingId;
      }

      id = R.id.professor_quality;
      TextView professorQuality = rootView.findViewById(id);
      if (professorQuality == null) {
        break missingId;
      }

      id = R.id.professor_skills;
      TextView professorSkills = rootView.findViewById(id);
      if (professorSkills == null) {
        break missingId;
      }

      // The root is cast without a lookup, so this step cannot report a missing id; a root that is
      // not a LinearLayout throws ClassCastException here.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ProfessorListItemLayoutBinding((LinearLayout) rootView, professorName,
          professorPortrait, professorQuality, professorSkills, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
