package com.baidu.fortunecat.im.ui.material.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/** Loads the IM screens' animation resources. */
public class AnimationUtil {
    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
