/*
 * Shows a web page in a popup panel that slides in from the bottom edge in portrait or from the
 * right edge in landscape, with a loading spinner laid over it. show() and
 * onScreenOrientationChanged() both size the panel from the real screen size and set mRealGravity,
 * which the enter and exit animations read to pick their slide direction. dismiss() first plays
 * the exit slide and only calls realDismiss() when it ends. The dismiss listener then releases the
 * web layout. Web content can close the panel through finishHost().
 */
package com.baidu.tieba.ala.liveroom.officialnotice;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.live.tbadk.util.ScreenHelper;
import com.baidu.live.view.FixedPopupWindow;
import com.baidu.live.view.RoundRectRelativeLayout;
import com.baidu.live.view.web.CommonWebCallbackAdapter;
import com.baidu.live.view.web.CommonWebLayout;
import com.baidu.live.view.web.HostCallback;

public class OfficialWebPopup extends FixedPopupWindow implements HostCallback {
    private Context mContext;
    /**
     * Edge the panel is docked to, either Gravity.BOTTOM or Gravity.RIGHT; it stays 0 until show()
     * runs, and with 0 neither animation is built.
     */
    private int mRealGravity;
    /**
     * Corner radius in whole pixels, because getDimensionPixelOffset truncates the dimension.
     */
    private float mRoundRectRadius;
    private RoundRectRelativeLayout mRoundRectContentLayout;
    private CommonWebLayout mWebView;
    private View mProgressView;

    public OfficialWebPopup(Context ctx) {
        super(ctx);
        mContext = ctx;
        init();
    }

    private void init() {
        initView();
        // Turns off the window's own animation so that only the view-level slides in
        // startEnterAnim/startExitAnim play.
        setAnimationStyle(0);
        // A transparent background together with setOutsideTouchable lets a touch outside the
        // panel dismiss it, which goes through the animated dismiss().
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        // Runs only after the window is really gone, which is after realDismiss(), so the page is
        // not released while the exit slide is still showing.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mWebView != null) {
                    mWebView.release();
                }
            }
        });
    }

    private void initView() {
        mRoundRectRadius = mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds26);
        mRoundRectContentLayout = new RoundRectRelativeLayout(mContext);

        // The web layout is added first and the spinner second, so the spinner draws on top of the
        // page.
        initWebView(mRoundRectContentLayout);
        initProgressBar(mRoundRectContentLayout);

        setContentView(mRoundRectContentLayout);
    }

    private void initWebView(ViewGroup parent) {
        mWebView = new CommonWebLayout(mContext);
        mWebView.setBackgroundColor(mContext.getResources().getColor(R.color.sdk_black_alpha85));
        mWebView.setCallback(new CommonWebCallbackAdapter() {
            @Override
            public void onProgressChanged(int newProgress) {
                super.onProgressChanged(newProgress);
                // Hides the spinner once the page reaches 100% progress, even if onPageFinished
                // has not arrived yet.
                if (newProgress == 100 && mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(String url) {
                super.onPageStarted(url);
                if (mProgressView != null) {
                    mProgressView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(String type, int code, String description) {
                // An error also hides the spinner, so it does not keep spinning on a page that
                // failed.
                super.onReceivedError(type, code, description);
                if (mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }
            }
        });
        parent.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initProgressBar(ViewGroup parent) {
        // Inflated with a null parent, so the root's XML layout params are dropped; the
        // RelativeLayout params below supply the size and centring instead.
        mProgressView = LayoutInflater.from(mContext).inflate(R.layout.live_web_pop_progress, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        parent.addView(mProgressView, lp);
        // Stays hidden until onPageStarted shows it.
        mProgressView.setVisibility(View.GONE);
    }

    public CommonWebLayout getWebView() {
        return mWebView;
    }

    /**
     * Returns without showing or loading anything unless the context is an Activity that is not
     * finishing and has a content view.
     */
    public void show(String url) {
        if (!(mContext instanceof Activity)) {
            return;
        }
        if (((Activity) mContext).isFinishing()) {
            return;
        }
        View layout = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        if (layout == null) {
            return;
        }
        int orientation = UtilHelper.getRealScreenOrientation(mContext);
        int width;
        int height;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                mRealGravity = Gravity.RIGHT;
                width = getLandscapeWidth();
                height = getLandscapeHeight();
                mRoundRectContentLayout.setCornerRadius(mRoundRectRadius, 0, 0, mRoundRectRadius);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
            default:
                mRealGravity = Gravity.BOTTOM;
                width = getPortraitWidth();
                height = getPortraitHeight();
                mRoundRectContentLayout.setCornerRadius(mRoundRectRadius, mRoundRectRadius, 0, 0);
                break;
        }
        setWidth(width);
        setHeight(height);
        // Both layouts are anchored at the bottom-right with no offset: the full-width portrait
        // panel sits on the bottom edge and the full-height landscape panel sits on the right
        // edge.
        showAtLocation(layout, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        if (UtilHelper.getRealScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenImmersive(mRoundRectContentLayout);
        }
        // Runs after showAtLocation so that the content view is attached when its animation
        // starts.
        startEnterAnim();

        mWebView.loadUrl(url);
    }

    @Override
    public void finishHost(int code) {
        dismiss();
    }

    /**
     * Resizes the panel while it is showing. Only the portrait and landscape cases change the
     * size, the corners and mRealGravity; any other value passes 0 for width and height to
     * update().
     */
    public void onScreenOrientationChanged(int orientation) {
        View layout = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        if (layout == null) {
            return;
        }
        int width = 0;
        int height = 0;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                mRealGravity = Gravity.RIGHT;
                width = getLandscapeWidth();
                height = getLandscapeHeight();
                mRoundRectContentLayout.setCornerRadius(mRoundRectRadius, 0, 0, mRoundRectRadius);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                mRealGravity = Gravity.BOTTOM;
                width = getPortraitWidth();
                height = getPortraitHeight();
                mRoundRectContentLayout.setCornerRadius(mRoundRectRadius, mRoundRectRadius, 0, 0);
                break;
            default:
                break;
        }
        update(width, height);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenImmersive(mRoundRectContentLayout);
        }
    }

    /**
     * Also reached from outside touches. When no exit animation can start, the window closes at
     * once; otherwise onAnimationEnd closes it.
     */
    @Override
    public void dismiss() {
        if (!startExitAnim()) {
            realDismiss();
        }
    }

    /**
     * Closes the window with no animation; the exit animation ends up here.
     */
    public void realDismiss() {
        super.dismiss();
    }

    private void startEnterAnim() {
        if (getContentView() == null) {
            return;
        }
        TranslateAnimation animation = null;
        // Portrait slides up from one panel-height below its place, and landscape slides in from
        // one panel-width to the right, both over 250 ms.
        switch (mRealGravity) {
            case Gravity.BOTTOM:
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1,
                        Animation.RELATIVE_TO_SELF, 0);
                break;
            case Gravity.RIGHT:
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0);
                break;
            default:
                break;
        }
        if (animation != null) {
            animation.setDuration(250);
            animation.setInterpolator(new LinearInterpolator());
            getContentView().startAnimation(animation);
        }
    }

    /**
     * Returns true only when an animation was started; realDismiss() then comes later from
     * onAnimationEnd, so the caller must not close the window itself.
     */
    private boolean startExitAnim() {
        boolean isAnimPlaying = false;
        if (getContentView() == null) {
            return isAnimPlaying;
        }
        TranslateAnimation animation = null;
        // These are the reverse of the enter slides: down by the panel's own height in portrait,
        // right by its own width in landscape.
        switch (mRealGravity) {
            case Gravity.BOTTOM:
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1);
                break;
            case Gravity.RIGHT:
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0);
                break;
            default:
                break;

        }
        if (animation != null) {
            isAnimPlaying = true;
            animation.setDuration(250);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    realDismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            getContentView().startAnimation(animation);
        }
        return isAnimPlaying;
    }

    /**
     * Landscape uses the full real screen height, and the width follows a 375:470 ratio. For
     * example, a height of 1080 gives 1080*375/470 = 861 after integer division.
     */
    private int getLandscapeHeight() {
        return ScreenHelper.getRealScreenHeight(mContext);
    }

    private int getLandscapeWidth() {
        return getLandscapeHeight() * 375 / 470;
    }

    /**
     * Portrait uses the full real screen width. For example, a width of 1080 gives a height of
     * 1080*470/375 = 1353; multiplying before dividing keeps the rounding loss below one pixel.
     */
    private int getPortraitHeight() {
        return getPortraitWidth() * 470 / 375;
    }

    private int getPortraitWidth() {
        return ScreenHelper.getRealScreenWidth(mContext);
    }

    private void fullScreenImmersive(View view) {
        // IMMERSIVE_STICKY needs API 19, so on older devices the system bars are left as they are.
        // On newer ones the content view requests a fullscreen, stable layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
