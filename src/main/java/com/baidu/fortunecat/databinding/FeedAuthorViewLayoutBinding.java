/*
 * Binds an author row made of an avatar view and a name text. inflate builds the tree from the
 * app's feed_author_view_layout and passes the root to bind. bind treats the root itself as
 * authorView, then looks up the avatar and the name by id. It throws with the resource name of the
 * first missing id.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView;
import com.baidu.lib_live.R;

/**
 * rootView = LinearLayout
 * <p>
 * view = {id:iv_avatar res-name = iv_avatar}
 * view = {id:tv_author res-name = tv_author}
 */
public final class FeedAuthorViewLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the same object as rootView; it is taken from the root by a cast, not found by id.
     */
    @NonNull
    public final LinearLayout authorView;
    @NonNull
    public final FCUserAvatarView ivAvatar;
    @NonNull
    public final TextView tvAuthor;

    private FeedAuthorViewLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout authorView,
            @NonNull FCUserAvatarView ivAvatar,
            @NonNull TextView tvAuthor) {
        this.rootView = rootView;
        this.authorView = authorView;
        this.ivAvatar = ivAvatar;
        this.tvAuthor = tvAuthor;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FeedAuthorViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeedAuthorViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.baidu.fortunecat.R.layout.feed_author_view_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeedAuthorViewLayoutBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a LinearLayout fails with
            // ClassCastException even if both children exist. It also means authorView can never
            // be reported missing.
            LinearLayout authorView = (LinearLayout) rootView;

            // The avatar id comes from the lib_live R class imported here, and the name id from
            // the app's R.
            id = R.id.iv_avatar;
            FCUserAvatarView ivAvatar = rootView.findViewById(id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = com.baidu.fortunecat.R.id.tv_author;
            TextView tvAuthor = rootView.findViewById(id);
            if (tvAuthor == null) {
                break missingId;
            }

            return new FeedAuthorViewLayoutBinding((LinearLayout) rootView, authorView, ivAvatar,
                    tvAuthor);
        }
        // id here is either iv_avatar or tv_author, whichever lookup returned null first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
