/*
 * Inflates or wraps the initial search screen layout, whose LinearLayout root holds a delete icon,
 * history and hot-search sections, two RecyclerViews and a TagFlowLayout. inflate creates the view
 * tree and hands it to bind, and bind may also be called directly on a tree inflated elsewhere.
 * bind resolves the six children in a fixed order and builds the holder only when all are present,
 * otherwise throwing with the first missing id.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.search.views.flowview.TagFlowLayout;

public final class FragmentSearchInitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSearchDelete;

  @NonNull
  public final LinearLayout llSearchHistory;

  @NonNull
  public final LinearLayout llSearchHot;

  @NonNull
  public final RecyclerView rvSearchHot;

  @NonNull
  public final RecyclerView rvSearchSug;

  @NonNull
  public final TagFlowLayout tflSearchHistory;

  private FragmentSearchInitBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSearchDelete, @NonNull LinearLayout llSearchHistory,
      @NonNull LinearLayout llSearchHot, @NonNull RecyclerView rvSearchHot,
      @NonNull RecyclerView rvSearchSug, @NonNull TagFlowLayout tflSearchHistory) {
    this.rootView = rootView;
    this.ivSearchDelete = ivSearchDelete;
    this.llSearchHistory = llSearchHistory;
    this.llSearchHot = llSearchHot;
    this.rvSearchHot = rvSearchHot;
    this.rvSearchSug = rvSearchSug;
    this.tflSearchHistory = tflSearchHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchInitBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: with a null parent and no attaching, the root gets no container layout
    // params, and the caller adds it wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; if attachToParent is true it is added
    // with addView, after inflation and before binding.
    View root = inflater.inflate(R.layout.fragment_search_init, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchInitBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before calling findViewById, and a null result breaks out of the labeled
    // block to the shared error path; reaching the return means all six views were found.
    missingId: {
      id = R.id.iv_search_delete;
      ImageView ivSearchDelete = rootView.findViewById(id);
      if (ivSearchDelete == null) {
        break missingId;
      }

      id = R.id.ll_search_history;
      LinearLayout llSearchHistory = rootView.findViewById(id);
      if (llSearchHistory == null) {
        break missingId;
      }

      id = R.id.ll_search_hot;
      LinearLayout llSearchHot = rootView.findViewById(id);
      if (llSearchHot == null) {
        break missingId;
      }

      id = R.id.rv_search_hot;
      RecyclerView rvSearchHot = rootView.findViewById(id);
      if (rvSearchHot == null) {
        break missingId;
      }

      id = R.id.rv_search_sug;
      RecyclerView rvSearchSug = rootView.findViewById(id);
      if (rvSearchSug == null) {
        break missingId;
      }

      id = R.id.tfl_search_history;
      TagFlowLayout tflSearchHistory = rootView.findViewById(id);
      if (tflSearchHistory == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind on a view tree whose root is another type fails
      // here with a ClassCastException even when every child exists.
      return new FragmentSearchInitBinding((LinearLayout) rootView, ivSearchDelete, llSearchHistory,
          llSearchHot, rvSearchHot, rvSearchSug, tflSearchHistory);
    }
    // getResourceName turns the int id into its resource name for the message, and it throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
