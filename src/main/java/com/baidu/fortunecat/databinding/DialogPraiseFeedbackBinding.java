/*
 * Binds the praise feedback dialog's views. inflate builds the tree from
 * R.layout.dialog_praise_feedback and passes its root to bind, which looks up three children by
 * id. bind returns a holder of them together with the LinearLayout root. Any missing child stops
 * binding with a NullPointerException that names that child's resource.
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
import com.lihang.ShadowLayout;

/**
 * rootView = LinearLayout
 * <p>
 * view = {id:btn_know res-name = btn_know}
 * view = {id:ll_go res-name = ll_go}
 * view = {id:tv_desc res-name = tv_desc}
 */
public final class DialogPraiseFeedbackBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnKnow;
    /**
     * Typed as ShadowLayout, so the view with id ll_go must be that class or a subclass, or the
     * bind cast fails.
     */
    @NonNull
    public final ShadowLayout llGo;
    @NonNull
    public final TextView tvDesc;

    private DialogPraiseFeedbackBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnKnow,
            @NonNull ShadowLayout llGo,
            @NonNull TextView tvDesc) {
        this.rootView = rootView;
        this.btnKnow = btnKnow;
        this.llGo = llGo;
        this.tvDesc = tvDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPraiseFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null for addView, and the root is added as its
     * last child.
     */
    @NonNull
    public static DialogPraiseFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_praise_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks run btn_know, ll_go, tv_desc, and the first null skips the rest. If only tv_desc is
     * absent, the message carries the resource name of R.id.tv_desc in the package:type/entry form
     * that getResourceName returns.
     */
    @NonNull
    public static DialogPraiseFeedbackBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id.
        int id;
        missingId: {
            id = R.id.btn_know;
            TextView btnKnow = rootView.findViewById(id);
            if (btnKnow == null) {
                break missingId;
            }

            id = R.id.ll_go;
            ShadowLayout llGo = rootView.findViewById(id);
            if (llGo == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = rootView.findViewById(id);
            if (tvDesc == null) {
                break missingId;
            }

            return new DialogPraiseFeedbackBinding((LinearLayout) rootView, btnKnow, llGo, tvDesc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
