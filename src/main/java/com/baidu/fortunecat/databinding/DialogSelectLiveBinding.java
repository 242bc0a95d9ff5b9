/*
 * Binds the live-type selection dialog's views. inflate builds the tree from
 * R.layout.dialog_select_live and passes its root to bind. bind finds three TextView options and
 * the ll_content container and stores them with the LinearLayout root. It stops at the first child
 * it cannot find and throws with that child's resource name.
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

/**
 * rootView = LinearLayout
 * <p>
 * view = {id:btn_business res-name = btn_business}
 * view = {id:btn_identify res-name = btn_identify}
 * view = {id:btn_normal  res-name = btn_normal}
 * view = {id:ll_content res-name = ll_content}
 */
public final class DialogSelectLiveBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * All three option fields have the TextView type, so changing one of those elements to a
     * non-TextView type in the layout breaks the cast in bind.
     */
    @NonNull
    public final TextView btnBusiness;
    @NonNull
    public final TextView btnIdentify;
    @NonNull
    public final TextView btnNormal;
    @NonNull
    public final LinearLayout llContent;

    private DialogSelectLiveBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnBusiness,
            @NonNull TextView btnIdentify,
            @NonNull TextView btnNormal,
            @NonNull LinearLayout llContent) {
        this.rootView = rootView;
        this.btnBusiness = btnBusiness;
        this.btnIdentify = btnIdentify;
        this.btnNormal = btnNormal;
        this.llContent = llContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * One-argument form for callers with no container; the root comes back detached and without
     * parent layout params.
     */
    @NonNull
    public static DialogSelectLiveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_select_live, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The search order is btn_business, btn_identify, btn_normal, ll_content. Example: a layout
     * lacking both btn_identify and ll_content reports only btn_identify, because the second check
     * already breaks out. findViewById also matches the root itself, so a root carrying one of
     * these ids would be returned for that field.
     */
    @NonNull
    public static DialogSelectLiveBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id.
        int id;
        missingId: {
            id = R.id.btn_business;
            TextView btnBusiness = rootView.findViewById(id);
            if (btnBusiness == null) {
                break missingId;
            }

            id = R.id.btn_identify;
            TextView btnIdentify = rootView.findViewById(id);
            if (btnIdentify == null) {
                break missingId;
            }

            id = R.id.btn_normal;
            TextView btnNormal = rootView.findViewById(id);
            if (btnNormal == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayout llContent = rootView.findViewById(id);
            if (llContent == null) {
                break missingId;
            }

            return new DialogSelectLiveBinding((LinearLayout) rootView, btnBusiness, btnIdentify,
                    btnNormal, llContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
