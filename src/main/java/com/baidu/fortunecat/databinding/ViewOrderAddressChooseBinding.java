/*
 * Binds the view_order_address_choose layout: a FrameLayout root that doubles as the bg field, a
 * ViewStub for address details and a default title TextView. bind checks address_info_stub before
 * tv_default_title. Whichever is missing first ends binding with a NullPointerException carrying
 * its resource name.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class ViewOrderAddressChooseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the stub itself, and a ViewStub removes itself from the hierarchy once inflated, so
   * after that this reference no longer points at an attached view.
   */
  @NonNull
  public final ViewStub addressInfoStub;

  /**
   * Same object as the root: bind casts it rather than looking it up.
   */
  @NonNull
  public final FrameLayout bg;

  @NonNull
  public final TextView tvDefaultTitle;

  private ViewOrderAddressChooseBinding(@NonNull FrameLayout rootView,
      @NonNull ViewStub addressInfoStub, @NonNull FrameLayout bg,
      @NonNull TextView tvDefaultTitle) {
    this.rootView = rootView;
    this.addressInfoStub = addressInfoStub;
    this.bg = bg;
    this.tvDefaultTitle = tvDefaultTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderAddressChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderAddressChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_order_address_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderAddressChooseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.address_info_stub;
      ViewStub addressInfoStub = rootView.findViewById(id);
      if (addressInfoStub == null) {
        break missingId;
      }

      // The cast falls between the two lookups, so a root that is not a FrameLayout throws
      // ClassCastException after the stub check passes but before the title is checked.
      FrameLayout bg = (FrameLayout) rootView;

      id = R.id.tv_default_title;
      TextView tvDefaultTitle = rootView.findViewById(id);
      if (tvDefaultTitle == null) {
        break missingId;
      }

      return new ViewOrderAddressChooseBinding((FrameLayout) rootView, addressInfoStub, bg,
          tvDefaultTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
