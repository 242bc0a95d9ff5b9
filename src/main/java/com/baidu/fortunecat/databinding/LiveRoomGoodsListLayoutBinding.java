/*
 * Binds the live room goods list layout: a FrameLayout root holding a LoadDataLayout and a
 * RecyclerView. inflate creates the tree from live_room_goods_list_layout and hands it to bind,
 * which requires both children and throws with the resource name of the first missing id. getRoot
 * returns the FrameLayout.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;

public final class LiveRoomGoodsListLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadDataLayout loadDataLayout;

  @NonNull
  public final RecyclerView rvGoodsList;

  private LiveRoomGoodsListLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LoadDataLayout loadDataLayout, @NonNull RecyclerView rvGoodsList) {
    this.rootView = rootView;
    this.loadDataLayout = loadDataLayout;
    this.rvGoodsList = rvGoodsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomGoodsListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRoomGoodsListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent only provides LayoutParams. The addView below attaches it
    // and throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.live_room_goods_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRoomGoodsListLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, and a null result breaks out with id still naming that
    // view for the message below.
    missingId: {
      id = R.id.loadDataLayout;
      LoadDataLayout loadDataLayout = rootView.findViewById(R.id.loadDataLayout);
      if (loadDataLayout == null) {
        break missingId;
      }

      id = R.id.rvGoodsList;
      RecyclerView rvGoodsList = rootView.findViewById(R.id.rvGoodsList);
      if (rvGoodsList == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a FrameLayout; another type throws
      // ClassCastException even though both children were found.
      return new LiveRoomGoodsListLayoutBinding((FrameLayout) rootView, loadDataLayout, rvGoodsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
