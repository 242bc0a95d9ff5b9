/*
 * Binds the views of the activity_type_selector layout to typed fields. Both inflate overloads end
 * in bind, which can also take a root that is already inflated. bind finds each required child and
 * either builds the binding or throws, naming the first child it could not find. The root
 * LinearLayout is exposed through getRoot and also as typeSelectorLayout.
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

import com.baidu.fortunecat.baseui.TitleBarView;
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.lihang.R;

public final class ActivityTypeSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadDataLayout categoryListLoad;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final View titleBarLine;

  @NonNull
  public final LinearLayout typeSelectorLayout;

  private ActivityTypeSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull LoadDataLayout categoryListLoad, @NonNull FrameLayout content,
      @NonNull TitleBarView titleBar, @NonNull View titleBarLine,
      @NonNull LinearLayout typeSelectorLayout) {
    this.rootView = rootView;
    this.categoryListLoad = categoryListLoad;
    this.content = content;
    this.titleBar = titleBar;
    this.titleBarLine = titleBarLine;
    this.typeSelectorLayout = typeSelectorLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTypeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTypeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching is done below so that bind receives
    // the layout root, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_type_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTypeSelectorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still names the view that was
      // missing.
      id = com.baidu.fortunecat.R.id.category_list_load;
      LoadDataLayout categoryListLoad = rootView.findViewById(id);
      if (categoryListLoad == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // This id comes from a different R class than its neighbours; findViewById matches on the
      // numeric value only.
      id = com.baidu.walletsdk.R.id.title_bar;
      TitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.title_bar_line;
      View titleBarLine = rootView.findViewById(id);
      if (titleBarLine == null) {
        break missingId;
      }

      // There is no lookup here: the root itself serves as typeSelectorLayout, and the cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout typeSelectorLayout = (LinearLayout) rootView;

      return new ActivityTypeSelectorBinding((LinearLayout) rootView, categoryListLoad, content,
          titleBar, titleBarLine, typeSelectorLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
