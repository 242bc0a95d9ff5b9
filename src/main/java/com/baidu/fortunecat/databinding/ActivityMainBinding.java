/*
 * Binds the main screen layout to an object with typed fields, all under a FrameLayout root. The
 * fields cover a content frame, a tab view, a floating bubble view, a ViewStub for an operation
 * popup and a task floating frame. inflate creates the tree and passes it to bind, which requires
 * all five children and stops at the first one missing, naming it in the exception.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.floatingbubbles.MoveFloatingBubbleView;
import com.baidu.fortunecat.ui.tab.MainTabView;

/**
 * A view binding class for the layout {@code R.layout.activity_main}
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final MainTabView mainTabLayout;

  @NonNull
  public final MoveFloatingBubbleView moveFloatingBubblesView;

  /**
   * Refers to the stub, not the view it later inflates. Once ViewStub.inflate runs, the stub
   * leaves the hierarchy, so callers need the view returned by inflate to reach the popup.
   */
  @NonNull
  public final ViewStub operationPopupStub;

  @NonNull
  public final FrameLayout taskFloatingView;

  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout mainContent,
      @NonNull MainTabView mainTabLayout,
      @NonNull MoveFloatingBubbleView moveFloatingBubblesView,
      @NonNull ViewStub operationPopupStub, @NonNull FrameLayout taskFloatingView) {
    this.rootView = rootView;
    this.mainContent = mainContent;
    this.mainTabLayout = mainTabLayout;
    this.moveFloatingBubblesView = moveFloatingBubblesView;
    this.operationPopupStub = operationPopupStub;
    this.taskFloatingView = taskFloatingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new FrameLayout rather than the parent. The parent, if
    // any, only supplies layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds whichever id is being looked up, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.main_content;
      FrameLayout mainContent = rootView.findViewById(id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.main_tab_layout;
      MainTabView mainTabLayout = rootView.findViewById(id);
      if (mainTabLayout == null) {
        break missingId;
      }

      id = R.id.move_floating_bubbles_view;
      MoveFloatingBubbleView moveFloatingBubblesView = rootView.findViewById(id);
      if (moveFloatingBubblesView == null) {
        break missingId;
      }

      id = R.id.operation_popup_stub;
      ViewStub operationPopupStub = rootView.findViewById(id);
      if (operationPopupStub == null) {
        break missingId;
      }

      id = R.id.task_floating_view;
      FrameLayout taskFloatingView = rootView.findViewById(id);
      if (taskFloatingView == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a wrong root type surfaces as
      // ClassCastException, not as the missing-view error.
      return new ActivityMainBinding((FrameLayout) rootView, mainContent, mainTabLayout,
          moveFloatingBubblesView, operationPopupStub, taskFloatingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
