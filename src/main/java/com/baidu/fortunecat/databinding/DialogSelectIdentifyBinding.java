/*
 * Binds the identify-selection dialog's views. inflate builds the tree from
 * R.layout.dialog_select_identify and passes its root to bind. bind looks up two LinearLayout
 * options and a count text view and wraps them with the root. A missing child makes bind throw a
 * NullPointerException naming it, so a partly filled holder is never returned.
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
 * view = {id:btn_live res-name = btn_live}
 * view = {id:btn_normal res-name = btn_normal}
 * view = {id:tv_identifier_num res-name = tv_identifier_num}
 */
public final class DialogSelectIdentifyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as LinearLayout, so the views with ids btn_live and btn_normal must be
     * LinearLayouts, or the cast in bind fails.
     */
    @NonNull
    public final LinearLayout btnLive;
    @NonNull
    public final LinearLayout btnNormal;
    @NonNull
    public final TextView tvIdentifierNum;

    private DialogSelectIdentifyBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout btnLive,
            @NonNull LinearLayout btnNormal,
            @NonNull TextView tvIdentifierNum) {
        this.rootView = rootView;
        this.btnLive = btnLive;
        this.btnNormal = btnNormal;
        this.tvIdentifierNum = tvIdentifierNum;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectIdentifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater build matching layout params even when attachToParent is
     * false and the root stays detached.
     */
    @NonNull
    public static DialogSelectIdentifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_select_identify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id moves through btn_live, btn_normal and tv_identifier_num. If btn_normal is absent,
     * tv_identifier_num is never searched and the message names btn_normal.
     */
    @NonNull
    public static DialogSelectIdentifyBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id.
        int id;
        missingId: {
            id = R.id.btn_live;
            LinearLayout btnLive = rootView.findViewById(id);
            if (btnLive == null) {
                break missingId;
            }

            id = R.id.btn_normal;
            LinearLayout btnNormal = rootView.findViewById(id);
            if (btnNormal == null) {
                break missingId;
            }

            id = R.id.tv_identifier_num;
            TextView tvIdentifierNum = rootView.findViewById(id);
            if (tvIdentifierNum == null) {
                break missingId;
            }

            return new DialogSelectIdentifyBinding((LinearLayout) rootView, btnLive, btnNormal,
                    tvIdentifierNum);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
