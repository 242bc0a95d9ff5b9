/*
 * Binds the signature editing layout to an object with typed fields: a FrameLayout root with a
 * text input, a loading view and a length notice label. inflate builds the tree, adds it to a
 * parent only on request, and calls bind. bind finds the three children in order and throws,
 * naming the first one absent.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.loadstate.CommonLoadingView;
import com.baidu.fortunecat.feed.R;

/**
 * A view binding class for the layout {@code R.layout.activity_modify_signature}
 */
public final class ActivityModifySignatureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etSignContent;

  @NonNull
  public final CommonLoadingView loadingView;

  @NonNull
  public final TextView tvContentLengthNotice;

  private ActivityModifySignatureBinding(@NonNull FrameLayout rootView,
      @NonNull EditText etSignContent, @NonNull CommonLoadingView loadingView,
      @NonNull TextView tvContentLengthNotice) {
    this.rootView = rootView;
    this.etSignContent = etSignContent;
    this.loadingView = loadingView;
    this.tvContentLengthNotice = tvContentLengthNotice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifySignatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a parentless, unattached inflation; the root then has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the returned view is the layout root, which bind casts.
    // Attaching happens separately below.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_modify_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifySignatureBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still
    // holding the id that was searched.
    missingId: {
      id = com.baidu.fortunecat.R.id.et_sign_content;
      EditText etSignContent = rootView.findViewById(id);
      if (etSignContent == null) {
        break missingId;
      }

      id = R.id.loading_view;
      CommonLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = com.baidu.ugc.R.id.tv_content_length_notice;
      TextView tvContentLengthNotice = rootView.findViewById(id);
      if (tvContentLengthNotice == null) {
        break missingId;
      }

      // Casting the root last means a wrong root type throws ClassCastException only after all
      // three lookups pass.
      return new ActivityModifySignatureBinding((FrameLayout) rootView, etSignContent, loadingView,
          tvContentLengthNotice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
