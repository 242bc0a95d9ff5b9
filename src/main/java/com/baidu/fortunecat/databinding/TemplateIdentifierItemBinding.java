/*
 * Holds the views of a row layout rooted in a RelativeLayout: an avatar, two icons, a name
 * container and three text views. inflate either leaves the row detached or adds it to a parent,
 * then hands it to bind. bind looks up all seven children in a fixed order and stops at the first
 * one that is absent. The holder is built only when every lookup succeeds, so every public field
 * is non-null.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView;

public final class TemplateIdentifierItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAuthentication;

  @NonNull
  public final FCUserAvatarView ivHeader;

  @NonNull
  public final ImageView ivRightIcon;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final TextView tvIdentifyCount;

  @NonNull
  public final TextView tvIdentifyRange;

  @NonNull
  public final TextView tvName;

  private TemplateIdentifierItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAuthentication, @NonNull FCUserAvatarView ivHeader,
      @NonNull ImageView ivRightIcon, @NonNull LinearLayout llName,
      @NonNull TextView tvIdentifyCount, @NonNull TextView tvIdentifyRange,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAuthentication = ivAuthentication;
    this.ivHeader = ivHeader;
    this.ivRightIcon = ivRightIcon;
    this.llName = llName;
    this.tvIdentifyCount = tvIdentifyCount;
    this.tvIdentifyRange = tvIdentifyRange;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateIdentifierItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateIdentifierItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching is a separate step so the same view can
    // still be bound when attachToParent is false.
    View root = inflater.inflate(R.layout.template_identifier_item, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateIdentifierItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order, and id always holds the id currently being searched. If
    // iv_header and everything before it are found but iv_right_icon is not, the loop breaks with
    // id equal to iv_right_icon.
    missingId: {
      id = R.id.iv_authentication;
      ImageView ivAuthentication = rootView.findViewById(id);
      if (ivAuthentication == null) {
        break missingId;
      }

      id = R.id.iv_header;
      // findViewById is generic, so a view with this id but a different class throws
      // ClassCastException at this assignment instead of reaching the null check.
      FCUserAvatarView ivHeader = rootView.findViewById(id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.iv_right_icon;
      ImageView ivRightIcon = rootView.findViewById(id);
      if (ivRightIcon == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = rootView.findViewById(id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.tv_identify_count;
      TextView tvIdentifyCount = rootView.findViewById(id);
      if (tvIdentifyCount == null) {
        break missingId;
      }

      id = R.id.tv_identify_range;
      TextView tvIdentifyRange = rootView.findViewById(id);
      if (tvIdentifyRange == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all seven views are found, and it fails if
      // the layout's root has another type.
      return new TemplateIdentifierItemBinding((RelativeLayout) rootView, ivAuthentication, ivHeader,
          ivRightIcon, llName, tvIdentifyCount, tvIdentifyRange, tvName);
    }
    // Turns the numeric id into its full resource name so the exception shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
