/*
 * Binds the identify fragment layout to typed references. Inflate inflates the layout and passes
 * its root to bind, which finds the list, loading layout, title bar and back button by ID and
 * hands them to the private constructor. Fields are final and set only through bind, so each one
 * is non-null on any instance. A missing view makes bind throw instead.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.swan.map.R;

public final class FragmentMyIdentifyBinding implements ViewBinding {
    /**
     * Same object getRoot returns, typed as LinearLayout because bind casts the root to it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final LoadDataLayout loadingView;

    @NonNull
    public final RelativeLayout myFootprintTitle;

    @NonNull
    public final ImageButton titleBarBack;

    /**
     * Private, so only bind creates instances and only after every lookup succeeded.
     */
    private FragmentMyIdentifyBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
                                      @NonNull LoadDataLayout loadingView,
                                      @NonNull RelativeLayout myFootprintTitle,
                                      @NonNull ImageButton titleBarBack) {
        this.rootView = rootView;
        this.list = list;
        this.loadingView = loadingView;
        this.myFootprintTitle = myFootprintTitle;
        this.titleBarBack = titleBarBack;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMyIdentifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyIdentifyBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only. The view is attached, if asked, by addView below,
        // which needs a non-null parent.
        View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_my_identify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyIdentifyBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // A null lookup breaks to the throw with id left at that view's ID. For instance, a layout
        // lacking loading_view fails right after list is found, and the message names
        // loading_view.
        missingId: {
            id = R.id.list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = com.baidu.fortunecat.feed.R.id.loading_view;
            LoadDataLayout loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = com.baidu.fortunecat.R.id.my_footprint_title;
            RelativeLayout myFootprintTitle = rootView.findViewById(id);
            if (myFootprintTitle == null) {
                break missingId;
            }

            id = com.baidu.ugc.R.id.title_bar_back;
            ImageButton titleBarBack = rootView.findViewById(id);
            if (titleBarBack == null) {
                break missingId;
            }

            // Throws ClassCastException here if the root is not a LinearLayout.
            return new FragmentMyIdentifyBinding((LinearLayout) rootView, list, loadingView,
                    myFootprintTitle, titleBarBack);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
