/*
 * Shows a content view through WindowManager for a set number of seconds and then removes it. The
 * setters adjust one shared LayoutParams, which is read only when the posted show runnable runs on
 * the main thread, so settings made before then still take effect. show adds the content,
 * optionally behind a full-screen clickable frame, and schedules removeRunnable. dismiss removes
 * both views immediately and cancels that pending removal. Every window-manager call runs on the
 * main-looper handler.
 */
package com.baidu.bdtask.ui.components.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import com.baidu.bdtask.ui.R;

import org.jetbrains.annotations.NotNull;

public class ToastWindow {
    /**
     * Read by show's runnable on the main thread; volatile makes a write from another thread
     * visible there.
     */
    private volatile int durationSeconds;
    private Handler handler;
    /**
     * The extra frame that is currently attached, if any; it is set to null once removed.
     */
    private View wrapperView;
    private View clickWrapper;
    private Runnable showRunnable;
    private LayoutParams layoutParams;
    private Runnable removeRunnable;
    private Context context;
    private View contentView;
    /**
     * The content view that is currently attached to the window manager, or null; both removal
     * paths check it first.
     */
    private View shownView;
    private WindowManager windowManager;
    private boolean wrapInFrame;

    public ToastWindow(Context ctx) {
        // Timed removal: detaches whichever views are still attached and clears their fields, so a
        // later dismiss finds nothing left to remove.
        removeRunnable = new Runnable() {
            @Override
            public void run() {
                if (shownView != null) {
                    if (shownView.getParent() != null) {
                        windowManager.removeView(shownView);
                    }
                    shownView = null;
                }
                if (wrapperView != null) {
                    if (wrapperView.getParent() != null) {
                        windowManager.removeView(wrapperView);
                    }
                    wrapperView = null;
                }
            }
        };

        context = ctx;
        
        windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        handler = new Handler(Looper.getMainLooper());
        
        this.layoutParams = new LayoutParams();
        this.layoutParams.height = LayoutParams.WRAP_CONTENT;
        this.layoutParams.width = LayoutParams.WRAP_CONTENT;
        this.layoutParams.format = PixelFormat.TRANSLUCENT;
        this.layoutParams.windowAnimations = R.style.toast_animation;
        // TYPE_TOAST by default; setWindowType can replace it, as ToastPresenter does with
        // TYPE_SYSTEM_ALERT.
        this.layoutParams.type = LayoutParams.TYPE_TOAST;

        this.layoutParams.setTitle("Toast");
        // Not focusable and not touch-modal, so the window takes no keyboard focus and touches
        // outside it reach the windows behind. The screen also stays on while the window is shown.
        this.layoutParams.flags = LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
        this.layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // A default offset that stays until setPosition replaces gravity, x and y.
        this.layoutParams.y = -30;
        this.durationSeconds = 2;
    }

    public void setContentView(@NotNull View content) {
        contentView = content;
        // Clickable content takes the touches that land on the toast.
        content.setClickable(true);
    }

    public void setWindowAnimations(int windowAnimations) {
        if (layoutParams != null) {
            layoutParams.windowAnimations = windowAnimations;
        }
    }

    public void setWindowType(int windowType) {
        if (layoutParams != null) {
            layoutParams.type = windowType;
        }
    }

    /**
     * Full-screen parameters for the clickable wrapper frame added when wrapInFrame is set.
     */
    private LayoutParams createDefaultParams() {
        LayoutParams tokenParams = new LayoutParams();
        tokenParams.width = LayoutParams.MATCH_PARENT;
        tokenParams.height = LayoutParams.MATCH_PARENT;
        tokenParams.verticalMargin = UniversalToast.getStatusBarOffset(context);
        tokenParams.flags = LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | LayoutParams.FLAG_KEEP_SCREEN_ON;
        tokenParams.type = LayoutParams.TYPE_TOAST;
        return tokenParams;
    }

    public void setDurationSeconds(int duration) {
        // Zero or a negative value falls back to the 2-second default; 5 stays 5.
        durationSeconds = duration <= 0 ? 2 : duration;
    }

    /**
     * The removal is posted, but the timed removal is cancelled at once. A show still waiting in
     * the queue runs first and is then removed by this post.
     */
    public void dismiss() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (shownView != null) {
                            if (shownView.getParent() != null) {
                                // removeViewImmediate detaches the view synchronously, unlike the
                                // removeView used by the timed path.
                                windowManager.removeViewImmediate(shownView);
                            }
                            shownView = null;
                        }
                        if (wrapperView != null) {
                            if (wrapperView.getParent() != null) {
                                windowManager.removeViewImmediate(wrapperView);
                            }
                            wrapperView = null;
                        }
                    } catch (Throwable th) {
                        // Failures from the window manager are printed and not rethrown.
                        th.printStackTrace();
                    }
                }
            });
            handler.removeCallbacks(removeRunnable);
        }
    }

    public void setPosition(int gravity, int x, int y) {
        if (layoutParams != null) {
            layoutParams.gravity = gravity;
            layoutParams.x = x;
            layoutParams.y = y;
        }
    }

    public void show() {
        // Drops a show that was posted but has not run yet, so repeated calls before the main
        // thread gets to them add the content only once.
        if (showRunnable != null) {
            handler.removeCallbacks(showRunnable);
        }
        showRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (wrapInFrame) {
                        // A previous frame still inside a view group is detached before a new
                        // frame is made.
                        if (wrapperView != null) {
                            if (wrapperView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) wrapperView.getParent()).removeView(wrapperView);
                            }
                        }
                        LayoutParams defaultParams = createDefaultParams();
                        clickWrapper = new FrameLayout(context);
                        clickWrapper.setClickable(true);
                        windowManager.addView(clickWrapper, defaultParams);
                        wrapperView = clickWrapper;
                    }
                    // A content view still inside a view group is detached first so that it can be
                    // added to the window.
                    if (contentView != null) {
                        if (contentView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) contentView.getParent()).removeView(contentView);
                        }
                    }
                    windowManager.addView(contentView, layoutParams);
                    shownView = contentView;
                    // Seconds are converted to milliseconds: the default of 2 schedules removal
                    // after 2000 ms.
                    handler.postDelayed(removeRunnable, durationSeconds * 1000);
                } catch (Throwable th) {
                    // An exception from addView skips scheduling the removal and is only printed.
                    th.printStackTrace();
                }
            }
        };
        handler.post(showRunnable);
    }
}
