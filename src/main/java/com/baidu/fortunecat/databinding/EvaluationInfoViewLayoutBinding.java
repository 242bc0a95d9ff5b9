/*
 * Binds the views of an evaluation info block. inflate builds the tree from
 * R.layout.evaluation_info_view_layout and passes its root to bind. bind finds an avatar image, a
 * rating bar and two text views and stores them with the LinearLayout root. Binding either
 * succeeds with all four or throws for the first missing one, so every public field is non-null
 * once an instance exists.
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
import com.baidu.fortunecat.ui.goods.evaluation.ratingbar.FCRatingBar;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * rootView = LinearLayout
 * <p>
 * view = {id:fc_avatar res-name = fc_avatar}
 * view = {id:fc_rating_bar res-name = fc_rating_bar}
 * view = {id:tv_data res-name = tv_data}
 * view = {id:tv_name res-name = tv_name}
 */
public final class EvaluationInfoViewLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SimpleDraweeView fcAvatar;
    /**
     * Typed as FCRatingBar, so the view with id fc_rating_bar must be that class or a subclass for
     * the cast in bind to succeed.
     */
    @NonNull
    public final FCRatingBar fcRatingBar;
    @NonNull
    public final TextView tvData;
    @NonNull
    public final TextView tvName;

    private EvaluationInfoViewLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull SimpleDraweeView fcAvatar,
            @NonNull FCRatingBar fcRatingBar,
            @NonNull TextView tvData,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.fcAvatar = fcAvatar;
        this.fcRatingBar = fcRatingBar;
        this.tvData = tvData;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EvaluationInfoViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated unattached and added with addView only when requested, so
     * attachToParent true needs a non-null parent.
     */
    @NonNull
    public static EvaluationInfoViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.evaluation_info_view_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run fc_avatar, fc_rating_bar, tv_data, tv_name. If tv_data is missing, id last holds
     * R.id.tv_data and the labeled block is left. The thrown message then ends with that id's
     * resource name, and tv_name is never searched.
     */
    @NonNull
    public static EvaluationInfoViewLayoutBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id.
        int id;
        missingId: {
            id = R.id.fc_avatar;
            SimpleDraweeView fcAvatar = rootView.findViewById(id);
            if (fcAvatar == null) {
                break missingId;
            }

            id = R.id.fc_rating_bar;
            FCRatingBar fcRatingBar = rootView.findViewById(id);
            if (fcRatingBar == null) {
                break missingId;
            }

            id = R.id.tv_data;
            TextView tvData = rootView.findViewById(id);
            if (tvData == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            return new EvaluationInfoViewLayoutBinding((LinearLayout) rootView, fcAvatar,
                    fcRatingBar, tvData, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
