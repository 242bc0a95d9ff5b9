/*
 * Full-area loading placeholder: a white, centred vertical layout whose Lottie animation plays
 * while it is shown. onFindView, run by the base constructor, binds the animation view and sets
 * its asset. The initializeLayout override then starts playback, and setVisibility starts or stops
 * it on every visibility change.
 */
package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.ugc.R;

public class LoadingView extends MLinearLayout<Void>{
    private final static String LOADING_FILE_NAME_W = "ugc_red_loading.json";
    private LottieAnimationView mLottieAnimationView;
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ugc_loadingview_layout;
    }

    @Override
    public void onApplyData() {

    }
    @Override
    public void initializeLayout(Context context) {
        // Must come first: the base initializeLayout inflates the layout and calls onFindView, and
        // without it the animation view would still be null at the play call below.
        super.initializeLayout(context);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.white);

        if (null != mLottieAnimationView && mLottieAnimationView.isAnimating()) {
            mLottieAnimationView.cancelAnimation();
        }
        mLottieAnimationView.playAnimation();
    }

    @Override
    public void onFindView() {
        super.onFindView();
        mLottieAnimationView = findViewById(R.id.ugc_loading_animation_view);
        mLottieAnimationView.setAnimation(LOADING_FILE_NAME_W);
    }

    @Override
    public void setVisibility(int visibility) {
        // Cancelling when hidden stops an off-screen placeholder from animating.
        if (visibility == VISIBLE) {
            mLottieAnimationView.playAnimation();
        } else {
            mLottieAnimationView.cancelAnimation();
        }
        super.setVisibility(visibility);
    }
}
