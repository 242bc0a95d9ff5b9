/*
 * Binds the layout_immersive_bottom_say_somethings layout to typed fields so callers reach its
 * views without their own lookups. inflate builds the view tree and passes its root to bind, which
 * finds the two required TextViews by ID, in order, and then hands everything to the private
 * constructor. If either ID is absent, bind throws a NullPointerException that names it. The root
 * LinearLayout is exposed twice, through getRoot and as llDetailBottom, and both hold the same
 * object.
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

@SuppressWarnings("myPlugin")
public final class LayoutImmersiveBottomSaySomethingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnApplyIdentify;

    @NonNull
    public final TextView btnSaySomethings;

    @NonNull
    public final LinearLayout llDetailBottom;

    private LayoutImmersiveBottomSaySomethingsBinding(@NonNull LinearLayout rootView,
                                                      @NonNull TextView btnApplyIdentify, @NonNull TextView btnSaySomethings,
                                                      @NonNull LinearLayout llDetailBottom) {
        this.rootView = rootView;
        this.btnApplyIdentify = btnApplyIdentify;
        this.btnSaySomethings = btnSaySomethings;
        this.llDetailBottom = llDetailBottom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutImmersiveBottomSaySomethingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutImmersiveBottomSaySomethingsBinding inflate(@NonNull LayoutInflater inflater,
                                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach the view, so parent only supplies layout
        // params here; adding happens in the next step. When attachToParent is true, parent must
        // be non-null or addView throws.
        View root = inflater.inflate(R.layout.layout_immersive_bottom_say_somethings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutImmersiveBottomSaySomethingsBinding bind(@NonNull View rootView) {

        // id records which lookup is in progress, so the error after a break can name exactly the
        // ID that was not found.
        int id;
        // The labeled block is left in one of two ways: by the return once every lookup succeeds,
        // or by a break at the first lookup that returns null.
        missingId:
        {
            id = R.id.btn_apply_identify;
            TextView btnApplyIdentify = (TextView) rootView.findViewById(id);
            if (btnApplyIdentify == null) {
                break missingId;
            }

            id = R.id.btn_say_somethings;
            TextView btnSaySomethings = (TextView) rootView.findViewById(id);
            if (btnSaySomethings == null) {
                break missingId;
            }

            // No lookup is needed because llDetailBottom is the root itself; a root that is not a
            // LinearLayout fails here with ClassCastException.
            LinearLayout llDetailBottom = (LinearLayout) rootView;

            return new LayoutImmersiveBottomSaySomethingsBinding((LinearLayout) rootView,
                    btnApplyIdentify, btnSaySomethings, llDetailBottom);
        }
        // Reached only through a break. For example, if btn_apply_identify is found but
        // btn_say_somethings is not, id still holds the second ID and getResourceName turns it
        // into a name ending in id/btn_say_somethings.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
