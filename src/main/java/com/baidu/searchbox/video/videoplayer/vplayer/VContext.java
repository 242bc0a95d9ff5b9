/*
 * A process-wide holder for the player's context and activities. It keeps weak references to a
 * main activity and a decor activity, so the player never keeps either alive. When the main
 * activity is replaced, it resets the old one to portrait and notifies the "player" listener.
 * getCurActivity picks the activity the player should use.
 */
package com.baidu.searchbox.video.videoplayer.vplayer;

import android.app.Activity;
import android.content.Context;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.video.videoplayer.callback.InvokeListener;
import com.baidu.searchbox.video.videoplayer.callback.InvokerVPlayerCb;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoSystem;

import java.lang.ref.WeakReference;

public class VContext {
    /**
     * A strong reference, unlike the activity fields.
     */
    public Context mContext;
    private WeakReference<Activity> mRef;
    private WeakReference<Activity> mDecorRef;
    /**
     * Created lazily inside the synchronized getInstance.
     */
    private static VContext sInstance;

    public static synchronized VContext getInstance() {
        if (null == sInstance) {
            sInstance = new VContext();
        }
        return sInstance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Null or non-Activity contexts are ignored and leave the stored activity unchanged; this
     * overload never triggers the portrait reset.
     */
    public void setActivity(Context context) {
        if (context != null && context instanceof Activity) {
            mRef = new WeakReference<Activity>(((Activity) context));
        }
    }

    /**
     * When a different activity is passed, the stored one is first asked to go portrait and the
     * "player" listener gets "stop_end". A null argument also triggers this if an activity is
     * stored, but the old reference is kept.
     */
    public void setActivity(Activity activity) {
        if (mRef != null) {
            Activity ref = mRef.get();
            if (ref != null && !ref.equals(activity)) {
                BdVideoSystem.requestPortrait(ref, 1);
                InvokeListener listener = VPControl.getInvokerListener("player");
                InvokerVPlayerCb.onEnded(listener, "stop_end");
            }
        }

        if (activity != null) {
            mRef = new WeakReference<Activity>(activity);
        }
    }

    public void setDecorActivity(Activity activity) {
        mDecorRef = new WeakReference<Activity>(activity);
    }

    public Context getAppContext() {
        return AppRuntime.getAppContext();
    }

    public Activity getActivity() {
        return mRef != null ? mRef.get() : null;
    }

    /**
     * Prefers the decor activity while it exists and is not finishing. Otherwise it returns the
     * main activity, even if that one is finishing, or null when neither is available.
     */
    public Activity getCurActivity() {
        if ((mDecorRef != null) && (mDecorRef.get() != null) && !mDecorRef.get().isFinishing()) {
            return mDecorRef.get();
        } else if (mRef != null && mRef.get() != null) {
            return mRef.get();
        }
        return null;
    }

    public Activity getDecorActivity() {
        return mDecorRef != null ? mDecorRef.get() : null;
    }

    /**
     * Returns true when there is no current activity at all, not only when it is finishing.
     */
    public boolean isCurActivityDestroy() {
        Activity activity = getCurActivity();
        return (activity != null) ? activity.isFinishing() : true;
    }
}
