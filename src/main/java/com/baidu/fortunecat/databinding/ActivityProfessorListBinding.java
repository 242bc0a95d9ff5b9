/*
 * Binds the professor list layout, a FrameLayout root holding a FrameLayout with the container ID.
 * inflate builds the tree and passes its root to bind. bind finds the container by ID and wraps
 * the root. If the container is absent, it throws a NullPointerException that names the missing
 * resource.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.ugc.R;

public final class ActivityProfessorListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by ID through the imported R class, so it must resolve to a FrameLayout somewhere under
   * the root.
   */
  @NonNull
  public final FrameLayout container;

  /**
   * The same object as rootView. It needs no ID lookup because bind takes it straight from the
   * root.
   */
  @NonNull
  public final FrameLayout professorListRoot;

  private ActivityProfessorListBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull FrameLayout professorListRoot) {
    this.rootView = rootView;
    this.container = container;
    this.professorListRoot = professorListRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfessorListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfessorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through the fully qualified fortunecat R, because the imported R belongs
    // to another package. false keeps the inflater from attaching, and attaching with true needs a
    // non-null parent.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_professor_list, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfessorListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // R here is the imported com.baidu.ugc.R, so this ID comes from that class rather than from
      // the one that supplies the layout.
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if the layout root is another
      // class.
      FrameLayout professorListRoot = (FrameLayout) rootView;

      return new ActivityProfessorListBinding((FrameLayout) rootView, container,
          professorListRoot);
    }
    // Reached only through the break above, with id still set to the container ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
