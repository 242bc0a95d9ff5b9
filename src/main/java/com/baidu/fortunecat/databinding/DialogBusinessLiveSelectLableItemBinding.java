/*
 * Binds a layout whose only element is a TextView, so the root and its one bound view are the same
 * object and no id lookup is needed. inflate builds that view, and bind wraps it.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class DialogBusinessLiveSelectLableItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvSelectLableItem;

  /**
   * When built by bind, both arguments are the same TextView instance.
   */
  private DialogBusinessLiveSelectLableItemBinding(@NonNull TextView rootView,
      @NonNull TextView tvSelectLableItem) {
    this.rootView = rootView;
    this.tvSelectLableItem = tvSelectLableItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBusinessLiveSelectLableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBusinessLiveSelectLableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root LayoutParams of parent's type without adding
    // it.
    View root = inflater.inflate(R.layout.dialog_business_live_select_lable_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBusinessLiveSelectLableItemBinding bind(@NonNull View rootView) {
    // The check is explicit because no findViewById call would fail on a null root here. The
    // message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast directly, so a root of any other type throws ClassCastException rather than
    // a missing-view error.
    TextView tvSelectLableItem = (TextView) rootView;

    return new DialogBusinessLiveSelectLableItemBinding((TextView) rootView, tvSelectLableItem);
  }
}
