/*
 * Binds the activity_choose_identifier_layout layout: a LinearLayout root, also exposed as
 * chooseTypeRoot, with a RecyclerView and a TextView found beneath it. Both inflate overloads pass
 * the inflated root to bind. bind checks the recycler_view id first and then title, and throws a
 * NullPointerException naming the first one that is absent.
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

import com.lihang.R;

public final class ActivityChooseIdentifierLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chooseTypeRoot;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  private ActivityChooseIdentifierLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chooseTypeRoot, @NonNull RecyclerView recyclerView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.chooseTypeRoot = chooseTypeRoot;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseIdentifierLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseIdentifierLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root, which is what bind needs.
    // When attachment is asked for, addView on parent does it afterwards.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_choose_identifier_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseIdentifierLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout chooseTypeRoot = (LinearLayout) rootView;

      id = com.baidu.fortunecat.R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The title id is read from the imported R class, unlike the layout and recycler_view ids,
      // which use the R class written out in full.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ActivityChooseIdentifierLayoutBinding((LinearLayout) rootView, chooseTypeRoot,
          recyclerView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
