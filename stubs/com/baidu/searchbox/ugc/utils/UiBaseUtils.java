// Stand-in for the UGC SDK's view helpers (com.baidu.searchbox.ugc.utils): null-safe setters for text, visibility and
// image resources, colours, click listeners, positions and animator listeners.
package com.baidu.searchbox.ugc.utils;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class UiBaseUtils {
    private UiBaseUtils() {
    }

    public static void setTextString(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setViewDrawableResource(View view, int resId) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public static void setImageResource(View view, int resId) {
        if (view instanceof android.widget.ImageView) {
            ((android.widget.ImageView) view).setImageResource(resId);
        }
    }

    public static void setTextColorResource(TextView view, int colorRes) {
        if (view != null) {
            view.setTextColor(view.getResources().getColor(colorRes, null));
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static float getY(View view) {
        return view == null ? 0f : view.getY();
    }

    public static void addAnimatorListener(Animator animator, Animator.AnimatorListener listener) {
        if (animator != null) {
            animator.addListener(listener);
        }
    }
}
