/*
 * Wraps whatever layout a subclass sets as content in a relative layout that stacks optional blank
 * and error views and a required loading view over it, then switches among these four panes
 * through a small status machine. setContentView builds the stack and marks the status
 * INITIALIZED. onResume then starts loading automatically, and the subclass reports the outcome
 * with gotoSuccessful, gotoError or gotoBlank. The loading pane can be shown at once or after a
 * delay posted to mHandler, and every outcome method cancels that pending message. Leaving the
 * loading pane can fade it out with one shared AlphaAnimation.
 */
package com.baidu.hao123.framework.activity;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.baidu.hao123.framework.widget.base.MRelativeLayout;

public abstract class LoadingActivity extends BaseActivity {

    /**
     * Status values held in mStatus, which onResume and the goto methods compare against;
     * SUCCESSFUL stands for both the content outcome and the blank outcome.
     */
    public static final int    NOTSET             = 0;
    public static final int    INITIALIZED        = 1;
    public static final int    LOADING            = 2;
    public static final int    SUCCESSFUL         = 4;
    public static final int    ERROR              = 5;
    /**
     * Default for getLoadingDelay, in milliseconds, used only when gotoLoading(true) posts the
     * delayed message.
     */
    public static final int    DELAY_SHOWLOADING  = 500;
    public static final int    WHAT_SHOWLOADING   = 0x0;
    public int                 mStatus            = NOTSET;
    private AlphaAnimation     hideAnim;
    public View                mLoadingView;
    public View                mContentView;
    public View                mErrorView;
    public View                mBlankView;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the activity; its one message switches to the loading pane once the delay from
     * gotoLoading(true) runs out.
     */
    public Handler             mHandler           = new Handler() {

                                                      @Override
                                                      public void handleMessage(Message msg) {
                                                          if (msg.what == WHAT_SHOWLOADING) {
                                                              gotoLoading();
                                                          }

                                                      }

                                                  };

    /**
     * Children are added in the order content, blank, error, loading, each at full size, so the
     * loading view, added last, draws over the rest.
     */
    private View getContentView(View contentView) {
        RelativeLayout root = new MRelativeLayout(getBaseContext());
        mContentView = contentView;
        root.addView(mContentView, MRelativeLayout.LayoutParams.MATCH_PARENT, MRelativeLayout.LayoutParams.MATCH_PARENT);
        
        // blank view
        int blankResId = getBlankResId();
        // A non-zero resource id wins, and the matching get...View override is asked only when the
        // id is 0 or inflation gave no view; the error and loading panes follow the same pattern.
        if (blankResId != 0) {
            mBlankView = LayoutInflater.from(this).inflate(blankResId, null, false);
        }
        if (mBlankView == null) {
            mBlankView = getBlankView();
        }
        if (mBlankView != null) {
            root.addView(mBlankView, MRelativeLayout.LayoutParams.MATCH_PARENT, MRelativeLayout.LayoutParams.MATCH_PARENT);
            mBlankView.setVisibility(View.GONE);
        }
        
        // error view
        int errorResId = getErrorResId();
        if (errorResId != 0) {
            mErrorView = LayoutInflater.from(this).inflate(errorResId, null, false);
        }
        if (mErrorView == null) {
            mErrorView = getErrorView();
        }
        if (mErrorView != null) {
            root.addView(mErrorView, MRelativeLayout.LayoutParams.MATCH_PARENT, MRelativeLayout.LayoutParams.MATCH_PARENT);
            mErrorView.setVisibility(View.GONE);
        }
        
        // loading view
        int loadingResId = getLoadingResId();
        if (loadingResId != 0) {
            mLoadingView = LayoutInflater.from(this).inflate(loadingResId, null, false);
        }
        if (mLoadingView == null) {
            mLoadingView = getLoadingView();
        }
        // The loading pane is the one mandatory overlay, so a subclass that overrides neither
        // source fails here on its first setContentView call.
        if (mLoadingView == null) {
            throw new IllegalStateException("you should override getLoadingResId or getLoadingView method");
        }
        root.addView(mLoadingView, MRelativeLayout.LayoutParams.MATCH_PARENT, MRelativeLayout.LayoutParams.MATCH_PARENT);
        mLoadingView.setVisibility(View.GONE);
        
        // INITIALIZED is what lets the next onResume start loading automatically.
        mStatus = INITIALIZED;
        return root;
    }

    /**
     * @return resid of error page
     */
    public int getErrorResId() {
        return 0;

    }

    /**
     * @return resid of loading page
     */
    public int getLoadingResId() {
        return 0;
    }

    /**
     * @return resid of blank page
     */
    public int getBlankResId() {
        return 0;
    }

    /**
     * override this method if you do not want to use layout xml
     * 
     * @return errorpage view
     */
    public View getErrorView() {
        return null;
    }

    /**
     * override this method if you do not want to use layout xml
     * 
     * @return loading view
     */
    public View getLoadingView() {
        return null;
    }

    /**
     * override this method if you do not want to use layout xml
     * 
     * @return blank view
     */
    public View getBlankView() {
        return null;
    }

    /**
     * if don't want to show the loading page immediately, make it delay
     * 
     * @return delay(ms)
     */
    public int getLoadingDelay() {
        return DELAY_SHOWLOADING;
    }

    /**
     * @return true if use animation when switch to other view
     */
    public boolean useAnimation() {
        return true;
    }

    /**
     * @return if true, automatic retry on error when activity return to front
     */
    public boolean getRetryOnError() {
        return true;
    }

    /**
     * @return true to hide the content view while the loading view is shown
     */
    public boolean hideContentOnAction() {
        return true;
    }

    public boolean getAutoLoading() {
        return true;
    }

    public int getStatus() {
        return mStatus;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading starts on the first resume after setContentView, and again on each resume while
        // in ERROR if retry is allowed; in LOADING or SUCCESSFUL nothing happens, so coming back
        // after a success does not reload.
        if (getAutoLoading() && (mStatus == INITIALIZED || (mStatus == ERROR && getRetryOnError()))) {
            onApplyLoadingData();
        }
    }

    /**
     * Auto-start in onResume and a tap on the error pane both come through here; the default only
     * shows the loading pane at once, and subclasses can override it to start their request.
     */
    public void onApplyLoadingData() {
        gotoLoading();
    }

    public void hideViewInAnim(final View view, final Animation.AnimationListener listener) {
        if (view != null) {
            // One animation instance is created lazily and shared, and each call replaces its
            // listener, so only the latest caller's listener is notified.
            if (hideAnim == null) {
                hideAnim = new AlphaAnimation(1.0f, 0.0f);
                hideAnim.setDuration(1000);
            }

            hideAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animation);
                    }

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is set to GONE only when the 1000 ms fade finishes, so until then
                    // it still covers the panes beneath it.
                    view.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }
            });

            view.startAnimation(hideAnim);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(
                getContentView(LayoutInflater.from(this).inflate(layoutResID, null, false)));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(
                getContentView(view));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(
                getContentView(view), params);
    }

    /**
     * immediately show the loading view, will ignore the delay setting
     */
    public void gotoLoading() {
        gotoLoading(false);
    }

    /**
     * show the loading view
     * 
     * @param nowDo if true, show it after the loading delay; otherwise show it immediately
     */
    public void gotoLoading(boolean nowDo) {
        // With nowDo true nothing changes yet; the handler later calls gotoLoading(), which takes
        // the immediate branch. For example, with the default delay, a result that arrives within
        // 500 ms calls an outcome method that removes the message, so the loading pane never
        // appears.
        if (nowDo) {
            mHandler.sendEmptyMessageDelayed(WHAT_SHOWLOADING, getLoadingDelay());
        } else if (mStatus != LOADING) {
            if (mContentView != null) {
                mContentView.setVisibility(hideContentOnAction() ? View.GONE : View.VISIBLE);
            }
            if (mBlankView != null) {
                mBlankView.setVisibility(View.GONE);
            }
            if (mErrorView != null) {
                mErrorView.setVisibility(View.GONE);
            }
            if (mLoadingView != null) {
                // Stops any fade still running from hideViewInAnim before the pane is made visible
                // again.
                mLoadingView.clearAnimation();
                mLoadingView.setVisibility(View.VISIBLE);
            }
            mStatus = LOADING;
        }
    }

    public void gotoError() {
        gotoError(null);
    }

    public void gotoError(final Animation.AnimationListener listener) {
        // Cancels a pending delayed show-loading message so it cannot cover the outcome pane
        // later.
        mHandler.removeMessages(WHAT_SHOWLOADING);
        // A repeat call while in ERROR returns early and never reaches the listener.
        if (mStatus == ERROR) {
            return;
        }

        // With animation on, the loading pane fades out on top of the already visible error pane;
        // with it off, the pane is hidden at once and the listener is never called.
        if (useAnimation()) {
            hideViewInAnim(mLoadingView, listener);
        } else if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
        if (mBlankView != null) {
            mBlankView.setVisibility(View.GONE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
        mStatus = ERROR;
    }

    public void gotoBlank() {
        mHandler.removeMessages(WHAT_SHOWLOADING);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        if (mBlankView != null) {
            mBlankView.setVisibility(View.VISIBLE);
        }
        // Blank counts as SUCCESSFUL, so onResume won't reload and a later gotoSuccessful hides
        // the loading pane without the fade.
        mStatus = SUCCESSFUL;
    }

    public void gotoSuccessful() {
        gotoSuccessful(null);
    }

    public void gotoSuccessful(final Animation.AnimationListener listener) {
        mHandler.removeMessages(WHAT_SHOWLOADING);
        // The fade runs only when leaving another status; if already SUCCESSFUL or animation is
        // off, the loading pane is hidden at once and the listener is not called.
        if (useAnimation() && mStatus != SUCCESSFUL) {
            hideViewInAnim(mLoadingView, listener);
        } else if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (mBlankView != null) {
            mBlankView.setVisibility(View.GONE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
        mStatus = SUCCESSFUL;
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        if (mErrorView != null) {
            // Tapping the error pane retries through the same path as auto-loading.
            mErrorView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onApplyLoadingData();
                }
            });
        }
    }
}
