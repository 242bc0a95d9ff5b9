/*
 * Wraps an activity's content in a relative layout that also stacks optional blank and error
 * overlays and a required loading overlay, then shows one of them at a time through the status
 * kept in mStatus. Every setContentView overload builds this stack through getContentView and sets
 * the status to INITIALIZED. onResume then calls onApplyLoadingData, which by default shows the
 * loading view. gotoLoading(true) only posts a delayed message whose handler shows the loading
 * view later. gotoSuccessful, gotoError and gotoBlank cancel that message before swapping views,
 * and by default the first two fade the loading view out.
 */
package com.baidu.hao123.framework.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.baidu.hao123.framework.widget.base.MRelativeLayout;

public abstract class LoadingFragmentActivity extends BaseFragmentActivity {
  /**
   * Status codes stored in mStatus. gotoBlank also records SUCCESSFUL, so a status check cannot
   * tell the blank screen from the content screen.
   */
  public static final int NOTSET = 0;
  public static final int INITIALIZED = 1;
  public static final int LOADING = 2;
  public static final int SUCCESSFUL = 4;
  public static final int ERROR = 5;
  /**
   * Delay in milliseconds, returned by getLoadingDelay and passed to sendEmptyMessageDelayed.
   */
  public static final int DELAY_SHOWLOADING = 500;
  public static final int WHAT_SHOWLOADING = 0;
  public int mStatus = NOTSET;
  /**
   * Created on first use and then reused. Each hideViewInAnim call replaces its listener, so only
   * the latest caller's listener is notified.
   */
  private AlphaAnimation hideAnim;

  public View mErrorView;

  public View mLoadingView;

  public View mBlankView;

  public View mContentView;

  /**
   * The no-argument Handler is bound to the looper of the thread that constructs the activity. It
   * runs gotoLoading(false) when the delayed WHAT_SHOWLOADING message arrives.
   */
  public Handler mHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      if (msg.what == WHAT_SHOWLOADING) {
        gotoLoading();
      }
    }

  };

  public void gotoBlank() {
    // Cancels a pending delayed show; without this the loading view would appear over the blank
    // view up to getLoadingDelay() ms later.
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
    mStatus = SUCCESSFUL;
  }

  public int getBlankResId() {
    return 0;
  }

  public void gotoError() {
    gotoError(null);
  }

  public void gotoError(Animation.AnimationListener listener) {
    mHandler.removeMessages(WHAT_SHOWLOADING);
    // Repeated calls return here after cancelling the message, so a fade is not restarted and the
    // listener is not called.
    if (mStatus == ERROR) {
      return;
    }
    // When animating, the loading view fades over 1000 ms and is set GONE at the end. The listener
    // is passed only on this branch.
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

  public View getErrorView() {
    return null;
  }

  public int getErrorResId() {
    return 0;
  }

  public boolean getRetryOnError() {
    return true;
  }

  public void gotoLoading() {
    gotoLoading(false);
  }

  public void gotoLoading(boolean send) {
    // Only schedules the show; the status check runs when the message is handled. For example,
    // after gotoLoading(true), a gotoSuccessful call within 500 ms removes the message, so the
    // loading view never appears.
    if (send) {
      mHandler.sendEmptyMessageDelayed(WHAT_SHOWLOADING, getLoadingDelay());
      return;
    }
    // Already loading: returns without touching visibility.
    if (mStatus == LOADING) {
      return;
    }
    if (mContentView != null) {
      // If this returns false, the content stays visible beneath the loading view, which was added
      // last and so draws on top.
      boolean hide = hideContentOnAction();
      mContentView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
    if (mBlankView != null) {
      mBlankView.setVisibility(View.GONE);
    }
    if (mErrorView != null) {
      mErrorView.setVisibility(View.GONE);
    }
    if (mLoadingView != null) {
      // Cancels any fade left on this view by hideViewInAnim before it is shown again.
      mLoadingView.clearAnimation();
      mLoadingView.setVisibility(View.VISIBLE);
    }
    mStatus = LOADING;
  }

  public boolean hideContentOnAction() {
    return true;
  }

  public void gotoSuccessful() {
    gotoSuccessful(null);
  }

  public void gotoSuccessful(final Animation.AnimationListener listener) {
    mHandler.removeMessages(WHAT_SHOWLOADING);
    // The fade runs only when leaving a state other than SUCCESSFUL. From SUCCESSFUL, or after
    // gotoBlank, the loading view is hidden at once.
    if (useAnimation() && mStatus != SUCCESSFUL) {
      // if not successful,use hide anim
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

  /**
   * A null view is a no-op, and the listener is then never called.
   */
  public void hideViewInAnim(final View v, final Animation.AnimationListener listener) {
    if (v != null) {
      if (hideAnim == null) {
        hideAnim = new AlphaAnimation(1f, 0f);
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
          // Sets the view GONE after the fade; otherwise it would be drawn at full opacity again
          // once the animation ends.
          v.setVisibility(View.GONE);
          if (listener != null) {
            listener.onAnimationEnd(animation);
          }
        }

      });
      v.startAnimation(hideAnim);
    }
  }

  public boolean useAnimation() {
    return true;
  }

  /**
   * Only meaningful after setContentView has been called.
   */
  public int getStatus() {
    return mStatus;
  }

  public int getLoadingDelay() {
    return DELAY_SHOWLOADING;
  }

  public boolean getAutoLoading() {
    return true;
  }

  @Override
  public void onBindListener() {
    super.onBindListener();
    if (mErrorView != null) {
      mErrorView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // Tapping the error view starts a new load, which gives a retry.
          onApplyLoadingData();
        }
      });
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (getAutoLoading()) {
      // Loads on the first resume after setContentView, and on each resume while in ERROR if retry
      // is allowed. While the status is still NOTSET, nothing happens.
      if (mStatus == INITIALIZED) {
        onApplyLoadingData();
      } else if (mStatus == ERROR && getRetryOnError()) {
        onApplyLoadingData();
      }
    }
  }

  // Starts loading; subclasses override to request their data
  public void onApplyLoadingData() {
    gotoLoading();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(getContentView(LayoutInflater.from(this).inflate(layoutResID, null, false)));
  }

  /**
   * The order of addView sets the drawing order: content at the bottom, then blank, then error,
   * with loading on top. For each overlay, a non-zero resource id takes precedence over the view
   * getter.
   */
  private View getContentView(View root) {
    RelativeLayout relativeLayout = new MRelativeLayout(getBaseContext());
    mContentView = root;
    relativeLayout.addView(mContentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

    int blankId = getBlankResId();
    if (blankId != 0) {
      mBlankView = LayoutInflater.from(this).inflate(blankId, null, false);
    }
    if (mBlankView == null) {
      mBlankView = getmBlankView();
    }
    if (mBlankView != null) {
      relativeLayout.addView(mBlankView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
      mBlankView.setVisibility(View.GONE);
    }

    int errId = getErrorResId();
    if (errId != 0) {
      mErrorView = LayoutInflater.from(this).inflate(errId, null, false);
    }
    if (mErrorView == null) {
      mErrorView = getErrorView();
    }
    if (mErrorView != null) {
      relativeLayout.addView(mErrorView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
      mErrorView.setVisibility(View.GONE);
    }

    int id = getLoadingResId();
    if (id != 0) {
      mLoadingView = LayoutInflater.from(this).inflate(id, null, false);
    }
    if (mLoadingView == null) {
      mLoadingView = getLoadingView();
    }
    if (mLoadingView != null) {
      relativeLayout.addView(mLoadingView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
      mLoadingView.setVisibility(View.GONE);
    } else {
      // A loading view is required, so setContentView fails if neither hook supplies one.
      throw new IllegalStateException("you should override getLoadingResId or getLoadingView method");
    }

    // Set only after every overlay is attached and hidden, which makes the first onResume trigger
    // onApplyLoadingData.
    mStatus = INITIALIZED;
    return relativeLayout;
  }

  public View getLoadingView() {
    return null;
  }

  public View getmBlankView() {
    return null;
  }

  public int getLoadingResId() {
    return 0;
  }

  @Override
  public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(getContentView(view), params);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(getContentView(view));
  }

}
