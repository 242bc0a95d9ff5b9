/*
 * Binds the view_order_input layout, which is inflated straight into a required parent rather than
 * standing alone as its own root. inflate adds the layout's content to parent and binds against
 * parent itself. getRoot therefore returns that parent, and the et and tv lookups search
 * everything under it.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

public final class ViewOrderInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText et;

  @NonNull
  public final TextView tv;

  private ViewOrderInputBinding(@NonNull View rootView, @NonNull EditText et,
      @NonNull TextView tv) {
    this.rootView = rootView;
    this.et = et;
    this.tv = tv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check makes a null parent fail before inflation, with a message naming the
    // argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate attaches to parent and its result is ignored: the binding is rooted
    // at parent, not at any inflated view.
    inflater.inflate(R.layout.view_order_input, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewOrderInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root here is the whole parent, so whichever view with id et findViewById returns from
      // under it is bound, even if it came from other content in that parent.
      id = R.id.et;
      EditText et = rootView.findViewById(id);
      if (et == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      return new ViewOrderInputBinding(rootView, et, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
