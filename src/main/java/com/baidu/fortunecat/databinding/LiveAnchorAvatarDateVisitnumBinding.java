package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

/**
 * The layout is a single TextView, so the root and visitNumTv are the same object.
 */
public final class LiveAnchorAvatarDateVisitnumBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView visitNumTv;

  private LiveAnchorAvatarDateVisitnumBinding(@NonNull TextView rootView,
      @NonNull TextView visitNumTv) {
    this.rootView = rootView;
    this.visitNumTv = visitNumTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveAnchorAvatarDateVisitnumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveAnchorAvatarDateVisitnumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_anchor_avatar_date_visitnum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveAnchorAvatarDateVisitnumBinding bind(@NonNull View rootView) {
    // Nothing else here dereferences rootView. Without this check a null would pass both casts and
    // give a binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TextView.
    TextView visitNumTv = (TextView) rootView;

    return new LiveAnchorAvatarDateVisitnumBinding((TextView) rootView, visitNumTv);
  }
}
