/*
 * Binds the footprint fragment layout to typed references. Either inflate variant inflates the
 * layout and hands its root to bind. Bind looks up five child views by ID, and the private
 * constructor stores them in final fields: two image buttons, the RecyclerView, the loading layout
 * and the title bar. Because instances come only from bind, every field is set and non-null once
 * an object exists. A layout lacking any required view fails in bind instead.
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
import com.baidu.lib_live.R;

public final class FragmentMyFootprintBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the view passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton deleteBtn;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final LoadDataLayout loadingView;

    @NonNull
    public final RelativeLayout myFootprintTitle;

    @NonNull
    public final ImageButton titleBarBack;

    /**
     * Private so that bind, after all its null checks, is the only caller.
     */
    private FragmentMyFootprintBinding(@NonNull LinearLayout rootView,
                                       @NonNull ImageButton deleteBtn, @NonNull RecyclerView list,
                                       @NonNull LoadDataLayout loadingView,
                                       @NonNull RelativeLayout myFootprintTitle,
                                       @NonNull ImageButton titleBarBack) {
        this.rootView = rootView;
        this.deleteBtn = deleteBtn;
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
    public static FragmentMyFootprintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyFootprintBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is passed with attachToRoot false only so the inflater can build layout params
        // for the root. Attaching happens below if asked, and then parent must be non-null or
        // addView throws.
        View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_my_footprint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyFootprintBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each lookup stores its ID before searching, and a null result breaks to the throw below
        // with id still holding it. For example, if delete_btn is found but list is not, the
        // message names list and the later views are never searched.
        missingId: {
            id = R.id.delete_btn;
            ImageButton deleteBtn = rootView.findViewById(id);
            if (deleteBtn == null) {
                break missingId;
            }

            id = com.baidu.swan.map.R.id.list;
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

            // The cast throws ClassCastException if the given root is not a LinearLayout.
            return new FragmentMyFootprintBinding((LinearLayout) rootView, deleteBtn, list,
                    loadingView, myFootprintTitle, titleBarBack);
        }
        // getResourceName turns the int ID into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
