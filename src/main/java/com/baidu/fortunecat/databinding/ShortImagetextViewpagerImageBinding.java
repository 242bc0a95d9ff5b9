/*
 * Binds the single image view of one pager page: inflate builds short_imagetext_viewpager_image,
 * and bind requires a NetImgView with ID photo_view under a FrameLayout root.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.core.net.NetImgView;

/**
 * 图文详情页
 */
public final class ShortImagetextViewpagerImageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final NetImgView photoView;

    private ShortImagetextViewpagerImageBinding(@NonNull FrameLayout rootView,
            @NonNull NetImgView photoView) {
        this.rootView = rootView;
        this.photoView = photoView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShortImagetextViewpagerImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShortImagetextViewpagerImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so parent is used only for layout
        // params. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.short_imagetext_viewpager_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShortImagetextViewpagerImageBinding bind(@NonNull View rootView) {
        // With only one required view there is no labeled block; the lookup and its error sit
        // inline.
        NetImgView photoView = rootView.findViewById(R.id.photo_view);
        if (photoView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.photo_view);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast to FrameLayout, so a layout whose top element is of another type throws
        // ClassCastException here, after the photo_view check has passed.
        return new ShortImagetextViewpagerImageBinding((FrameLayout) rootView, photoView);
    }
}
