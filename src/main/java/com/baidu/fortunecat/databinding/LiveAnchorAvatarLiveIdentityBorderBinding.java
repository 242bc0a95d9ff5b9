/*
 * Binds the live_anchor_avatar_live_identity_border layout to typed fields. Its RelativeLayout
 * root holds an FCUserAvatarView, an FcLottieAnimationView border and a LiveIdentityView. bind
 * casts the root, then looks up the three children in order, and throws a NullPointerException
 * naming the first ID that is not found. It uses the same avatar_view and borderLottieView IDs as
 * LiveAnchorAvatarBorderIconAnimBinding. The root is exposed both by getRoot and as
 * anchorItemRootView.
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
import com.baidu.fortunecat.ui.live.widget.identify.LiveIdentityView;
import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView;

@SuppressWarnings({"ALL", "myPlugin"})
public final class LiveAnchorAvatarLiveIdentityBorderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    // The same object as rootView; bind casts the root and passes it into both fields.
    @NonNull
    public final RelativeLayout anchorItemRootView;

    @NonNull
    public final FCUserAvatarView avatarView;

    @NonNull
    public final FcLottieAnimationView borderLottieView;

    @NonNull
    public final LiveIdentityView viewIdentify;

    private LiveAnchorAvatarLiveIdentityBorderBinding(@NonNull RelativeLayout rootView,
                                                      @NonNull RelativeLayout anchorItemRootView, @NonNull FCUserAvatarView avatarView,
                                                      @NonNull FcLottieAnimationView borderLottieView, @NonNull LiveIdentityView viewIdentify) {
        this.rootView = rootView;
        this.anchorItemRootView = anchorItemRootView;
        this.avatarView = avatarView;
        this.borderLottieView = borderLottieView;
        this.viewIdentify = viewIdentify;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveAnchorAvatarLiveIdentityBorderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveAnchorAvatarLiveIdentityBorderBinding inflate(@NonNull LayoutInflater inflater,
                                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; parent only supplies layout params, and it
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.live_anchor_avatar_live_identity_border, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveAnchorAvatarLiveIdentityBorderBinding bind(@NonNull View rootView) {
        // Casting happens before the lookups, so a root of the wrong type throws
        // ClassCastException rather than the missing-view error.
        RelativeLayout anchorItemRootView = (RelativeLayout) rootView;

        int id;
        missingId:
        {
            id = R.id.avatar_view;
            FCUserAvatarView avatarView = (FCUserAvatarView) rootView.findViewById(id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.borderLottieView;
            FcLottieAnimationView borderLottieView = (FcLottieAnimationView) rootView.findViewById(id);
            if (borderLottieView == null) {
                break missingId;
            }

            // Checked last, so a layout that lacks both borderLottieView and view_identify reports
            // only borderLottieView.
            id = R.id.view_identify;
            LiveIdentityView viewIdentify = (LiveIdentityView) rootView.findViewById(id);
            if (viewIdentify == null) {
                break missingId;
            }

            return new LiveAnchorAvatarLiveIdentityBorderBinding((RelativeLayout) rootView,
                    anchorItemRootView, avatarView, borderLottieView, viewIdentify);
        }
        // Only reached through a break, and id still holds the failed lookup. For example, if the
        // first two views are found but view_identify is not, the message names view_identify.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
