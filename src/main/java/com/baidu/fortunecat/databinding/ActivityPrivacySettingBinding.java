/*
 * Binds the privacy settings layout, a LinearLayout root with one required settings row. inflate
 * builds the tree and passes its root to bind. bind finds the row by ID and throws a
 * NullPointerException that names the ID if the row is absent.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.my.setting.view.MySettingItemView;

public final class ActivityPrivacySettingBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a tree with another root class throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MySettingItemView individuationRecommend;

  /**
   * Private, so every instance comes from bind after the row was found.
   */
  private ActivityPrivacySettingBinding(@NonNull LinearLayout rootView,
      @NonNull MySettingItemView individuationRecommend) {
    this.rootView = rootView;
    this.individuationRecommend = individuationRecommend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the returned view is the layout root. Attaching to parent
    // happens next, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_privacy_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacySettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup. If it returns null, the labelled block is left and id still names
      // individuation_recommend for the error.
      id = R.id.individuation_recommend;
      MySettingItemView individuationRecommend = rootView.findViewById(id);
      if (individuationRecommend == null) {
        break missingId;
      }

      return new ActivityPrivacySettingBinding((LinearLayout) rootView, individuationRecommend);
    }
    // getResourceName gives the ID's package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
