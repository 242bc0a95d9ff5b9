/*
 * Gives typed access to a LinearLayout root and four required children: a RelativeLayout, a
 * RecyclerView, a LoadDataLayout and an ImageButton. bind looks them up by id. It either returns a
 * binding holding all of them or throws a NullPointerException naming the first id not found. Both
 * inflate overloads end in bind.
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

public final class FragmentCollectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout collectTitle;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoadDataLayout loadingView;

  @NonNull
  public final ImageButton titleBarBack;

  private FragmentCollectBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout collectTitle, @NonNull RecyclerView list,
      @NonNull LoadDataLayout loadingView, @NonNull ImageButton titleBarBack) {
    this.rootView = rootView;
    this.collectTitle = collectTitle;
    this.list = list;
    this.loadingView = loadingView;
    this.titleBarBack = titleBarBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent its layout params are used, but attaching is deferred to addView,
    // which throws when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups go collect_title, list, loading_view, title_bar_back. If list is missing,
    // collect_title has already been found and id is left at R.id.list for the message below.
    missingId: {
      id = R.id.collect_title;
      RelativeLayout collectTitle = rootView.findViewById(id);
      if (collectTitle == null) {
        break missingId;
      }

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

      id = R.id.title_bar_back;
      ImageButton titleBarBack = rootView.findViewById(id);
      if (titleBarBack == null) {
        break missingId;
      }

      // The binding is constructed only after every lookup succeeded. The root cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new FragmentCollectBinding((LinearLayout) rootView, collectTitle, list, loadingView,
          titleBarBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
