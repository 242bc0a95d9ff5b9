/*
 * Keeps four stacked child views (content, blank, error and loading) and shows one state at a
 * time, recording it in mStatus. The constructor runs initializeLayout, which builds the children
 * from resource-id or view hooks and then calls the subclass hooks in a fixed order. A delayed
 * gotoLoading posts WHAT_SHOWLOADING to mHandler, and gotoSuccessful, gotoError and gotoBlank
 * remove that message. onResume starts loading through onApplyLoadingData when the status is
 * INITIALIZED, or ERROR with retry enabled. Children added after setup are forwarded into
 * ContentView.
 */
package com.baidu.hao123.framework.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.baidu.hao123.framework.manager.ITheme;
import com.baidu.hao123.framework.manager.ThemeManager;
import com.baidu.hao123.framework.widget.base.MRelativeLayout;

/**
 * 控制View的不同状态，空白， 加载中，加载错误， 成功。
 * 
 */
public abstract class MLoadingLayout extends MRelativeLayout implements ITheme, IViewCycle {
    
    /**
     * Message code for a delayed gotoLoading; removing it keeps a late message from covering a
     * result that has already arrived.
     */
    public static final int WHAT_SHOWLOADING = 0;
    
    /**
     * Default delay in milliseconds, returned by getLoadingDelay and passed to
     * sendEmptyMessageDelayed.
     */
    public static final int DELAY_SHOWLOADING = 500;
    
    /**
     * Created on first use in hideViewInAnim and reused afterwards; each call replaces its
     * listener.
     */
    private AlphaAnimation hideAnim;
    
    /**
     * Values held by mStatus. gotoBlank also records SUCCESSFUL, so getStatus cannot tell the
     * blank state from the content state.
     */
    public static final int NOTSET = 0;
    
    public static final int INITIALIZED = 1;
    
    public static final int LOADING = 2;
    
    public static final int SUCCESSFUL = 4;
    
    public static final int ERROR = 5;
    
    /**
     * Not null once setContentView finishes, because setContentView throws when no loading view
     * can be built.
     */
    public View LoadingView;
    
    public View ErrorView;
    
    /**
     * Not null after setContentView, which falls back to an empty MRelativeLayout; it also
     * receives children added after setup.
     */
    public View ContentView;
    
    public View BlankView;
    
    /**
     * Starts as NOTSET and becomes INITIALIZED only at the end of initializeLayout, which is the
     * state onResume reacts to.
     */
    public int mStatus = NOTSET;
    
    /**
     * True only while setContentView runs; addView and addViewInLayout use it to choose where a
     * child goes.
     */
    private boolean initializing;
    
    public boolean mApplyTheme;
    
    public Context mContext;

    public MLoadingLayout(Context context) {
        super(context);
        initializeLayout(context);
    }
    
    public MLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeLayout(context);
    }
    
    public MLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeLayout(context);
    }
    
    /**
     * mContext is set first because setContentView inflates with it. The views exist before
     * onFindView and onBindListener, so ErrorView can get its click listener. The status is set
     * last, so the first onResume triggers loading.
     */
    public void initializeLayout(Context context) {
        mContext = context;
        setContentView();
        onFindView();
        onBindListener();
        onApplyData();
        onChangeTheme();
        mStatus = INITIALIZED;
    }
    
    public void onApplyData() {
        
    }
    
    public void onFindView() {
        
    }
    
    /**
     * While initializing, children go into this layout itself. Afterwards they are forwarded to
     * ContentView, so children that the inflater declares under this layout in XML end up in the
     * content; if ContentView is not a ViewGroup the child is dropped.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (initializing) {
            super.addView(child, index, params);
        } else {
            if (ContentView instanceof ViewGroup) {
                ((ViewGroup) ContentView).addView(child, index, params);
            }
        }
    }
    
    /**
     * Outside initialization, returns false and adds nothing.
     */
    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        if (initializing) {
            return super.addViewInLayout(child, index, params, preventRequestLayout);
        }
        return false;
    }
    
    /**
     * Final, so subclasses cannot intercept it; the theme name goes straight to mProxy.
     */
    @Override
    public final void onChangeTheme(String theme) {
        mProxy.onChangeTheme(theme);
    }
    
    /**
     * The default action only shows the loading view. Overrides are called from the error-view
     * click and from onResume.
     */
    public void onApplyLoadingData() {
        gotoLoading();
    }
    
    /**
     * Tapping the error view retries through onApplyLoadingData. Nothing is bound when no error
     * view was built.
     */
    public void onBindListener() {
        if (ErrorView != null) {
            ErrorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onApplyLoadingData();
                }
                
            });
        }
    }
    
    /**
     * Each view is taken from a nonzero resource id, or else from its get...View hook. Content
     * falls back to an empty layout, blank and error are optional, and loading is required. They
     * are added in the order content, blank, error, loading, so later views sit on top.
     */
    public void setContentView() {
        initializing = true;
        
        int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
            // The null root means the XML root's layout params are ignored; the view is sized by
            // the addView call below.
            ContentView = LayoutInflater.from(mContext).inflate(layoutResId, null, false);
        }
        if (ContentView == null) {
            ContentView = getLayoutView();
        }
        if (ContentView == null) {
            ContentView = new MRelativeLayout(mContext);
        }
        // The -1, -1 are width and height, that is MATCH_PARENT in both directions; the call
        // passes through the overridden addView while initializing is true.
        addView(ContentView, -1, -1);
        
        int blankResId = getBlankResId();
        if (blankResId != 0) {
            BlankView = LayoutInflater.from(mContext).inflate(blankResId, null, false);
        }
        if (BlankView == null) {
            BlankView = getBlankView();
        }
        if (BlankView != null) {
            addView(BlankView, -1, -1);
            BlankView.setVisibility(View.GONE);
        }
        
        int errorResId = getErrorResId();
        if (errorResId != 0) {
            ErrorView = LayoutInflater.from(mContext).inflate(errorResId, null, false);
        }
        if (ErrorView == null) {
            ErrorView = getErrorView();
        }
        if (ErrorView != null) {
            addView(ErrorView, -1, -1);
            ErrorView.setVisibility(View.GONE);
        }
        
        int loadingResId = getLoadingResId();
        if (loadingResId != 0) {
            LoadingView = LayoutInflater.from(mContext).inflate(loadingResId, null, false);
        }
        if (LoadingView == null) {
            LoadingView = getLoadingView();
        }
        if (LoadingView == null) {
            throw new IllegalStateException("you should override getLoadingResId or getLoadingView method");
        } else {
            addView(LoadingView, -1, -1);
            LoadingView.setVisibility(View.GONE);
        }
        
        // From here on, addView redirects children into ContentView.
        initializing = false;
    }
    
    /**
     * 显示内容
     */
    public void gotoSuccessful() {
        gotoSuccessful(null);
    }
    
    /**
     * If animation is on and the state was not already SUCCESSFUL, the loading view fades out and
     * stays visible until the fade ends. Otherwise it is hidden at once and the listener is never
     * called.
     */
    public void gotoSuccessful(Animation.AnimationListener listener) {
        
        // For example, after gotoLoading(true), data that arrives within 500 ms cancels the
        // pending message, so the loading view never appears.
        mHandler.removeMessages(WHAT_SHOWLOADING);
        if (useAnimation() && mStatus != SUCCESSFUL) {
            hideViewInAnim(LoadingView, listener);
        } else {
            if (LoadingView != null) {
                LoadingView.setVisibility(View.GONE);
            }
        }
        if (BlankView != null) {
            BlankView.setVisibility(View.GONE);
        }
        if (ErrorView != null) {
            ErrorView.setVisibility(View.GONE);
        }
        if (ContentView != null) {
            ContentView.setVisibility(View.VISIBLE);
        }
        
        mStatus = SUCCESSFUL;
    }
    
    /**
     * 显示loading
     */
    public void gotoLoading() {
        gotoLoading(false);
    }
    
    /**
     * 显示loading
     * 
     * @param delay 是否延迟显示
     */
    
    public void gotoLoading(boolean delay) {
        
        if (delay) {
            mHandler.sendEmptyMessageDelayed(WHAT_SHOWLOADING, getLoadingDelay());
        } else {
            if (mStatus == LOADING) {
                return;
            }
            if (ContentView != null) {
                // When hideContentOnAction returns false, the content stays visible beneath the
                // loading view.
                ContentView.setVisibility(hideContentOnAction() ? View.GONE : View.VISIBLE);
            }
            if (BlankView != null) {
                BlankView.setVisibility(View.GONE);
            }
            if (ErrorView != null) {
                ErrorView.setVisibility(View.GONE);
            }
            if (LoadingView != null) {
                // Clearing before the view is made visible stops a running fade from
                // hideViewInAnim, whose end callback sets the view GONE.
                LoadingView.clearAnimation();
                LoadingView.setVisibility(View.VISIBLE);
            }
            mStatus = LOADING;
        }
    }
    
    /**
     * 显示错误
     */
    public void gotoError() {
        gotoError(null);
    }
    
    /**
     * The pending delayed loading is removed even when the state is already ERROR. Unlike
     * gotoSuccessful, the fade is used whenever animation is on, whatever the previous state.
     */
    public void gotoError(Animation.AnimationListener listener) {
        mHandler.removeMessages(WHAT_SHOWLOADING);
        if (mStatus == ERROR) {
            return;
        }
        if (useAnimation()) {
            hideViewInAnim(LoadingView, listener);
        } else {
            if (LoadingView != null) {
                LoadingView.setVisibility(View.GONE);
            }
        }
        
        if (ContentView != null) {
            ContentView.setVisibility(View.GONE);
        }
        if (BlankView != null) {
            BlankView.setVisibility(View.GONE);
        }
        if (ErrorView != null) {
            ErrorView.setVisibility(View.VISIBLE);
        }
        mStatus = ERROR;
    }
    
    /**
     * 显示空白
     */
    public void gotoBlank() {
        mHandler.removeMessages(WHAT_SHOWLOADING);
        if (LoadingView != null) {
            LoadingView.setVisibility(View.GONE);
        }
        if (ContentView != null) {
            ContentView.setVisibility(View.GONE);
        }
        if (ErrorView != null) {
            ErrorView.setVisibility(View.GONE);
        }
        if (BlankView != null) {
            BlankView.setVisibility(View.VISIBLE);
        }
        mStatus = SUCCESSFUL;
    }
    
    public int getStatus() {
        return mStatus;
    }
    
    /**
     * In each hook pair a nonzero resource id wins over the matching get...View method; both
     * default to "none".
     */
    public int getLayoutResId() {
        return 0;
    }
    
    public View getLayoutView() {
        return null;
    }
    
    public int getLoadingResId() {
        return 0;
    }
    
    public View getLoadingView() {
        return null;
    }
    
    public int getErrorResId() {
        return 0;
    }
    
    public View getErrorView() {
        return null;
    }
    
    public int getBlankResId() {
        return 0;
    }
    
    public View getBlankView() {
        return null;
    }
    
    /**
     * When true, success and error fade the loading view out over 1000 ms instead of hiding it at
     * once.
     */
    public boolean useAnimation() {
        return true;
    }
    
    /**
     * Gates the whole reload check in onResume.
     */
    public boolean getAutoLoading() {
        return true;
    }
    
    /**
     * Lets onResume reload from the ERROR state; it is consulted only when auto loading is on.
     */
    public boolean getRetryOnError() {
        return true;
    }
    
    public int getLoadingDelay() {
        return DELAY_SHOWLOADING;
    }
    
    /**
     * Decides whether gotoLoading hides ContentView (true) or leaves it showing (false).
     */
    public boolean hideContentOnAction() {
        return true;
    }
    
    /**
     * Reads the current theme from ThemeManager and pushes it through onChangeTheme(String);
     * initializeLayout calls it after the hooks.
     */
    public final void onChangeTheme() {
        String theme = ThemeManager.get().getTheme();
        onChangeTheme(theme);
    }
    
    /**
     * The single shared AlphaAnimation goes from 1.0 to 0.0, so if a second fade starts before the
     * first ends, only the newer listener gets callbacks. A null view does nothing and never calls
     * the listener.
     */
    public void hideViewInAnim(final View view, final Animation.AnimationListener listener) {
        if (view != null) {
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
                    // The view is marked GONE only at the end, because the alpha change is not
                    // kept after the animation and the view would otherwise reappear fully opaque.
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
    public void onApplyTheme(String theme) {
        
    }
    
    /**
     * Created during field initialization without a Looper argument, so it runs on the thread that
     * builds the view; WHAT_SHOWLOADING shows the loading view immediately.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case WHAT_SHOWLOADING:
                gotoLoading();
                break;
            default:
                break;
            }
        }
    };
    
    @Override
    public void onStart() {
        
    }
    
    @Override
    public void onRestart() {
        
    }
    
    /**
     * For example, the first resume after construction (INITIALIZED) loads, and a resume in ERROR
     * reloads when retry is on. In LOADING or SUCCESSFUL it does nothing.
     */
    @Override
    public void onResume() {
        if (getAutoLoading() && (mStatus == INITIALIZED || (mStatus == ERROR && getRetryOnError()))) {
            onApplyLoadingData();
        }
    }
    
    @Override
    public void onPause() {
        
    }
    
    @Override
    public void onStop() {
        
    }
    
    @Override
    public void onDestroy() {
        
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        
    }
    
}
