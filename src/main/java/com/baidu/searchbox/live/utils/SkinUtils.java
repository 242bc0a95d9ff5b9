/*
 * Static helpers that set text colours, backgrounds and images on views from resource ids, and
 * read colours, colour lists and drawables from a given Resources. The setters do nothing for a
 * null view. The getters call the Resources they are given directly.
 */
package com.baidu.searchbox.live.utils;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Applies the live room's colours and drawables to views; a null view is skipped.
 */
public final class SkinUtils {
    private SkinUtils() {
    }

    /** Only a TextView (or subclass) takes the colour; other views are skipped. */
    public static void setViewTextColor(View view, int colorId) {
        // instanceof is false for null, so this check also covers a null view. A ColorStateList
        // keeps state-dependent colours, such as pressed or disabled.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(view.getResources().getColorStateList(colorId));
        }
    }

    public static void setBackgroundResource(View view, int drawableId) {
        if (view != null) {
            view.setBackgroundResource(drawableId);
        }
    }

    public static void setBackgroundColor(View view, int colorId) {
        if (view != null) {
            // Converts the colour id to a colour value first, because setBackgroundColor takes a
            // colour, not an id.
            view.setBackgroundColor(view.getResources().getColor(colorId));
        }
    }

    public static void setImageResource(ImageView view, int drawableId) {
        if (view != null) {
            view.setImageResource(drawableId);
        }
    }

    public static int getColor(Resources res, int colorId) {
        return res.getColor(colorId);
    }

    public static ColorStateList getColorList(Resources res, int colorId) {
        return res.getColorStateList(colorId);
    }

    public static Drawable getDrawable(Resources res, int drawableId) {
        return res.getDrawable(drawableId);
    }
}
