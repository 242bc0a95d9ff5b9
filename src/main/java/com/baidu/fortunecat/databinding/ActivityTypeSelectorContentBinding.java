/*
 * Binds the views of the activity_type_selector_content layout, whose root ConstraintLayout holds
 * two RecyclerViews, to typed fields. inflate builds the view tree and delegates to bind. bind
 * requires both lists to be present and otherwise throws with the resource name of the missing
 * one. baseSettingLayout and getRoot return the same root object.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class ActivityTypeSelectorContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout baseSettingLayout;

  @NonNull
  public final RecyclerView firstCatalogPageRv;

  @NonNull
  public final RecyclerView secondCatalogPageRv;

  private ActivityTypeSelectorContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout baseSettingLayout, @NonNull RecyclerView firstCatalogPageRv,
      @NonNull RecyclerView secondCatalogPageRv) {
    this.rootView = rootView;
    this.baseSettingLayout = baseSettingLayout;
    this.firstCatalogPageRv = firstCatalogPageRv;
    this.secondCatalogPageRv = secondCatalogPageRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTypeSelectorContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTypeSelectorContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Adding to it happens next, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_type_selector_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTypeSelectorContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is cast first, before any lookup, so a root that is not a ConstraintLayout fails
      // with ClassCastException rather than the missing-view error.
      ConstraintLayout baseSettingLayout = (ConstraintLayout) rootView;

      id = R.id.first_catalog_page_rv;
      RecyclerView firstCatalogPageRv = rootView.findViewById(id);
      if (firstCatalogPageRv == null) {
        break missingId;
      }

      id = R.id.second_catalog_page_rv;
      RecyclerView secondCatalogPageRv = rootView.findViewById(id);
      if (secondCatalogPageRv == null) {
        break missingId;
      }

      return new ActivityTypeSelectorContentBinding((ConstraintLayout) rootView, baseSettingLayout,
          firstCatalogPageRv, secondCatalogPageRv);
    }
    // id holds whichever list id was looked up last, so the message names the one RecyclerView
    // that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
