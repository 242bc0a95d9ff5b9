/*
 * Binds the coupon selection dialog's views: a list, a loading layout, a circular loading
 * indicator and several text and image controls. inflate builds the tree from the app's
 * dialog_select_coupon_list layout and passes the root to bind, which resolves eight children by
 * id. The ids come from four different R classes, while the layout comes from the app's own R.
 * Each id therefore has to be the one the layout assigns, or its lookup returns null and binding
 * fails. The holder keeps the LinearLayout root and the eight views.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.FCImageView;
import com.baidu.fortunecat.baseui.loadstate.CommonCircleLoadingView;
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.ugc.R;

/**
 * rootView = LinearLayout
 * <p>
 * view = {id:btn_close res-name = btn_close}
 * view = {id:btn_confirm res-name = btn_confirm}
 * view = {id:circleLoadingView res-name = circleLoadingView}
 * view = {id:coupon_info res-name = coupon_info}
 * view = {id:help_rule res-name = help_rule}
 * view = {id:loading_view res-name = loading_view}
 * view = {id:recyclerView res-name = recyclerView}
 * view = {id:use_recommend res-name = use_recommend}
 */
public final class DialogSelectCouponListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FCImageView btnClose;
    @NonNull
    public final TextView btnConfirm;
    @NonNull
    public final CommonCircleLoadingView circleLoadingView;
    @NonNull
    public final TextView couponInfo;
    @NonNull
    public final TextView helpRule;
    /**
     * Found through the feed R class's loading_view id, unlike most fields here.
     */
    @NonNull
    public final LoadDataLayout loadingView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView useRecommend;

    private DialogSelectCouponListBinding(@NonNull LinearLayout rootView,
            @NonNull FCImageView btnClose,
            @NonNull TextView btnConfirm,
            @NonNull CommonCircleLoadingView circleLoadingView,
            @NonNull TextView couponInfo,
            @NonNull TextView helpRule,
            @NonNull LoadDataLayout loadingView,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView useRecommend) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnConfirm = btnConfirm;
        this.circleLoadingView = circleLoadingView;
        this.couponInfo = couponInfo;
        this.helpRule = helpRule;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.useRecommend = useRecommend;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectCouponListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectCouponListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout id is taken from the app's R by full name because the imported R is a
        // different class.
        View root = inflater.inflate(com.baidu.fortunecat.R.layout.dialog_select_coupon_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Eight lookups run in field order and id tracks the one in progress. If recyclerView were
     * absent after the first six succeed, the exception would name the resource of
     * R.id.recyclerView. Reaching the constructor means all eight were non-null and of their
     * declared types.
     */
    @NonNull
    public static DialogSelectCouponListBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id.
        int id;
        missingId: {
            id = R.id.btn_close;
            FCImageView btnClose = rootView.findViewById(id);
            if (btnClose == null) {
                break missingId;
            }

            // btn_confirm is resolved through the lib_live R class rather than the imported one.
            id = com.baidu.lib_live.R.id.btn_confirm;
            TextView btnConfirm = rootView.findViewById(id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.circleLoadingView;
            CommonCircleLoadingView circleLoadingView = rootView.findViewById(id);
            if (circleLoadingView == null) {
                break missingId;
            }

            id = R.id.coupon_info;
            TextView couponInfo = rootView.findViewById(id);
            if (couponInfo == null) {
                break missingId;
            }

            // help_rule and loading_view use the app and feed R classes. A mismatch between these
            // ids and the layout shows up only here, at bind time.
            id = com.baidu.fortunecat.R.id.help_rule;
            TextView helpRule = rootView.findViewById(id);
            if (helpRule == null) {
                break missingId;
            }

            id = com.baidu.fortunecat.feed.R.id.loading_view;
            LoadDataLayout loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.use_recommend;
            TextView useRecommend = rootView.findViewById(id);
            if (useRecommend == null) {
                break missingId;
            }

            return new DialogSelectCouponListBinding((LinearLayout) rootView, btnClose, btnConfirm,
                    circleLoadingView, couponInfo, helpRule, loadingView, recyclerView,
                    useRecommend);
        }
        // getResourceName gets whichever id was assigned last, so the message reflects the step
        // where the search stopped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
