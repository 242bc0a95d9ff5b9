/*
 * Binds the settings screen layout to typed references to its views. Both inflate overloads build
 * the view tree and pass its root to bind. bind looks up thirteen required children by ID in a
 * fixed order and stops at the first one it cannot find. It then throws a NullPointerException
 * that names that view's resource. On success the root and the children are kept in final fields,
 * so callers use them without further lookups, and getRoot returns the ScrollView to serve as the
 * screen content.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.my.setting.view.MySettingItemView;
import com.baidu.fortunecat.ui.my.setting.view.MySettingItemViewMore;

/**
 * Instances come only from bind through the private constructor, so every field of an existing
 * instance holds a view that was found in the tree.
 */
public final class ActivityMySettingBinding implements ViewBinding {
  /**
   * bind casts whatever root it is given to ScrollView, so binding a tree whose root is another
   * type throws ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MySettingItemView aboutFc;

  @NonNull
  public final MySettingItemView clearCache;

  @NonNull
  public final MySettingItemView debugLogin;

  @NonNull
  public final MySettingItemView debugMode;

  @NonNull
  public final MySettingItemView liveAgreement;

  @NonNull
  public final TextView logoutTv;

  @NonNull
  public final MySettingItemView passportSecure;

  @NonNull
  public final MySettingItemView privacyAgreement;

  @NonNull
  public final MySettingItemView privacySetting;

  @NonNull
  public final MySettingItemView push;

  /**
   * This row is a MySettingItemViewMore, unlike the MySettingItemView rows around it, and its
   * lookup in bind must find a view of that class.
   */
  @NonNull
  public final MySettingItemViewMore ttsSwitch;

  @NonNull
  public final MySettingItemView userAgreement;

  @NonNull
  public final MySettingItemView versionUpdate;

  /**
   * Only bind calls this, and only after every lookup returned non-null.
   */
  private ActivityMySettingBinding(@NonNull ScrollView rootView, @NonNull MySettingItemView aboutFc,
      @NonNull MySettingItemView clearCache, @NonNull MySettingItemView debugLogin,
      @NonNull MySettingItemView debugMode, @NonNull MySettingItemView liveAgreement,
      @NonNull TextView logoutTv, @NonNull MySettingItemView passportSecure,
      @NonNull MySettingItemView privacyAgreement, @NonNull MySettingItemView privacySetting,
      @NonNull MySettingItemView push, @NonNull MySettingItemViewMore ttsSwitch,
      @NonNull MySettingItemView userAgreement, @NonNull MySettingItemView versionUpdate) {
    this.rootView = rootView;
    this.aboutFc = aboutFc;
    this.clearCache = clearCache;
    this.debugLogin = debugLogin;
    this.debugMode = debugMode;
    this.liveAgreement = liveAgreement;
    this.logoutTv = logoutTv;
    this.passportSecure = passportSecure;
    this.privacyAgreement = privacyAgreement;
    this.privacySetting = privacySetting;
    this.push = push;
    this.ttsSwitch = ttsSwitch;
    this.userAgreement = userAgreement;
    this.versionUpdate = versionUpdate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the inflater returns the layout root itself rather than the
    // parent. parent, when given, still supplies the LayoutParams for that root.
    View root = inflater.inflate(R.layout.activity_my_setting, parent, false);
    // attachToParent set to true requires a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMySettingBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Any null result breaks out of this labelled block, which skips the constructor and falls
    // through to the throw. Lookups run in field order, so only the first missing view is
    // reported; for example, if clear_cache is absent, debug_login is never searched.
    missingId: {
      id = R.id.about_fc;
      // findViewById searches rootView and all of its descendants. Its result is cast to the
      // declared type, so a view with this ID but another class throws ClassCastException instead
      // of breaking out.
      MySettingItemView aboutFc = rootView.findViewById(id);
      if (aboutFc == null) {
        break missingId;
      }

      id = R.id.clear_cache;
      MySettingItemView clearCache = rootView.findViewById(id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.debug_login;
      MySettingItemView debugLogin = rootView.findViewById(id);
      if (debugLogin == null) {
        break missingId;
      }

      id = R.id.debug_mode;
      MySettingItemView debugMode = rootView.findViewById(id);
      if (debugMode == null) {
        break missingId;
      }

      id = R.id.live_agreement;
      MySettingItemView liveAgreement = rootView.findViewById(id);
      if (liveAgreement == null) {
        break missingId;
      }

      id = R.id.logout_tv;
      TextView logoutTv = rootView.findViewById(id);
      if (logoutTv == null) {
        break missingId;
      }

      id = R.id.passport_secure;
      MySettingItemView passportSecure = rootView.findViewById(id);
      if (passportSecure == null) {
        break missingId;
      }

      id = R.id.privacy_agreement;
      MySettingItemView privacyAgreement = rootView.findViewById(id);
      if (privacyAgreement == null) {
        break missingId;
      }

      id = R.id.privacy_setting;
      MySettingItemView privacySetting = rootView.findViewById(id);
      if (privacySetting == null) {
        break missingId;
      }

      id = R.id.push;
      MySettingItemView push = rootView.findViewById(id);
      if (push == null) {
        break missingId;
      }

      id = R.id.tts_switch;
      MySettingItemViewMore ttsSwitch = rootView.findViewById(id);
      if (ttsSwitch == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      MySettingItemView userAgreement = rootView.findViewById(id);
      if (userAgreement == null) {
        break missingId;
      }

      id = R.id.version_update;
      MySettingItemView versionUpdate = rootView.findViewById(id);
      if (versionUpdate == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found their views.
      return new ActivityMySettingBinding((ScrollView) rootView, aboutFc, clearCache, debugLogin,
          debugMode, liveAgreement, logoutTv, passportSecure, privacyAgreement, privacySetting,
          push, ttsSwitch, userAgreement, versionUpdate);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message points
    // at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
