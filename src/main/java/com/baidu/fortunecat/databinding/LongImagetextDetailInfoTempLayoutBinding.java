/*
 * Binds long_imagetext_detail_info_temp_layout, a LinearLayout root with a single title text view.
 * inflate creates the tree, and bind checks content_title before wrapping it.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class LongImagetextDetailInfoTempLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentTitle;

  private LongImagetextDetailInfoTempLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contentTitle) {
    this.rootView = rootView;
    this.contentTitle = contentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LongImagetextDetailInfoTempLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout attributes are dropped, so the caller supplies
    // layout params when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LongImagetextDetailInfoTempLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root that bind casts to
    // LinearLayout. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.long_imagetext_detail_info_temp_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LongImagetextDetailInfoTempLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.content_title;
      TextView contentTitle = rootView.findViewById(id);
      if (contentTitle == null) {
        break missingId;
      }

      // The cast follows the title lookup, so a missing content_title is reported before a root of
      // the wrong type.
      return new LongImagetextDetailInfoTempLayoutBinding((LinearLayout) rootView, contentTitle);
    }
    // getResourceName turns the failing id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
