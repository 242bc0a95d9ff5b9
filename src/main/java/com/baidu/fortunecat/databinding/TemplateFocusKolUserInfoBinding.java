/*
 * Binds a user info row of the follow page. inflate builds template_focus_kol_user_info, and bind
 * treats the LinearLayout root as btnAuthor, then requires a follow TextView, an FCUserAvatarView,
 * a name and a signature. btnAuthor and getRoot return the same LinearLayout, so a listener set on
 * btnAuthor covers the whole row. Lookups run in order and the first missing ID is named in the
 * thrown NullPointerException; for example, a layout lacking both tv_name and tv_sign reports
 * tv_name.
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

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView;

/**
 * 关注页面UserInfo
 */
public final class TemplateFocusKolUserInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout btnAuthor;

    @NonNull
    public final TextView followBtn;

    @NonNull
    public final FCUserAvatarView ivKolAvatar;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvSign;

    private TemplateFocusKolUserInfoBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout btnAuthor, @NonNull TextView followBtn,
            @NonNull FCUserAvatarView ivKolAvatar, @NonNull TextView tvName,
            @NonNull TextView tvSign) {
        this.rootView = rootView;
        this.btnAuthor = btnAuthor;
        this.followBtn = followBtn;
        this.ivKolAvatar = ivKolAvatar;
        this.tvName = tvName;
        this.tvSign = tvSign;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TemplateFocusKolUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TemplateFocusKolUserInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so parent only shapes layout params. A
        // null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.template_focus_kol_user_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TemplateFocusKolUserInfoBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its ID kept for the error message.
        int id;
        missingId: {
            // btnAuthor is taken by casting the root, so this step has no null check and cannot
            // reach the missing-view path.
            LinearLayout btnAuthor = (LinearLayout) rootView;

            id = R.id.follow_btn;
            TextView followBtn = rootView.findViewById(R.id.follow_btn);
            if (followBtn == null) {
                break missingId;
            }

            id = R.id.ivKolAvatar;
            // The result is cast to FCUserAvatarView at assignment, so a view of another class
            // under this ID throws ClassCastException rather than the NullPointerException below.
            FCUserAvatarView ivKolAvatar = rootView.findViewById(R.id.ivKolAvatar);
            if (ivKolAvatar == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = rootView.findViewById(R.id.tv_name);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_sign;
            TextView tvSign = rootView.findViewById(R.id.tv_sign);
            if (tvSign == null) {
                break missingId;
            }

            // The root is passed twice: once as the root field and once, already cast, as
            // btnAuthor.
            return new TemplateFocusKolUserInfoBinding((LinearLayout) rootView, btnAuthor,
                    followBtn, ivKolAvatar, tvName, tvSign);
        }
        // This line is reached only through a break, and id holds the ID of the lookup that
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
