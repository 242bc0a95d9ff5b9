/*
 * Centred vertical overlay with a looping Lottie animation and a caption. The base constructor
 * inflates the layout and calls onFindView, which binds the views and loads the animation asset,
 * before this class's initializeLayout override starts playback. setVisibility then starts or
 * stops the animation to match the view's visibility.
 */
package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.ugc.R;

public class LoadingFloatView extends MLinearLayout<Void> {

    private final static String LOADING_FILE_NAME_W = "loading_float.json";
    private LottieAnimationView mLottieAnimationView;
    private TextView mLoadingText;

    public LoadingFloatView(Context context) {
        super(context);
    }

    public LoadingFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onApplyData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.widget_loadingfloatview_cover;
    }
    @Override
    public void initializeLayout(Context context) {
        // The base call inflates the layout and runs onFindView, so the animation view is already
        // set when the lines below use it. The field has no initializer, so the value assigned
        // during superclass construction is kept.
        super.initializeLayout(context);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);

        if (null != mLottieAnimationView && mLottieAnimationView.isAnimating()) {
            mLottieAnimationView.cancelAnimation();
        }

        mLottieAnimationView.playAnimation();
    }

    @Override
    public void onFindView() {
        super.onFindView();
        mLottieAnimationView = findViewById(R.id.loading_animation_view);
        mLoadingText = findViewById(R.id.loading_text);
        mLottieAnimationView.setAnimation(LOADING_FILE_NAME_W);
    }

    public void setText(String text) {
        mLoadingText.setText(text);
    }

    public void setText(@StringRes int resId) {
        mLoadingText.setText(resId);
    }

    /**
     * Hiding the overlay cancels the animation, and showing it plays the animation again.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            mLottieAnimationView.playAnimation();
        } else {
            mLottieAnimationView.cancelAnimation();
        }
        super.setVisibility(visibility);
    }
}
