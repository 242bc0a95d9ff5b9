/*
 * Shows a centered, vertical loading overlay made of a Lottie animation and a text label, inflated
 * from a layout resource by the MLinearLayout base. onFindView binds both child views and loads
 * the animation file, initializeLayout starts playback, and setVisibility keeps playback running
 * only while the view is visible. The view carries no data, so onApplyData has nothing to bind.
 */
package common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.hao123.framework.widget.layoutview.MLinearLayout;
import com.baidu.minivideo.framework.R;

public class LoadingFloatView extends MLinearLayout<Void> {

    /**
     * Asset name handed to Lottie's setAnimation, which loads the JSON from the app's assets.
     */
    private static String LOADING_FILE_NAME_W = "loading_float.json";
    private LottieAnimationView mLottieAnimationView;
    private TextView mLoadingText;

    public LoadingFloatView(Context context) {
        super(context);
    }

    public LoadingFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.widget_loadingfloatview_cover;
    }

    @Override
    public void initializeLayout(Context context) {
        super.initializeLayout(context);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        if (mLottieAnimationView != null && mLottieAnimationView.isAnimating()) {
            mLottieAnimationView.cancelAnimation();
        }

        // This line dereferences the animation view unconditionally, so onFindView must already
        // have bound it by this point.
        mLottieAnimationView.playAnimation();
    }

    @Override
    public void onFindView() {
        super.onFindView();
        mLottieAnimationView = findViewById(R.id.loading_animation_view);
        mLoadingText = findViewById(R.id.loading_text);
        mLottieAnimationView.setAnimation(LOADING_FILE_NAME_W);
    }

    @Override
    public void onApplyData() {

    }

    public void setText(String text) {
        mLoadingText.setText(text);
    }

    public void setText(@StringRes int resId) {
        mLoadingText.setText(resId);
    }

    @Override
    public void setVisibility(int visibility) {
        // INVISIBLE and GONE both cancel playback, so a hidden overlay does not keep animating.
        if (visibility == View.VISIBLE) {
            mLottieAnimationView.playAnimation();
        } else {
            mLottieAnimationView.cancelAnimation();
        }
        super.setVisibility(visibility);
    }
}
