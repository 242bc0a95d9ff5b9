/*
 * A pull-to-refresh header that shows a Lottie animation, which loops while the refresh runs and
 * stops on the first frame when the refresh finishes.
 */
package com.baidu.fortunecat.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.utils.extensions.ViewExtensionKt;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class RefreshLottieHeader extends InternalAbstract implements RefreshHeader {

    public LottieAnimationView mAnimationView;

    public RefreshLottieHeader(Context context) {
        this(context, null);
    }

    public RefreshLottieHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLottieHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates into this view itself; the layout must contain loading_lottie, or mAnimationView
     * stays null and later callbacks fail.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.loading_lottie_default, this);
        mAnimationView = this.findViewById(R.id.loading_lottie);
        ViewExtensionKt.initRenderMode(mAnimationView);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Cancelling, resetting progress to 0 and turning off looping make the next refresh start
        // from the first frame.
        mAnimationView.cancelAnimation();
        mAnimationView.setProgress(0);
        mAnimationView.loop(false);
        // Zero tells the refresh layout to retract the header without extra delay.
        return 0;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // Playback begins when the refresh animation starts; the height and drag limit are unused.
        mAnimationView.playAnimation();
        mAnimationView.loop(true);
    }
}
