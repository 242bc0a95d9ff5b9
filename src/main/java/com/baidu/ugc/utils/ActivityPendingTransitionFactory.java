/*
 * Applies a shared pair of enter and exit animation resources to an Activity through
 * overridePendingTransition, chosen by an integer type: a slide from the right or a slide from the
 * bottom. A null activity is ignored. Any type without its own case falls back to the right-side
 * slide.
 */
package com.baidu.ugc.utils;

import android.app.Activity;

import com.baidu.ugc.R;

/**
 * 统一性push进出动画
 */
public class ActivityPendingTransitionFactory {

    public static final int TYPE_NORMAL = 1;

    public static final int TYPE_BOTTOM = 2;

    public static final int TYPE_BOTTOM_OUT = 3;

    /**
     * These fields are not final, so other code can swap the resources, and every later call then
     * uses the new values.
     */
    public static int RES_NORMAL_IN_FROM_RIGHT = R.anim.in_from_right;

    public static int RES_NORMAL_OUT_TO_RIGHT = R.anim.out_to_right;

    public static int RES_NORMAL_IN_FROM_BOTTOM = R.anim.activity_bottom_in;

    public static int RES_NORMAL_OUT_TO_BOTTOM = R.anim.activity_bottom_out;

    public static void enterAnimation(Activity activity, int animationType) {
        if (activity == null) {
            return;
        }
        switch (animationType) {
            case TYPE_NORMAL:
                activity.overridePendingTransition(RES_NORMAL_IN_FROM_RIGHT, RES_NORMAL_OUT_TO_RIGHT);
                break;
            case TYPE_BOTTOM:
                activity.overridePendingTransition(RES_NORMAL_IN_FROM_BOTTOM, RES_NORMAL_OUT_TO_BOTTOM);
                break;
            // TYPE_BOTTOM_OUT has no case in this method, so it also lands on the right-side slide
            // here.
            default:
                activity.overridePendingTransition(RES_NORMAL_IN_FROM_RIGHT, RES_NORMAL_OUT_TO_RIGHT);
                break;
        }
    }

    public static void closeAnimation(Activity activity, int animationType) {
        if (activity == null) {
            return;
        }
        switch (animationType) {
            case TYPE_NORMAL:
                activity.overridePendingTransition(RES_NORMAL_IN_FROM_RIGHT, RES_NORMAL_OUT_TO_RIGHT);
                break;
            case TYPE_BOTTOM:
                activity.overridePendingTransition(RES_NORMAL_IN_FROM_BOTTOM, RES_NORMAL_OUT_TO_BOTTOM);
                break;
            case TYPE_BOTTOM_OUT:
                // Zero means no enter animation, so only the closing activity slides down.
                activity.overridePendingTransition(0, RES_NORMAL_OUT_TO_BOTTOM);
                break;
            default:
                activity.overridePendingTransition(RES_NORMAL_IN_FROM_RIGHT, RES_NORMAL_OUT_TO_RIGHT);
                break;
        }
    }
}
