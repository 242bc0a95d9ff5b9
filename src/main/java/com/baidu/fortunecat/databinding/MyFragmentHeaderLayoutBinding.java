/*
 * Keeps typed references to six child views of one inflated layout whose root is a RelativeLayout.
 * Both inflate methods produce a new root and pass it to bind. bind looks up the six ids in order
 * and throws NullPointerException for the first that is absent. Because the constructor is private
 * and bind is its only caller, every instance holds views that were all found.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView;

public final class MyFragmentHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView enterMyPage;

  @NonNull
  public final TextView loginOrRegister;

  @NonNull
  public final LinearLayout selfInfoLl;

  @NonNull
  public final TextView userBriefIntro;

  @NonNull
  public final TextView userName;

  @NonNull
  public final FCUserAvatarView userPortrait;

  /**
   * Called only from bind after every lookup has succeeded. The final fields are assigned once
   * here.
   */
  private MyFragmentHeaderLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView enterMyPage, @NonNull TextView loginOrRegister,
      @NonNull LinearLayout selfInfoLl, @NonNull TextView userBriefIntro,
      @NonNull TextView userName, @NonNull FCUserAvatarView userPortrait) {
    this.rootView = rootView;
    this.enterMyPage = enterMyPage;
    this.loginOrRegister = loginOrRegister;
    this.selfInfoLl = selfInfoLl;
    this.userBriefIntro = userBriefIntro;
    this.userName = userName;
    this.userPortrait = userPortrait;
  }

  /**
   * Returns the root passed to bind, already typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is supplied, so the root's layout_* attributes get no params from a container. The
   * caller attaches getRoot() where needed.
   */
  @NonNull
  public static MyFragmentHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyFragmentHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if non-null, is used only to build the root's layout params, because attaching is
    // false here. This keeps the return value the new root.
    View root = inflater.inflate(R.layout.my_fragment_header_layout, parent, false);
    if (attachToParent) {
      // Here parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids are resolved within rootView's own tree, in the order below.
   */
  @NonNull
  public static MyFragmentHeaderLayoutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set, to be reported below.
    int id;
    missingId: {
      id = R.id.enter_my_page;
      TextView enterMyPage = rootView.findViewById(id);
      if (enterMyPage == null) {
        break missingId;
      }

      id = R.id.login_or_register;
      TextView loginOrRegister = rootView.findViewById(id);
      if (loginOrRegister == null) {
        break missingId;
      }

      id = R.id.self_info_ll;
      LinearLayout selfInfoLl = rootView.findViewById(id);
      if (selfInfoLl == null) {
        break missingId;
      }

      id = R.id.user_brief_intro;
      TextView userBriefIntro = rootView.findViewById(id);
      if (userBriefIntro == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_portrait;
      FCUserAvatarView userPortrait = rootView.findViewById(id);
      if (userPortrait == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout, even after all six views
      // are found.
      return new MyFragmentHeaderLayoutBinding((RelativeLayout) rootView, enterMyPage,
          loginOrRegister, selfInfoLl, userBriefIntro, userName, userPortrait);
    }
    // Example: if enter_my_page, login_or_register and self_info_ll are present but
    // user_brief_intro is absent, id is R.id.user_brief_intro. The message reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
