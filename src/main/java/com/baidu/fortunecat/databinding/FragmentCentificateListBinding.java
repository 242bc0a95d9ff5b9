/*
 * Binds a LinearLayout-rooted screen with four required children: a RecyclerView, a
 * LoadDataLayout, a RelativeLayout and an ImageButton. bind finds them by id in that order and
 * throws a NullPointerException naming the first missing id. The inflate overloads inflate the
 * layout first and then call bind.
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

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;

public final class FragmentCentificateListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoadDataLayout loadingView;

  @NonNull
  public final RelativeLayout myFootprintTitle;

  @NonNull
  public final ImageButton titleBarBack;

  private FragmentCentificateListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView list, @NonNull LoadDataLayout loadingView,
      @NonNull RelativeLayout myFootprintTitle, @NonNull ImageButton titleBarBack) {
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
  public static FragmentCentificateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCentificateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so parent only contributes layout params. attachToParent
    // true requires parent to be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_centificate_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCentificateListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id tracks the current lookup. A layout lacking title_bar_back, for instance, passes the
    // first three lookups and leaves the block with id set to R.id.title_bar_back.
    missingId: {
      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadDataLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.my_footprint_title;
      RelativeLayout myFootprintTitle = rootView.findViewById(id);
      if (myFootprintTitle == null) {
        break missingId;
      }

      id = R.id.title_bar_back;
      ImageButton titleBarBack = rootView.findViewById(id);
      if (titleBarBack == null) {
        break missingId;
      }

      // This is returned only when all four lookups found a view. The root must also be a
      // LinearLayout or the cast throws ClassCastException.
      return new FragmentCentificateListBinding((LinearLayout) rootView, list, loadingView,
          myFootprintTitle, titleBarBack);
    }
    // getResourceName maps the leftover id to its full resource name, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
