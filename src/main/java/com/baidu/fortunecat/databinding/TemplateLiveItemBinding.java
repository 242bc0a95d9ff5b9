/*
 * Binds the live item layout, whose root is itself the only bound view. bind therefore does no id
 * lookup: it casts the root and stores that one object in both fields. A root of the wrong type
 * fails at the cast.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.templates.views.LiveCardMasterView;

import java.util.Objects;

public final class TemplateLiveItemBinding implements ViewBinding {
  @NonNull
  private final LiveCardMasterView rootView;

  @NonNull
  public final LiveCardMasterView liveCardSmall;

  private TemplateLiveItemBinding(@NonNull LiveCardMasterView rootView,
      @NonNull LiveCardMasterView liveCardSmall) {
    this.rootView = rootView;
    this.liveCardSmall = liveCardSmall;
  }

  @Override
  @NonNull
  public LiveCardMasterView getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateLiveItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the card stays detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateLiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only contributes layout params.
    View root = inflater.inflate(R.layout.template_live_item, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateLiveItemBinding bind(@NonNull View rootView) {
    // A null rootView throws here, before the cast.
    Objects.requireNonNull(rootView, "rootView");
    // A root that is not a LiveCardMasterView throws ClassCastException. There is no missing-view
    // message here.
    LiveCardMasterView view = (LiveCardMasterView) rootView;
    // The same instance serves as both the root and liveCardSmall, so getRoot() and liveCardSmall
    // are identical.
    return new TemplateLiveItemBinding(view, view);
  }
}
