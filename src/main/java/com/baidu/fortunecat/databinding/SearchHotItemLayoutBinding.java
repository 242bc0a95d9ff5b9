/*
 * Binds the hot-search item layout, a LinearLayout holding a network image icon and a text label.
 * inflate builds the tree and hands its top-level view to bind. bind finds hot_icon and then
 * search_hot_text; the first one that is absent aborts the binding with an exception naming its
 * id.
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
import com.baidu.fortunecat.core.net.NetImgView;

public final class SearchHotItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetImgView hotIcon;

  @NonNull
  public final TextView searchHotText;

  private SearchHotItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull NetImgView hotIcon,
      @NonNull TextView searchHotText) {
    this.rootView = rootView;
    this.hotIcon = hotIcon;
    this.searchHotText = searchHotText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHotItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached to a container nor given layout params from
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHotItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_hot_item_layout, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHotItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup. For example, if hot_icon is found but search_hot_text
    // is not, the break leaves id equal to search_hot_text, and that name goes into the message.
    missingId: {
      id = R.id.hot_icon;
      NetImgView hotIcon = (NetImgView) rootView.findViewById(id);
      if (hotIcon == null) {
        break missingId;
      }

      id = R.id.search_hot_text;
      TextView searchHotText = (TextView) rootView.findViewById(id);
      if (searchHotText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException.
      return new SearchHotItemLayoutBinding((LinearLayout) rootView, hotIcon, searchHotText);
    }
    // getResourceName throws Resources.NotFoundException if id does not name a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
