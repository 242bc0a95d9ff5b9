/*
 * Binds the message layout's LinearLayout root, exposed both by getRoot() and as
 * baseSettingLayout, plus the one RecyclerView found by id. bind casts the root, looks up the
 * list, and either builds the binding or throws a NullPointerException naming the list id.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.swan.map.R;

public final class FragmentMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseSettingLayout;

  @NonNull
  public final RecyclerView list;

  private FragmentMessageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baseSettingLayout, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.baseSettingLayout = baseSettingLayout;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Runs before id is first assigned; it is a cast that cannot take the break path, and a root
      // of another class throws ClassCastException here.
      LinearLayout baseSettingLayout = (LinearLayout) rootView;

      id = R.id.list;
      RecyclerView list = rootView.findViewById(R.id.list);
      if (list == null) {
        break missingId;
      }

      return new FragmentMessageBinding((LinearLayout) rootView, baseSettingLayout, list);
    }
    // Only the list lookup can break, so id always holds the list id when this runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
