/*
 * Binds the dialog_live_host_function_panel_layout resource to one object of final fields. The
 * layout has a FrameLayout root, four LinearLayout switch rows and three FCImageView children.
 * inflate builds the view tree from the resource and passes its root to bind. bind finds the seven
 * views by id in a fixed order and throws on the first one that is absent. After bind, callers
 * read the fields and getRoot, and nothing is looked up again.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;

public final class DialogLiveHostFunctionPanelLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The three FCImageView fields are looked up on their own, wherever they sit in the tree.
   * findViewById searches every level under the root, so how deep they are nested does not matter.
   */
  @NonNull
  public final FCImageView flashlightIv;

  @NonNull
  public final FCImageView mirrorIv;

  @NonNull
  public final FCImageView muteIv;

  @NonNull
  public final LinearLayout switchCamera;

  @NonNull
  public final LinearLayout switchFlashlight;

  @NonNull
  public final LinearLayout switchMirror;

  @NonNull
  public final LinearLayout switchMute;

  /**
   * Reached only from bind, once all seven views are found.
   */
  private DialogLiveHostFunctionPanelLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FCImageView flashlightIv, @NonNull FCImageView mirrorIv,
      @NonNull FCImageView muteIv, @NonNull LinearLayout switchCamera,
      @NonNull LinearLayout switchFlashlight, @NonNull LinearLayout switchMirror,
      @NonNull LinearLayout switchMute) {
    this.rootView = rootView;
    this.flashlightIv = flashlightIv;
    this.mirrorIv = mirrorIv;
    this.muteIv = muteIv;
    this.switchCamera = switchCamera;
    this.switchFlashlight = switchFlashlight;
    this.switchMirror = switchMirror;
    this.switchMute = switchMute;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveHostFunctionPanelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveHostFunctionPanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's own root, which bind then casts
    // to FrameLayout.
    View root = inflater.inflate(R.layout.dialog_live_host_function_panel_layout, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveHostFunctionPanelLayoutBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    // There are seven lookups. If a layout lacks both mute_iv and switch_mirror, only mute_iv is
    // reported: it is checked third and breaks out before switch_mirror is reached.
    missingId: {
      id = R.id.flashlight_iv;
      FCImageView flashlightIv = rootView.findViewById(id);
      if (flashlightIv == null) {
        break missingId;
      }

      id = R.id.mirror_iv;
      FCImageView mirrorIv = rootView.findViewById(id);
      if (mirrorIv == null) {
        break missingId;
      }

      id = R.id.mute_iv;
      FCImageView muteIv = rootView.findViewById(id);
      if (muteIv == null) {
        break missingId;
      }

      id = R.id.switch_camera;
      LinearLayout switchCamera = rootView.findViewById(id);
      if (switchCamera == null) {
        break missingId;
      }

      id = R.id.switch_flashlight;
      LinearLayout switchFlashlight = rootView.findViewById(id);
      if (switchFlashlight == null) {
        break missingId;
      }

      id = R.id.switch_mirror;
      LinearLayout switchMirror = rootView.findViewById(id);
      if (switchMirror == null) {
        break missingId;
      }

      id = R.id.switch_mute;
      LinearLayout switchMute = rootView.findViewById(id);
      if (switchMute == null) {
        break missingId;
      }

      // The layout's top element must be a FrameLayout, or this cast throws ClassCastException.
      return new DialogLiveHostFunctionPanelLayoutBinding((FrameLayout) rootView, flashlightIv,
          mirrorIv, muteIv, switchCamera, switchFlashlight, switchMirror, switchMute);
    }
    // The id's resource name makes the message say which view in the panel layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers need no try block. A broken layout ends at
    // bind instead of yielding a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
