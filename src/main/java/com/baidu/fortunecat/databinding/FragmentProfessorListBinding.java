/*
 * Binds the fragment_professor_list layout: a LinearLayout root with a RecyclerView, a
 * LoadDataLayout, a RelativeLayout and an ImageButton. Both inflate overloads inflate the layout
 * without attaching it during inflation and then call bind. bind looks up the four children in a
 * fixed order and throws a NullPointerException naming the first id it cannot find. Otherwise it
 * returns a binding whose fields never change.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.swan.map.R;

public final class FragmentProfessorListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoadDataLayout loadingView;

  @NonNull
  public final RelativeLayout myFootprintTitle;

  /**
   * An ImageButton located inside the layout by its id. The generic findViewById result is cast on
   * assignment in bind, so a view of another class under that id fails with a ClassCastException
   * there.
   */
  @NonNull
  public final ImageButton titleBarBack;

  private FragmentProfessorListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
      @NonNull LoadDataLayout loadingView, @NonNull RelativeLayout myFootprintTitle,
      @NonNull ImageButton titleBarBack) {
    this.rootView = rootView;
    this.list = list;
    this.loadingView = loadingView;
    this.myFootprintTitle = myFootprintTitle;
    this.titleBarBack = titleBarBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfessorListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfessorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own LinearLayout root, which bind
    // casts. A true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_professor_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfessorListBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Four lookups in order: list, loading_view, my_footprint_title, title_bar_back. The first
    // that returns null ends the block with id naming it.
    missingId: {
      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.feed.R.id.loading_view;
      LoadDataLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // The id constants in this method come from three different R classes. Only each constant's
      // integer value is compared, and it must match the id used in the inflated layout.
      id = com.baidu.fortunecat.R.id.my_footprint_title;
      RelativeLayout myFootprintTitle = rootView.findViewById(id);
      if (myFootprintTitle == null) {
        break missingId;
      }

      id = com.baidu.ugc.R.id.title_bar_back;
      ImageButton titleBarBack = rootView.findViewById(id);
      if (titleBarBack == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all four children are found, so a root of the wrong
      // class surfaces here as a ClassCastException.
      return new FragmentProfessorListBinding((LinearLayout) rootView, list, loadingView,
          myFootprintTitle, titleBarBack);
    }
    // getResourceName yields the package:type/entry form of the failing id. The result is appended
    // to the fixed message, so the exception text names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
