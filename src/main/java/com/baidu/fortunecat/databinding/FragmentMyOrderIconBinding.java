/*
 * Binds a small layout holding an order icon and its text label. Inflate adds the layout's views
 * into a given parent and then binds the parent itself, so getRoot returns that parent rather than
 * a view of the layout's own. Bind finds both children by ID and throws if either is absent.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;

public final class FragmentMyOrderIconBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final FCImageView orderIcon;

    @NonNull
    public final TextView orderText;

    private FragmentMyOrderIconBinding(@NonNull View rootView, @NonNull FCImageView orderIcon,
                                       @NonNull TextView orderText) {
        this.rootView = rootView;
        this.orderIcon = orderIcon;
        this.orderText = orderText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMyOrderIconBinding inflate(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        // The parent is required because the inflated views go straight into it and it becomes the
        // root, so a null is rejected here by name.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Two-argument inflate with a non-null root attaches the inflated content to parent, so no
        // separate addView step follows.
        inflater.inflate(R.layout.fragment_my_order_icon, parent);
        return bind(parent);
    }

    @NonNull
    public static FragmentMyOrderIconBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // A null lookup breaks to the throw, where id still names the view that was not found.
        missingId: {
            id = R.id.order_icon;
            FCImageView orderIcon = rootView.findViewById(id);
            if (orderIcon == null) {
                break missingId;
            }

            id = R.id.order_text;
            TextView orderText = rootView.findViewById(id);
            if (orderText == null) {
                break missingId;
            }

            // rootView is stored uncast, so any View type can serve as root.
            return new FragmentMyOrderIconBinding(rootView, orderIcon, orderText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
