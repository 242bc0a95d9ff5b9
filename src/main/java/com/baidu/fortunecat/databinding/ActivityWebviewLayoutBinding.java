/*
 * Binds the activity_webview_layout views, a web view, a loading layout and a title bar under a
 * LinearLayout root, to typed fields. inflate creates the tree from the layout resource and hands
 * it to bind. bind looks each child up by id and throws, naming the first id not found. The root
 * is exposed twice, as getRoot and as the field root.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.TitleBarView;
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.fortunecat.feed.R;
import com.baidu.fortunecat.hybrid.FCWebView;

public final class ActivityWebviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FCWebView activityWebview;

  @NonNull
  public final LoadDataLayout loadingView;

  /**
   * Same object as rootView; it is not looked up but taken from the root cast.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TitleBarView webviewBar;

  private ActivityWebviewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FCWebView activityWebview, @NonNull LoadDataLayout loadingView,
      @NonNull LinearLayout root, @NonNull TitleBarView webviewBar) {
    this.rootView = rootView;
    this.activityWebview = activityWebview;
    this.loadingView = loadingView;
    this.root = root;
    this.webviewBar = webviewBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. When attachToParent is true it must be non-null,
    // since addView is then called on it.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_webview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = com.baidu.fortunecat.R.id.activity_webview;
      FCWebView activityWebview = rootView.findViewById(id);
      if (activityWebview == null) {
        break missingId;
      }

      // loading_view comes from the imported R class, while the other ids are fully qualified;
      // lookup uses only the numeric id.
      id = R.id.loading_view;
      LoadDataLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // This cast fails with ClassCastException for a root that is not a LinearLayout, even when
      // the web view and loading view were found.
      LinearLayout root = (LinearLayout) rootView;

      id = com.baidu.fortunecat.R.id.webview_bar;
      TitleBarView webviewBar = rootView.findViewById(id);
      if (webviewBar == null) {
        break missingId;
      }

      return new ActivityWebviewLayoutBinding((LinearLayout) rootView, activityWebview, loadingView,
          root, webviewBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
