/*
 * Shows a task toast either as a system Toast or as a ToastWindow added through the window
 * manager, and keeps the most recent one so that cancelCurrent can remove it. Plain toasts build
 * their view on the caller's thread, while the Toast itself is created and shown on the main
 * thread through mainHandler. The right-button variant uses a system Toast when ToastCompat allows
 * it. Otherwise ToastViews builds the view, and when the view is ready the listener creates,
 * registers and shows a new ToastWindow. The static current fields are what cancelCurrent reads.
 */
package com.baidu.bdtask.ui.components.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.bdtask.ui.R;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ToastPresenter extends ToastViews {
    /**
     * The last Toast that this class showed; cancelCurrent cancels it.
     */
    private static Toast currentToast;
    /**
     * A weak reference, so tracking the current window does not stop a finished ToastWindow from
     * being collected.
     */
    private static WeakReference<ToastWindow> currentWindowRef;

    /**
     * Returns its argument so the call can be chained.
     */
    public static Toast setCurrentToast(Toast toast) {
        ToastPresenter.currentToast = toast;
        return toast;
    }

    public static Toast getCurrentToast() {
        return currentToast;
    }

    public static void setCurrentWindow(ToastWindow window) {
        replaceWindowRef(window);
    }

    /**
     * Clears the previous reference before replacing it. The previous window is not dismissed
     * here, so it stays until its own timer removes it.
     */
    private static void replaceWindowRef(ToastWindow window) {
        WeakReference<ToastWindow> weakReference = currentWindowRef;
        if (weakReference != null) {
            weakReference.clear();
        }
        currentWindowRef = new WeakReference<>(window);
    }

    /**
     * Main-looper handler, so each Toast is created and shown on the main thread whatever thread
     * called the show method.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows a normal toast message.
     */
    public static void showNormalToast(@NotNull final Context context, @NotNull CharSequence text, int duration, String backgroundColor, String textColor) {
        final Context applicationContext = context.getApplicationContext();
        // The view is inflated on the calling thread; only the Toast is built inside the posted
        // runnable.
        final ViewGroup container = ToastViews.createNormalView(context, text, backgroundColor, textColor);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(applicationContext);
                toast.setView(container);
                // Seconds map onto the two system lengths: 1 or 2 give LENGTH_SHORT, and 3 or more
                // give LENGTH_LONG.
                toast.setDuration(duration > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                // Raised above the bottom edge by the sdk_toast_view_margin_bottom dimension,
                // truncated from float pixels to int.
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) context.getResources().getDimension(R.dimen.sdk_toast_view_margin_bottom));
                // Registered before show so that cancelCurrent can reach it as soon as it appears.
                ToastPresenter.setCurrentToast(toast);
                ToastCompat.applyAnimation(ToastPresenter.getCurrentToast(), R.style.toast_animation);
                ToastPresenter.getCurrentToast().show();
            }
        });
    }

    /**
     * Shows a toast with a right button.
     */
    public static void showRightButtonToast(@NotNull final Context context, 
            final CharSequence infoText, final int infoTextFontSize, 
            final CharSequence btnText, int btnTextFontSize, 
            final int durationSeconds, 
            String backgroundColor, 
            String textColor, 
            String buttonBackgroundColor, 
            String buttonAnimation,
            String buttonTextColor,
            @Nullable final UniversalToast.ToastCallback callback) {
        
        // The application context creates the Toast or ToastWindow and supplies the margin
        // dimension.
        final Context appContext = context.getApplicationContext();
        
        // In the system-Toast branch only infoText and the background and text colors are shown.
        // The button text, both font sizes, the button colors and buttonAnimation are not used
        // here.
        if (ToastCompat.canUseSystemToast(context)) {
            final ViewGroup view = ToastViews.createNormalView(context, infoText, backgroundColor, textColor);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast currentToast = new Toast(appContext);
                    currentToast.setView(view);
                    currentToast.setDuration(durationSeconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                    currentToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) appContext.getResources().getDimension(R.dimen.sdk_toast_view_margin_bottom));
                    ToastCompat.applyAnimation(currentToast, R.style.toast_animation);
                    
                    // Clicking the toast view reports to the caller's callback but does not cancel
                    // the toast.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                callback.onToastClick();
                            }
                        }
                    });
                    
                    ToastPresenter.setCurrentToast(currentToast);
                    ToastPresenter.getCurrentToast().show();
                }
            });
        } else {
            // Use custom window
            ToastViews.ViewReadyListener listener = new ToastViews.ViewReadyListener() {
                @Override
                public void onViewReady(ViewGroup viewGroup) {
                    // A new ToastWindow is built each time a view is ready, and registering it
                    // drops the presenter's reference to any earlier window.
                    ToastWindow window = new ToastWindow(appContext);
                    ToastPresenter.setCurrentWindow(window);
                    
                    // ToastCompat decides whether the window needs the overlay type in place of
                    // the TYPE_TOAST set by the ToastWindow constructor.
                    if (ToastCompat.shouldUseOverlayType()) {
                        window.setWindowType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }
                    
                    window.setContentView(viewGroup);
                    window.setPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) appContext.getResources().getDimension(R.dimen.sdk_toast_view_margin_bottom));
                    // ToastWindow turns a durationSeconds of zero or less into 2.
                    window.setDurationSeconds(durationSeconds);
                    // The same animation style as the system-Toast path.
                    window.setWindowAnimations(R.style.toast_animation);
                    window.show();
                }
            };

            // Wraps the caller's callback so that a button click also dismisses the current window
            // and Toast; the dismissal still happens when the caller's callback is null.
            UniversalToast.ToastCallback callback2 = new UniversalToast.ToastCallback() {
                @Override
                public void onToastClick() {
                    if (callback != null) {
                        callback.onToastClick();
                    }
                    ToastPresenter.cancelCurrent();
                }
            };

            // The listener may run inside this call or later on the UI thread, depending on
            // whether a button animation has to be loaded first.
            ToastViews.bindRightButtonToast(context, infoText, infoTextFontSize, btnText, btnTextFontSize, backgroundColor, textColor, buttonBackgroundColor, buttonAnimation, buttonTextColor, listener, callback2);
        }
    }

    /**
     * Dismisses the tracked window if it has not been collected, then cancels the tracked Toast.
     * Neither field is cleared afterwards.
     */
    public static void cancelCurrent() {
        if (currentWindowRef != null) {
            ToastWindow window = currentWindowRef.get();
            if (window != null) {
                window.dismiss();
            }
        }
        if (currentToast != null) {
            currentToast.cancel();
        }
    }
}
