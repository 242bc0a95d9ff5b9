/*
 * Reads colours, strings, drawables and dimensions from the Resources of UgcSdk's context. res()
 * fetches them afresh on every call, so each read uses whatever context UgcSdk holds at that
 * moment.
 */
package com.baidu.ugc.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.baidu.ugc.UgcSdk;

/**
 * Reads the capture module's resources through its host context.
 */
public final class ResourceReader {

    private ResourceReader() {
    }

    private static Resources res() {
        return UgcSdk.getInstance().getContext().getResources();
    }

    public static int getColor(int id) {
        return res().getColor(id);
    }

    public static String getString(int id) {
        return res().getString(id);
    }

    /**
     * args fill the string's format placeholders, as String.format does.
     */
    public static String getString(int id, Object... args) {
        return res().getString(id, args);
    }

    public static Drawable getDrawable(int id) {
        return res().getDrawable(id);
    }

    public static float getDimension(int id) {
        return res().getDimension(id);
    }

    /**
     * getDimensionPixelSize rounds to whole pixels and gives at least 1 for a non-zero size, while
     * getDimensionPixelOffset truncates.
     */
    public static int getDimensionPixelSize(int id) {
        return res().getDimensionPixelSize(id);
    }

    public static int getDimensionPixelOffset(int id) {
        return res().getDimensionPixelOffset(id);
    }
}
