/*
 * Binds the views of the new-user award dialog layout to typed fields. There are two entry points:
 * inflate builds the tree from R.layout.dialog_new_user_award and hands its root to bind, or a
 * caller passes an already inflated root straight to bind. bind looks up four children by id and
 * stops at the first one it cannot find. Otherwise it wraps the root and the children in an
 * immutable holder whose getRoot returns the LinearLayout root.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.core.net.NetImgView;

/**
 * rootView = LinearLayout
 * <p>
 * view = {id:iv_click_receive res-name = iv_click_receive}
 * view = {id:iv_close res-name = iv_close}
 * view = {id:iv_goods res-name = iv_goods}
 * view = {id:tv_original_price res-name = tv_original_price}
 */
public final class DialogNewUserAwardBinding implements ViewBinding {
    /**
     * Holds the same object that bind received, kept as the LinearLayout it was cast to.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FCImageView ivClickReceive;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final NetImgView ivGoods;
    @NonNull
    public final TextView tvOriginalPrice;

    private DialogNewUserAwardBinding(@NonNull LinearLayout rootView,
            @NonNull FCImageView ivClickReceive,
            @NonNull ImageView ivClose,
            @NonNull NetImgView ivGoods,
            @NonNull TextView tvOriginalPrice) {
        this.rootView = rootView;
        this.ivClickReceive = ivClickReceive;
        this.ivClose = ivClose;
        this.ivGoods = ivGoods;
        this.tvOriginalPrice = tvOriginalPrice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and stays
     * detached.
     */
    @NonNull
    public static DialogNewUserAwardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is still passed to the inflater so the root's layout params are built for it, but
     * attaching there is always false. Attaching is done by addView instead, so parent must be
     * non-null whenever attachToParent is true.
     */
    @NonNull
    public static DialogNewUserAwardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_new_user_award, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order and id keeps the last id tried. If iv_goods is absent, the first
     * two lookups pass and the exception names iv_goods. A view found with the wrong class fails
     * the cast from the generic findViewById, and a root that is not a LinearLayout fails the cast
     * at construction.
     */
    @NonNull
    public static DialogNewUserAwardBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id.
        int id;
        missingId: {
            id = R.id.iv_click_receive;
            FCImageView ivClickReceive = rootView.findViewById(id);
            if (ivClickReceive == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_goods;
            NetImgView ivGoods = rootView.findViewById(id);
            if (ivGoods == null) {
                break missingId;
            }

            id = R.id.tv_original_price;
            TextView tvOriginalPrice = rootView.findViewById(id);
            if (tvOriginalPrice == null) {
                break missingId;
            }

            return new DialogNewUserAwardBinding((LinearLayout) rootView, ivClickReceive, ivClose,
                    ivGoods, tvOriginalPrice);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
