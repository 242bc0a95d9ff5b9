/*
 * Binds the author bar of a feed template. inflate builds template_author_bar_view, and bind
 * collects the follow button, avatar, description, date and name views under a RelativeLayout
 * root. The root doubles as btnAuthor, so getRoot and btnAuthor return the same object, and a
 * click listener set on one applies to the whole bar. Lookups run in field order and stop at the
 * first missing ID, which is named in the thrown NullPointerException.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView;
import com.baidu.lib_live.R;

/**
 * 信息流模版作者信息
 */
public final class TemplateAuthorBarViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * This is the same object as rootView. bind obtains it by casting the root, not by a lookup.
     */
    @NonNull
    public final RelativeLayout btnAuthor;

    @NonNull
    public final TextView followBtn;

    @NonNull
    public final AnchorAvatarView ivAvatar;

    @NonNull
    public final TextView tvBaijiaDes;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvName;

    private TemplateAuthorBarViewBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout btnAuthor, @NonNull TextView followBtn,
            @NonNull AnchorAvatarView ivAvatar, @NonNull TextView tvBaijiaDes,
            @NonNull TextView tvDate, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.btnAuthor = btnAuthor;
        this.followBtn = followBtn;
        this.ivAvatar = ivAvatar;
        this.tvBaijiaDes = tvBaijiaDes;
        this.tvDate = tvDate;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TemplateAuthorBarViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TemplateAuthorBarViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false defers attaching to the addView call below, so parent only shapes the
        // root's layout params.
        View root = inflater.inflate(com.baidu.fortunecat.R.layout.template_author_bar_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TemplateAuthorBarViewBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its ID kept for the error message.
        int id;
        missingId: {
            // The root itself is used as btnAuthor without a lookup, so this step can never take
            // the missing-view path. A root that is not a RelativeLayout throws ClassCastException
            // here, before any child is searched.
            RelativeLayout btnAuthor = (RelativeLayout) rootView;

            id = com.baidu.fortunecat.R.id.follow_btn;
            TextView followBtn = rootView.findViewById(com.baidu.fortunecat.R.id.follow_btn);
            if (followBtn == null) {
                break missingId;
            }

            // The avatar ID comes from the lib_live R class, while the other four come from the
            // fortunecat R class. The lookup still searches this same tree.
            id = R.id.iv_avatar;
            AnchorAvatarView ivAvatar = rootView.findViewById(R.id.iv_avatar);
            if (ivAvatar == null) {
                break missingId;
            }

            id = com.baidu.fortunecat.R.id.tv_Baijia_des;
            TextView tvBaijiaDes = rootView.findViewById(com.baidu.fortunecat.R.id.tv_Baijia_des);
            if (tvBaijiaDes == null) {
                break missingId;
            }

            id = com.baidu.fortunecat.R.id.tv_date;
            TextView tvDate = rootView.findViewById(com.baidu.fortunecat.R.id.tv_date);
            if (tvDate == null) {
                break missingId;
            }

            id = com.baidu.fortunecat.R.id.tv_name;
            TextView tvName = rootView.findViewById(com.baidu.fortunecat.R.id.tv_name);
            if (tvName == null) {
                break missingId;
            }

            // rootView is cast again for the root field, which leaves two fields pointing at the
            // same RelativeLayout.
            return new TemplateAuthorBarViewBinding((RelativeLayout) rootView, btnAuthor, followBtn,
                    ivAvatar, tvBaijiaDes, tvDate, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
