/*
 * Drives a list footer in one of four states: loading with a Lottie animation, no more, a separate
 * not-keep view, or error text that retries on click. The setXxxStatus methods switch state and
 * record it in mIsNoMore and mIsShowRetry. onViewAttached uses those flags to restore the row
 * after it scrolls back in.
 */
package com.baidu.ugc.feature.music.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.ugc.R;
import com.baidu.ugc.bean.MusicBaseBean;

public class MusicMoreHolder extends MusicBaseHolder {

    private TextView mText;
    private LottieAnimationView mAnimView;
    private LinearLayout mRoot;
    private View mLoadMoreView;
    private View mNotKeepView;
    /**
     * True in the no-more and not-keep states. onViewAttached then shows the no-more text instead
     * of the loading animation.
     */
    private boolean mIsNoMore;
    private boolean mIsShowRetry;

    public MusicMoreHolder(View itemView) {
        super(itemView);
        mRoot = (LinearLayout) itemView;
        mAnimView = mRoot.findViewById(R.id.ugc_load_more_anim_view);
        mText = mRoot.findViewById(R.id.ugc_load_more_txt);
        mNotKeepView = mRoot.findViewById(R.id.not_keep_ll);
        mLoadMoreView = mRoot.findViewById(R.id.ugc_load_more_ll);
    }

    @Override
    public void bind(int i, MusicBaseBean t) {
        super.bind(i, t);
    }


    public void cancelAnim() {
        if (mAnimView != null) {
            mAnimView.cancelAnimation();
        }
    }

    /**
     * True only from setRetryStatus until the retry is clicked, another status is set, or the row
     * is reattached.
     */
    public boolean isShowRetry() {
        return mIsShowRetry;
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // Reattaching drops a pending retry: the handler is removed and, unless no-more is set,
        // the row returns to loading without running the retry action.
        mIsShowRetry = false;
        mRoot.setOnClickListener(null);
        if (mIsNoMore) {
            cancelAnim();
            mAnimView.setVisibility(View.GONE);
            mText.setText(R.string.ugc_no_more);
        } else {
            // The text is reset only when the animation was hidden, so a row that is already
            // loading keeps its text.
            if (mAnimView.getVisibility() == View.GONE) {
                mAnimView.setVisibility(View.VISIBLE);
                mText.setText(R.string.ugc_loading);
            }
            playAnim();
        }
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();
        pauseAnim();
    }

    public void pauseAnim() {
        if (mAnimView != null && mAnimView.isAnimating()) {
            mAnimView.pauseAnimation();
        }
    }

    /**
     * Both this and pauseAnim check isAnimating first, so repeated calls do not restart a running
     * animation or pause a stopped one.
     */
    public void playAnim() {
        if (mAnimView != null && !mAnimView.isAnimating()) {
            mAnimView.playAnimation();
        }
    }

    public void setLoadMoreStatus() {
        mIsShowRetry = false;
        mIsNoMore = false;
        mNotKeepView.setVisibility(View.GONE);
        mRoot.setOnClickListener(null);
        mAnimView.setVisibility(View.VISIBLE);
        mLoadMoreView.setVisibility(View.VISIBLE);
        mText.setText(R.string.ugc_loading);
        playAnim();
    }

    public void setNoMoreStatus() {
        mIsShowRetry = false;
        mIsNoMore = true;
        cancelAnim();
        mNotKeepView.setVisibility(View.GONE);
        mRoot.setOnClickListener(null);
        mAnimView.setVisibility(View.GONE);
        mLoadMoreView.setVisibility(View.VISIBLE);
        mText.setText(R.string.ugc_no_more);
    }

    /**
     * Hides the whole loading row and shows the separate not-keep view. mIsNoMore is set so a
     * reattach does not restart the loading animation.
     */
    public void setNotKeepStatus() {
        mIsShowRetry = false;
        mIsNoMore = true;
        cancelAnim();
        mRoot.setOnClickListener(null);
        mAnimView.setVisibility(View.GONE);
        mLoadMoreView.setVisibility(View.GONE);
        mNotKeepView.setVisibility(View.VISIBLE);
    }


    /**
     * The click handler removes itself first, so only the first click runs the action. It then
     * shows the loading state and calls the runnable.
     */
    public void setRetryStatus(Runnable clickEventListener) {
        mIsShowRetry = true;
        mIsNoMore = false;
        cancelAnim();
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsShowRetry = false;
                mRoot.setOnClickListener(null);
                if (mAnimView.getVisibility() == View.GONE) {
                    mAnimView.setVisibility(View.VISIBLE);
                    mText.setText(R.string.ugc_loading);
                }
                playAnim();
                clickEventListener.run();
            }
        });
        mAnimView.setVisibility(View.GONE);
        mText.setText(R.string.ugc_error_click_retry);
    }
}
