/*
 * Holds the two required children of a layout whose root is a LinearLayout: an interaction info
 * view and a RecyclerView. Both inflate overloads end in bind. bind finds each child by id and
 * builds the holder only when every child is present. Callers therefore get either a complete
 * binding or an exception that names the missing id.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.home.kol.KOLInteractionItemView;

public final class TemplateFocusKolUserItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final KOLInteractionItemView kolInteractionInfo;

  @NonNull
  public final RecyclerView kolUserItemRecyclerview;

  private TemplateFocusKolUserItemBinding(@NonNull LinearLayout rootView,
      @NonNull KOLInteractionItemView kolInteractionInfo,
      @NonNull RecyclerView kolUserItemRecyclerview) {
    this.rootView = rootView;
    this.kolInteractionInfo = kolInteractionInfo;
    this.kolUserItemRecyclerview = kolUserItemRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateFocusKolUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateFocusKolUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.template_focus_kol_user_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateFocusKolUserItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so breaking out leaves id on the first view not
    // found. For example, if kol_interaction_info is found but kol_user_item_recyclerview is not,
    // the exception names the RecyclerView's id.
    missingId: {
      id = R.id.kol_interaction_info;
      KOLInteractionItemView kolInteractionInfo = rootView.findViewById(id);
      if (kolInteractionInfo == null) {
        break missingId;
      }

      id = R.id.kol_user_item_recyclerview;
      RecyclerView kolUserItemRecyclerview = rootView.findViewById(id);
      if (kolUserItemRecyclerview == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, and it throws ClassCastException if the
      // root is not a LinearLayout.
      return new TemplateFocusKolUserItemBinding((LinearLayout) rootView, kolInteractionInfo,
          kolUserItemRecyclerview);
    }
    // getResourceName gives the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
