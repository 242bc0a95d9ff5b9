/*
 * Wraps the live_anchor_avatar_normal layout, whose root is itself an FCUserAvatarView with no
 * children to look up. bind checks the root for null and casts it once, so rootView and avatarView
 * always hold the same view.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView;

import java.util.Objects;

@SuppressWarnings({"ALL", "myPlugin"})
public final class LiveAnchorAvatarNormalBinding implements ViewBinding {
    @NonNull
    private final FCUserAvatarView rootView;

    @NonNull
    public final FCUserAvatarView avatarView;

    private LiveAnchorAvatarNormalBinding(@NonNull FCUserAvatarView rootView,
                                          @NonNull FCUserAvatarView avatarView) {
        this.rootView = rootView;
        this.avatarView = avatarView;
    }

    @Override
    @NonNull
    public FCUserAvatarView getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveAnchorAvatarNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveAnchorAvatarNormalBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; parent only supplies layout params, and it
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.live_anchor_avatar_normal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveAnchorAvatarNormalBinding bind(@NonNull View rootView) {
        // Casting null would succeed silently, so this throws NullPointerException with the
        // message "rootView" instead of building a binding with null fields.
        Objects.requireNonNull(rootView, "rootView");

        // A root of any other class fails here with ClassCastException.
        FCUserAvatarView avatarView = (FCUserAvatarView) rootView;

        return new LiveAnchorAvatarNormalBinding((FCUserAvatarView) rootView, avatarView);
    }
}
