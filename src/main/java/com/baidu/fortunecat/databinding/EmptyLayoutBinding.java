/*
 * Wraps the root of the empty_layout resource as a binding with no child views. inflate builds the
 * root, and bind accepts any View as root, checking only that it is non-null.
 */
package com.baidu.fortunecat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.fortunecat.R;

import java.util.Objects;

/**
 * rootView = View
 */
public final class EmptyLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private EmptyLayoutBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.empty_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * No child lookups or casts happen here, so the only failure is a null root, which
     * requireNonNull reports as a NullPointerException with the message rootView.
     */
    @NonNull
    public static EmptyLayoutBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        return new EmptyLayoutBinding(rootView);
    }
}
