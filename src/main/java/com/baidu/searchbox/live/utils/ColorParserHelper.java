/*
 * Turns colour strings into ints, falling back to the main colour. It also builds GradientDrawable
 * buttons whose corner radius and stroke are given in dp and scaled by the screen density.
 */
package com.baidu.searchbox.live.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

/**
 * Parses colour strings and builds the rounded button backgrounds in the room's main colour.
 */
public final class ColorParserHelper {
    private static final String MAIN_COLOR = "#FFFF3333";

    private ColorParserHelper() {
    }

    public static String getMainColor() {
        return MAIN_COLOR;
    }

    /** An unparsable string gives the main colour. */
    public static int parseColor(String color) {
        // Null or empty skips parsing. A malformed string such as "red1" makes Color.parseColor
        // throw, and the main colour is used instead.
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return Color.parseColor(MAIN_COLOR);
    }

    private static float px(Context context, float dp) {
        // For example, 8 dp at density 3 gives 24 px, kept as a float for setCornerRadius.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static GradientDrawable generateBtnBg(Context context, int radiusDp, String color) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(px(context, radiusDp));
        d.setColor(parseColor(color));
        return d;
    }

    public static GradientDrawable generateDefaultBtnBg(Context context, int radiusDp) {
        return generateBtnBg(context, radiusDp, getMainColor());
    }

    public static GradientDrawable generateStrokeBtnBg(Context context, int radiusDp, float strokeDp, String color) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(px(context, radiusDp));
        // The width is raised to at least 1 px before truncation to int: 0.5 dp at density 1.5
        // gives 0.75, which becomes 1. No fill colour is set here; only the stroke gets a colour.
        d.setStroke((int) Math.max(1f, px(context, strokeDp)), parseColor(color));
        return d;
    }
}
