/*
 * Binds the activity_choose_type_layout layout: a LinearLayout root, also exposed as
 * chooseTypeRoot, and four required descendants, which are a close icon, a LoadDataLayout, a
 * RecyclerView and a title TextView. bind resolves them in that order, so when several are absent
 * the exception names ic_close before loading_view, recycler_view and title. Only the layout id
 * and recycler_view share an R class. The other three ids are each read from a different one.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.walletsdk.R;

public final class ActivityChooseTypeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chooseTypeRoot;

  @NonNull
  public final FCImageView icClose;

  @NonNull
  public final LoadDataLayout loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  private ActivityChooseTypeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chooseTypeRoot, @NonNull FCImageView icClose,
      @NonNull LoadDataLayout loadingView, @NonNull RecyclerView recyclerView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.chooseTypeRoot = chooseTypeRoot;
    this.icClose = icClose;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that the returned view is the layout's root rather than
    // parent. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_choose_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseTypeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout raises
      // ClassCastException even when every child is present.
      LinearLayout chooseTypeRoot = (LinearLayout) rootView;

      id = R.id.ic_close;
      FCImageView icClose = rootView.findViewById(id);
      if (icClose == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.feed.R.id.loading_view;
      LoadDataLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.lihang.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ActivityChooseTypeLayoutBinding((LinearLayout) rootView, chooseTypeRoot, icClose,
          loadingView, recyclerView, title);
    }
    // For a layout lacking only the loading view, id still holds the loading_view id here, and the
    // message ends with its id/loading_view entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
