/*
 * Binds professor_horizontal_item_layout, a FrameLayout root with a ViewStub, two TextViews and a
 * NetImgView portrait. Either inflate method builds the tree and calls bind. bind looks up the
 * four children in order and throws with the first one it cannot find. Because the stub is kept as
 * a ViewStub, whatever it stands in for is not created until a caller inflates it.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.core.net.NetImgView;

public final class ProfessorHorizontalItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A ViewStub removes itself from the view tree when inflated, so after that this field still
   * refers to the stub, not to the view that replaced it.
   */
  @NonNull
  public final ViewStub identifyLiveProfessorTagStub;

  @NonNull
  public final TextView professorName;

  @NonNull
  public final NetImgView professorPortrait;

  @NonNull
  public final TextView professorSkills;

  private ProfessorHorizontalItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ViewStub identifyLiveProfessorTagStub, @NonNull TextView professorName,
      @NonNull NetImgView professorPortrait, @NonNull TextView professorSkills) {
    this.rootView = rootView;
    this.identifyLiveProfessorTagStub = identifyLiveProfessorTagStub;
    this.professorName = professorName;
    this.professorPortrait = professorPortrait;
    this.professorSkills = professorSkills;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfessorHorizontalItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfessorHorizontalItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.professor_horizontal_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfessorHorizontalItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Looked up first, so when several views are missing the exception names this stub's id.
      id = R.id.identify_live_professor_tag_stub;
      ViewStub identifyLiveProfessorTagStub = rootView.findViewById(id);
      if (identifyLiveProfessorTagStub == null) {
        break missingId;
      }

      id = R.id.professor_name;
      TextView professorName = rootView.findViewById(id);
      if (professorName == null) {
        break missingId;
      }

      id = R.id.professor_portrait;
      NetImgView professorPortrait = rootView.findViewById(id);
      if (professorPortrait == null) {
        break missingId;
      }

      id = R.id.professor_skills;
      TextView professorSkills = rootView.findViewById(id);
      if (professorSkills == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout; all four lookups have already
      // passed by then.
      return new ProfessorHorizontalItemLayoutBinding((FrameLayout) rootView,
          identifyLiveProfessorTagStub, professorName, professorPortrait, professorSkills);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
