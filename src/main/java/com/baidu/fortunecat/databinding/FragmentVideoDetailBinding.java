/*
 * Gives typed access to the four required views of the video detail layout, so callers avoid
 * repeated lookups. Both inflate overloads build the layout and pass its root to bind. bind finds
 * each child by id and either returns a binding or throws a NullPointerException that names the
 * first view it could not find. getRoot returns the outer FrameLayout that the lookups searched.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;

public final class FragmentVideoDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnPlayErrorRetry;

  @NonNull
  public final LoadDataLayout loadDataLayout;

  @NonNull
  public final FrameLayout playErrorView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentVideoDetailBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnPlayErrorRetry, @NonNull LoadDataLayout loadDataLayout,
      @NonNull FrameLayout playErrorView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnPlayErrorRetry = btnPlayErrorRetry;
    this.loadDataLayout = loadDataLayout;
    this.playErrorView = playErrorView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root keeps
    // none and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params from
    // parent, and it still returns the layout's own root rather than parent, which is what bind
    // needs; when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_video_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoDetailBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Each step stores its id before the lookup, so after a break id holds the failing one; with
    // load_data_layout and recycler_view both absent, the message names load_data_layout because
    // it is checked first.
    missingId: {
      id = R.id.btn_play_error_retry;
      // findViewById searches rootView and its descendants and casts to the declared type, so a
      // view with this id but another class throws ClassCastException.
      TextView btnPlayErrorRetry = rootView.findViewById(id);
      if (btnPlayErrorRetry == null) {
        break missingId;
      }

      id = R.id.load_data_layout;
      LoadDataLayout loadDataLayout = rootView.findViewById(id);
      if (loadDataLayout == null) {
        break missingId;
      }

      id = R.id.play_error_view;
      FrameLayout playErrorView = rootView.findViewById(id);
      if (playErrorView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout, or this cast throws.
      return new FragmentVideoDetailBinding((FrameLayout) rootView, btnPlayErrorRetry,
          loadDataLayout, playErrorView, recyclerView);
    }
    // Converts the numeric id into its package:type/entry resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
