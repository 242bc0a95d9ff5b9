package com.baidu.ugc.utils;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The module's entry to Glide: the request manager bound to a context or view.
 */
public final class HaokanGlide {
    private HaokanGlide() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }
}
