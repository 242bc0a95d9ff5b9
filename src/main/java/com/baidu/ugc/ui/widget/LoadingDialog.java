/*
 * Modal loading indicator: a transparent-style dialog whose content is a Lottie animation centred
 * in a frame. The animation asset is loaded once in the constructor, plays in show and is
 * cancelled in dismiss.
 */
package com.baidu.ugc.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.ugc.R;
import com.baidu.ugc.utils.UIUtils;

public class LoadingDialog extends Dialog {

    private LottieAnimationView mLoadingProgressBar;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);


        FrameLayout container = new FrameLayout(context);
        mLoadingProgressBar = new LottieAnimationView(context);

        // Despite its name, this value is the indicator's width and height, a 16dp square centred
        // in the container.
        final int padding = UIUtils.dip2px(context, 16f);
        FrameLayout.LayoutParams lpBar = new FrameLayout.LayoutParams(padding, padding);
        lpBar.gravity = Gravity.CENTER;
        mLoadingProgressBar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mLoadingProgressBar.setDuplicateParentStateEnabled(true);
        container.addView(mLoadingProgressBar,lpBar);
        setContentView(container);

        mLoadingProgressBar.setAnimation("ugc_red_loading.json");

    }

    @Override
    public void dismiss() {
        // Cancelled after the dialog closes, so the animation does not keep running once it is
        // dismissed.
        super.dismiss();
        mLoadingProgressBar.cancelAnimation();
    }

    @Override
    public void show() {
        super.show();
        mLoadingProgressBar.playAnimation();

    }
}
