/*
 * Binds the live_anchor_avatar_border_icon_anim layout to typed fields. Its RelativeLayout root
 * holds an FCUserAvatarView and an FcLottieAnimationView. bind casts the root first, then looks up
 * the two children by ID, and throws a NullPointerException naming the first one absent. The root
 * is exposed both by getRoot and as anchorItemRootView, which are the same object.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.baseui.FcLottieAnimationView;
import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView;

@SuppressWarnings({"ALL", "myPlugin"})
public final class LiveAnchorAvatarBorderIconAnimBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout anchorItemRootView;

    @NonNull
    public final FCUserAvatarView avatarView;

    @NonNull
    public final FcLottieAnimationView borderLottieView;

    private LiveAnchorAvatarBorderIconAnimBinding(@NonNull RelativeLayout rootView,
                                                  @NonNull RelativeLayout anchorItemRootView, @NonNull FCUserAvatarView avatarView,
                                                  @NonNull FcLottieAnimationView borderLottieView) {
        this.rootView = rootView;
        this.anchorItemRootView = anchorItemRootView;
        this.avatarView = avatarView;
        this.borderLottieView = borderLottieView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveAnchorAvatarBorderIconAnimBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveAnchorAvatarBorderIconAnimBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; parent only supplies layout params, and it
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.live_anchor_avatar_border_icon_anim, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveAnchorAvatarBorderIconAnimBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
        // ClassCastException even when both children exist.
        RelativeLayout anchorItemRootView = (RelativeLayout) rootView;

        // id holds the ID being searched, so that after a break the error message can name it.
        int id;
        missingId:
        {
            id = R.id.avatar_view;
            FCUserAvatarView avatarView = (FCUserAvatarView) rootView.findViewById(id);
            if (avatarView == null) {
                break missingId;
            }

            // This lookup only runs after avatar_view is found, because any break skips all later
            // lookups.
            id = R.id.borderLottieView;
            FcLottieAnimationView borderLottieView = (FcLottieAnimationView) rootView.findViewById(id);
            if (borderLottieView == null) {
                break missingId;
            }

            return new LiveAnchorAvatarBorderIconAnimBinding((RelativeLayout) rootView, anchorItemRootView,
                    avatarView, borderLottieView);
        }
        // Reached only through a break. For example, if avatar_view is found but borderLottieView
        // is not, id still holds the borderLottieView ID, and the message ends with that
        // resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
