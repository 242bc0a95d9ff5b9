/*
 * Binds the KOL header of the follow page. inflate builds template_focus_kol_user, and bind uses
 * the LinearLayout root as focusInterestedPeople, then requires a RecyclerView, the show-arrow row
 * and the row's text. getRoot and focusInterestedPeople return the same object. A missing child
 * ends the labeled block, and the last id assigned before the break is the one named in the thrown
 * NullPointerException.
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

import com.baidu.fortunecat.R;

/**
 * 关注页面KOL Header
 */
public final class TemplateFocusKolUserBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is the same object as rootView, taken by a cast rather than a lookup.
     */
    @NonNull
    public final LinearLayout focusInterestedPeople;

    @NonNull
    public final RecyclerView kolUserRecyclerview;

    @NonNull
    public final LinearLayout llShowArrow;

    @NonNull
    public final TextView tvShowArrow;

    private TemplateFocusKolUserBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout focusInterestedPeople, @NonNull RecyclerView kolUserRecyclerview,
            @NonNull LinearLayout llShowArrow, @NonNull TextView tvShowArrow) {
        this.rootView = rootView;
        this.focusInterestedPeople = focusInterestedPeople;
        this.kolUserRecyclerview = kolUserRecyclerview;
        this.llShowArrow = llShowArrow;
        this.tvShowArrow = tvShowArrow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TemplateFocusKolUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TemplateFocusKolUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater give the root layout params suited to that
        // container without adding it. The addView call below does the attaching.
        View root = inflater.inflate(R.layout.template_focus_kol_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TemplateFocusKolUserBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its ID kept for the error message.
        int id;
        missingId: {
            // No null check is needed here because rootView is a non-null parameter. A root that
            // is not a LinearLayout throws ClassCastException before any child is looked up.
            LinearLayout focusInterestedPeople = (LinearLayout) rootView;

            id = R.id.kol_user_recyclerview;
            // bind sets no adapter or layout manager on the RecyclerView; only the reference is
            // stored.
            RecyclerView kolUserRecyclerview = rootView.findViewById(R.id.kol_user_recyclerview);
            if (kolUserRecyclerview == null) {
                break missingId;
            }

            id = R.id.ll_show_arrow;
            // ll_show_arrow and tv_show_arrow are looked up separately from the root. bind checks
            // only that each exists somewhere in the tree, not that the TextView sits inside the
            // row.
            LinearLayout llShowArrow = rootView.findViewById(R.id.ll_show_arrow);
            if (llShowArrow == null) {
                break missingId;
            }

            id = R.id.tv_show_arrow;
            TextView tvShowArrow = rootView.findViewById(R.id.tv_show_arrow);
            if (tvShowArrow == null) {
                break missingId;
            }

            return new TemplateFocusKolUserBinding((LinearLayout) rootView, focusInterestedPeople,
                    kolUserRecyclerview, llShowArrow, tvShowArrow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
