/*
 * A LottieAnimationView subclass that adds no behaviour; each of its three constructors passes its
 * arguments straight to the matching LottieAnimationView constructor.
 */
package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class ApsLottieAnimationView extends LottieAnimationView {

    public ApsLottieAnimationView(Context context) {
        super(context);
    }

    public ApsLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApsLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
