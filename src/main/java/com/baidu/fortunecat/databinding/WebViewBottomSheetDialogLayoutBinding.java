/*
 * Wraps the views of a bottom-sheet layout that holds a close button, a title and a web view, so
 * callers reach them as typed fields instead of repeated lookups. The inflate overloads build the
 * view tree and hand it to bind, which looks up every child once and fails at once if any is
 * absent.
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

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.hybrid.FCWebView;
import com.baidu.ugc.R;

public final class WebViewBottomSheetDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FCImageView btnClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FCWebView webView;

  private WebViewBottomSheetDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FCImageView btnClose, @NonNull TextView tvTitle, @NonNull FCWebView webView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBottomSheetDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewBottomSheetDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build layout params from it. Attaching is
    // then done by addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.web_view_bottom_sheet_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBottomSheetDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its id, so after a break the id names the missing view. For
    // example, if the title view is absent, id holds the title id and the exception message
    // carries its resource name.
    missingId: {
      id = R.id.btn_close;
      FCImageView btnClose = rootView.findViewById(R.id.btn_close);
      if (btnClose == null) {
        break missingId;
      }

      id = com.baidu.lib_live.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(com.baidu.lib_live.R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.web_view;
      FCWebView webView = rootView.findViewById(R.id.web_view);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of another view type throws
      // ClassCastException.
      return new WebViewBottomSheetDialogLayoutBinding((LinearLayout) rootView, btnClose, tvTitle,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
