/*
 * Wraps the layout_immersive_like_animation layout, whose root is a single FcLottieAnimationView
 * with no children to look up. bind checks the root for null and casts it once, so rootView and
 * ivVideoAnimation always refer to the same view.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FcLottieAnimationView;

import java.util.Objects;

@SuppressWarnings("ALL")
public final class LayoutImmersiveLikeAnimationBinding implements ViewBinding {
    @NonNull
    private final FcLottieAnimationView rootView;

    @NonNull
    public final FcLottieAnimationView ivVideoAnimation;

    private LayoutImmersiveLikeAnimationBinding(@NonNull FcLottieAnimationView rootView,
                                                @NonNull FcLottieAnimationView ivVideoAnimation) {
        this.rootView = rootView;
        this.ivVideoAnimation = ivVideoAnimation;
    }

    @Override
    @NonNull
    public FcLottieAnimationView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutImmersiveLikeAnimationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutImmersiveLikeAnimationBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; parent only supplies layout params, and it
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_immersive_like_animation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutImmersiveLikeAnimationBinding bind(@NonNull View rootView) {
        // Casting null would succeed silently and produce a binding with null fields, so this
        // throws NullPointerException with the message "rootView" instead.
        Objects.requireNonNull(rootView, "rootView");

        // The root is itself the animation view; if the layout's root is some other type, this
        // cast throws ClassCastException.
        FcLottieAnimationView ivVideoAnimation = (FcLottieAnimationView) rootView;

        return new LayoutImmersiveLikeAnimationBinding((FcLottieAnimationView) rootView, ivVideoAnimation);
    }
}
