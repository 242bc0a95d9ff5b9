/*
 * Binds the views of one layout to typed fields. `inflate` builds the view tree and passes its
 * root to `bind`, which finds a `RecyclerView` and a `LoadDataLayout` beneath that root. It builds
 * the binding only when both are found and throws otherwise. Callers show `getRoot()` and drive
 * the list and its load state through the two public fields.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout;
import com.baidu.swan.map.R;

public final class FragmentMessageCommentLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final LoadDataLayout loadingView;

    private FragmentMessageCommentLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull RecyclerView list, @NonNull LoadDataLayout loadingView) {
        this.rootView = rootView;
        this.list = list;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMessageCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater drops the root element's own layout attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMessageCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false so `inflate` returns the new root itself, not the parent. The
        // parent still shapes its layout params, and attaching is done by hand below.
        View root = inflater.inflate(com.baidu.fortunecat.R.layout.fragment_message_comment_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMessageCommentLayoutBinding bind(@NonNull View rootView) {
        // Each lookup records its ID first so a missing view can be reported by name.
        int id;
        // The first lookup that returns null breaks out of this block with `id` still holding that
        // view's ID, which skips the return.
        missingId: {
            id = R.id.list;
            RecyclerView list = rootView.findViewById(R.id.list);
            if (list == null) {
                break missingId;
            }

            id = com.baidu.fortunecat.feed.R.id.loading_view;
            LoadDataLayout loadingView = rootView.findViewById(com.baidu.fortunecat.feed.R.id.loading_view);
            if (loadingView == null) {
                break missingId;
            }

            // `rootView` must itself be a `RelativeLayout`, or this cast throws
            // `ClassCastException`.
            return new FragmentMessageCommentLayoutBinding((RelativeLayout) rootView, list,
                    loadingView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
