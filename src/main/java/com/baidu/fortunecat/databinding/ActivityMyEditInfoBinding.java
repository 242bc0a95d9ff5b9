/*
 * Binds the profile editing layout, a LinearLayout root with three setting items for nickname,
 * portrait and signature plus a loading view, to an object with typed fields. inflate creates the
 * tree and hands its root to bind. bind resolves the four children in that order and throws,
 * naming the first one missing.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.loadstate.CommonLoadingView;
import com.baidu.fortunecat.feed.R;
import com.baidu.fortunecat.ui.my.setting.view.MySettingItemView;

/**
 * A view binding class for the layout {@code R.layout.activity_my_edit_info}
 */
public final class ActivityMyEditInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All three items share the MySettingItemView type, so only their ids tell them apart. Swapping
   * ids in the layout would swap these fields without any error.
   */
  @NonNull
  public final MySettingItemView itemNickname;

  @NonNull
  public final MySettingItemView itemPortrait;

  @NonNull
  public final MySettingItemView itemSignature;

  @NonNull
  public final CommonLoadingView loadingView;

  private ActivityMyEditInfoBinding(@NonNull LinearLayout rootView,
      @NonNull MySettingItemView itemNickname, @NonNull MySettingItemView itemPortrait,
      @NonNull MySettingItemView itemSignature, @NonNull CommonLoadingView loadingView) {
    this.rootView = rootView;
    this.itemNickname = itemNickname;
    this.itemPortrait = itemPortrait;
    this.itemSignature = itemSignature;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyEditInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyEditInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the LinearLayout root rather than the parent because attachToRoot is false; any
    // attach happens through addView below.
    View root = inflater.inflate(com.baidu.fortunecat.R.layout.activity_my_edit_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyEditInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step overwrites id before searching, so after a break id names the missing view. For
      // example, it holds item_portrait if the nickname item exists but the portrait does not.
      id = com.baidu.fortunecat.R.id.item_nickname;
      MySettingItemView itemNickname = rootView.findViewById(id);
      if (itemNickname == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.item_portrait;
      MySettingItemView itemPortrait = rootView.findViewById(id);
      if (itemPortrait == null) {
        break missingId;
      }

      id = com.baidu.fortunecat.R.id.item_signature;
      MySettingItemView itemSignature = rootView.findViewById(id);
      if (itemSignature == null) {
        break missingId;
      }

      id = R.id.loading_view;
      CommonLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a wrong root type gives
      // ClassCastException rather than the missing-view message.
      return new ActivityMyEditInfoBinding((LinearLayout) rootView, itemNickname, itemPortrait,
          itemSignature, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
