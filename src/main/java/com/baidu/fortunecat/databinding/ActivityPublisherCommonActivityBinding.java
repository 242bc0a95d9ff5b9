/*
 * Gives typed access to the shared publisher screen's views: an anonymous-post checkbox and label,
 * a keyboard close button, emoji and image insert labels, a keyboard attachment container and a
 * publisher content container, all under a FrameLayout root. Callers get an instance either from
 * inflate, which builds the layout and then calls bind, or from bind directly on a view tree that
 * already exists. bind resolves all seven children before building the object, so a returned
 * binding never holds a null field.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;

public final class ActivityPublisherCommonActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox anonymousCheckbox;

  @NonNull
  public final TextView anonymousText;

  @NonNull
  public final FCImageView closeKeyboardBtn;

  @NonNull
  public final TextView insertEmojiText;

  @NonNull
  public final TextView insertImageText;

  @NonNull
  public final ConstraintLayout keyboardAttachContainer;

  @NonNull
  public final FrameLayout publisherContainer;

  private ActivityPublisherCommonActivityBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox anonymousCheckbox, @NonNull TextView anonymousText,
      @NonNull FCImageView closeKeyboardBtn, @NonNull TextView insertEmojiText,
      @NonNull TextView insertImageText, @NonNull ConstraintLayout keyboardAttachContainer,
      @NonNull FrameLayout publisherContainer) {
    this.rootView = rootView;
    this.anonymousCheckbox = anonymousCheckbox;
    this.anonymousText = anonymousText;
    this.closeKeyboardBtn = closeKeyboardBtn;
    this.insertEmojiText = insertEmojiText;
    this.insertImageText = insertImageText;
    this.keyboardAttachContainer = keyboardAttachContainer;
    this.publisherContainer = publisherContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublisherCommonActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the layout's root layout parameters unapplied and the view
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublisherCommonActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is turned off here even when a parent is given, because attaching is handled by
    // the addView call below. As a result, bind always receives the inflated root rather than the
    // parent. With attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_publisher_common_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublisherCommonActivityBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of the labeled block to the shared error path below. id is set
    // before each lookup, so it still holds the ID that returned null.
    missingId: {
      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth in the layout.
      id = R.id.anonymous_checkbox;
      CheckBox anonymousCheckbox = rootView.findViewById(id);
      if (anonymousCheckbox == null) {
        break missingId;
      }

      id = R.id.anonymous_text;
      TextView anonymousText = rootView.findViewById(id);
      if (anonymousText == null) {
        break missingId;
      }

      id = R.id.close_keyboard_btn;
      FCImageView closeKeyboardBtn = rootView.findViewById(id);
      if (closeKeyboardBtn == null) {
        break missingId;
      }

      id = R.id.insert_emoji_text;
      TextView insertEmojiText = rootView.findViewById(id);
      if (insertEmojiText == null) {
        break missingId;
      }

      id = R.id.insert_image_text;
      TextView insertImageText = rootView.findViewById(id);
      if (insertImageText == null) {
        break missingId;
      }

      id = R.id.keyboard_attach_container;
      ConstraintLayout keyboardAttachContainer = rootView.findViewById(id);
      if (keyboardAttachContainer == null) {
        break missingId;
      }

      id = R.id.publisher_container;
      FrameLayout publisherContainer = rootView.findViewById(id);
      if (publisherContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here, after all the lookups have succeeded.
      return new ActivityPublisherCommonActivityBinding((FrameLayout) rootView, anonymousCheckbox,
          anonymousText, closeKeyboardBtn, insertEmojiText, insertImageText, keyboardAttachContainer,
          publisherContainer);
    }
    // For example, if keyboard_attach_container were absent, id would hold that ID and the message
    // would end with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
